/*
 * Holds the fields of one news feed row, filled through setters and read back by whoever draws the
 * row; nothing is checked or derived. Most values are strings kept exactly as set, and only coding
 * and open are numbers.
 */
package com.welmelix.model;

/**
 * One row of the news home feed. getCoding() picks the row's layout and getOpen() what a tap opens;
 * rating stays null when the item carries none.
 */
public class MovieHomeNews {
    /**
     * Every one of these strings is null until its own setter runs; time_created is set through
     * settime_created but read through getTime_created.
     */
    private String title, header_text, logo, time_created, image, publisher_name, joke_text, entity_id,
            footer_text, image_url, webview, webviewOpen, content_id, detailNews, newsLink, shareLink,
            whatsAppCount, socialId, quotecolor, quotebgc;
    /**
     * Both default to 0 when never set, so an unset row reads as coding 0 and open 0.
     */
    private int coding, open;
    /**
     * Boxed so that an item with no rating can hold null; once setRating runs it always holds a
     * number, since the setter takes a primitive double.
     */
    private Double rating;

    public MovieHomeNews() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeader_text() {
        return header_text;
    }

    public void setHeader_text(String header_text) {
        this.header_text = header_text;
    }

    public int getCoding() {
        return coding;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime_created() {
        return time_created;
    }

    public void settime_created(String time_created) {
        this.time_created = time_created;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getJoke_text() {
        return joke_text;
    }

    public void setJoke_text(String joke_text) {
        this.joke_text = joke_text;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getFooter_text() {
        return footer_text;
    }

    public void setFooter_text(String footer_text) {
        this.footer_text = footer_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setWebview(String webview) {
        this.webview = webview;
    }

    public String getWebviewOpen() {
        return webviewOpen;
    }

    public void setWebviewOpen(String webviewOpen) {
        this.webviewOpen = webviewOpen;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    /**
     * Returns the boxed value; a caller that assigns it to a double unboxes it and throws
     * NullPointerException when no rating was set.
     */
    public Double getRating() {
        return rating;
    }

    /**
     * Autoboxes the primitive, so this setter cannot restore null; 4.5 becomes
     * Double.valueOf(4.5).
     */
    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getDetailNews() {
        return detailNews;
    }

    public void setDetailNews(String detailNews) {
        this.detailNews = detailNews;
    }

    public String getnewsLink() {
        return newsLink;
    }

    public void setnewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    /**
     * The share link and WhatsApp count are both text; the count is not parsed, so adding to it
     * requires Integer.parseInt first.
     */
    public String getshareLink() {
        return shareLink;
    }

    public void setshareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getWhatsAppCount() {
        return whatsAppCount;
    }

    public void setWhatsAppCount(String whatsAppCount) {
        this.whatsAppCount = whatsAppCount;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    /**
     * Quote colors are plain strings passed through unchanged, with lower-case accessor names like
     * those in MovieHome.
     */
    public String getquotecolor() {
        return quotecolor;
    }

    public void setquotecolor(String quotecolor) {
        this.quotecolor = quotecolor;
    }

    public String getquotebgc() {
        return quotebgc;
    }

    public void setquotebgc(String quotebgc) {
        this.quotebgc = quotebgc;
    }
}
