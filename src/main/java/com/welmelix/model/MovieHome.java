/*
 * Holds everything one feed row may show, filled through setters and read back by the adapter;
 * nothing is computed or validated here. Which fields matter depends on the coding: post rows use
 * the user, text, media and counter fields, while other codings rely on the lists circle,
 * home_bottom and tournament. Lists are stored and returned as given, so the row and whoever built
 * it share the same list objects.
 */
package com.welmelix.model;

import java.util.ArrayList;

/**
 * One row of a post feed (fragment.Home). getCoding() picks the row's layout in CustomListAdapter_home;
 * post rows carry the post and its author, the other codings carry the lists of their cards.
 */
public class MovieHome {
    /**
     * Both default to 0 when never set, so an unset row reads as coding 0 and open 0.
     */
    private int coding, open;
    /**
     * Ids are kept as text exactly as set; no format is checked.
     */
    private String socialId;
    private String userId;
    private String userName;
    private String userImage;
    private String userText;
    /**
     * Stored as strings rather than booleans; any test of their value is done by the code that
     * reads them.
     */
    private String verified;
    private String online;
    private String comment;
    /**
     * Three separate text fields for a post; each stays null unless its own setter runs, and none
     * falls back to another.
     */
    private String full_description;
    private String joke_text;
    private String text_description;
    /**
     * Media links for image, video, share and GIF are independent; a row may carry any of them,
     * and unset ones read as null.
     */
    private String image_url;
    private String video_url;
    private String video_share_url;
    private String gif_url;
    /**
     * Width and height are kept as strings; a caller sizing a view must parse them, and
     * Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String width;
    private String height;
    /**
     * Color fields are plain strings passed through unchanged; no parsing happens here.
     */
    private String color;
    private String quotecolor;
    private String quotebgc;
    /**
     * The like count is text while like_done is an Integer, so showing the count needs no
     * conversion but arithmetic on it does.
     */
    private String like_count;
    /**
     * Boxed Integer, so it can be null as well as a number; comparing it as an int unboxes it and
     * throws NullPointerException when unset.
     */
    private Integer like_done;
    /**
     * Same as like_done: null until setfollow_status, and unboxing a null value throws.
     */
    private Integer follow_status;
    private String whatsAppCount;
    private String shareLink;
    /**
     * Only the first tag of the post is kept; Tag has no setters, so changing it means setting a
     * new Tag.
     */
    private Tag tags_first;
    /**
     * Null until set; getGenre hands back this same list, not a copy.
     */
    private ArrayList<String> genre;
    private String title;
    private String entity_id;
    /**
     * Kept as strings and only stored; the reader decides what they mean for a tap.
     */
    private String webview;
    private String webviewOpen;
    private String content_id;
    private String newsLink;
    /**
     * Items of the horizontal strip row (coding 54, as homeCircle documents); null until
     * setCircle.
     */
    private ArrayList<homeCircle> circle;
    /**
     * Contact entries, each only an id and a text; null until setHome_bottom, not an empty list.
     */
    private ArrayList<Contact> home_bottom;
    /**
     * Ranked entries for the tournament row (coding 55); getTournament and tournamentCircles
     * return this same reference, so a change made through one shows through the other.
     */
    private ArrayList<tournamentCircle> tournament;
    /**
     * Referral and daily texts are plain strings with no default; unset ones read as null.
     */
    private String referralText;
    private String dailyHeading;
    private String friend_earning;
    private String friend_referral;

    public MovieHome() {
    }

    public int getCoding() {
        return coding;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFull_description() {
        return full_description;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public String getJoke_text() {
        return joke_text;
    }

    public void setJoke_text(String joke_text) {
        this.joke_text = joke_text;
    }

    public String getText_description() {
        return text_description;
    }

    public void setText_description(String text_description) {
        this.text_description = text_description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_share_url() {
        return video_share_url;
    }

    public void setVideo_share_url(String video_share_url) {
        this.video_share_url = video_share_url;
    }

    public String getGif_url() {
        return gif_url;
    }

    public void setGif_url(String gif_url) {
        this.gif_url = gif_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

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

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public Integer getLike_done() {
        return like_done;
    }

    public void setLike_done(Integer like_done) {
        this.like_done = like_done;
    }

    public Integer getfollow_status() {
        return follow_status;
    }

    public void setfollow_status(Integer follow_status) {
        this.follow_status = follow_status;
    }

    public String getWhatsAppCount() {
        return whatsAppCount;
    }

    public void setWhatsAppCount(String whatsAppCount) {
        this.whatsAppCount = whatsAppCount;
    }

    public String getshareLink() {
        return shareLink;
    }

    public void setshareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public Tag getTags_first() {
        return tags_first;
    }

    public void setTags_first(Tag tags_first) {
        this.tags_first = tags_first;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getWebview() {
        return webview;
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

    public String getnewsLink() {
        return newsLink;
    }

    public void setnewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public ArrayList<homeCircle> getCircle() {
        return circle;
    }

    public void setCircle(ArrayList<homeCircle> circle) {
        this.circle = circle;
    }

    public ArrayList<Contact> getHome_bottom() {
        return home_bottom;
    }

    public void setHome_bottom(ArrayList<Contact> home_bottom) {
        this.home_bottom = home_bottom;
    }

    public ArrayList<tournamentCircle> getTournament() {
        return tournament;
    }

    public void setTournament(ArrayList<tournamentCircle> tournament) {
        this.tournament = tournament;
    }

    public String getReferralText() {
        return referralText;
    }

    public void setReferralText(String referralText) {
        this.referralText = referralText;
    }

    public String getDailyHeading() {
        return dailyHeading;
    }

    public void setDailyHeading(String dailyHeading) {
        this.dailyHeading = dailyHeading;
    }

    public String getFriend_earning() {
        return friend_earning;
    }

    public void setFriend_earning(String friend_earning) {
        this.friend_earning = friend_earning;
    }

    public String getFriend_referral() {
        return friend_referral;
    }

    public void setFriend_referral(String friend_referral) {
        this.friend_referral = friend_referral;
    }

    /** The same list as getTournament(). */
    public ArrayList<tournamentCircle> tournamentCircles() {
        return tournament;
    }

    /** The post's first tag: the chip on the row opens its feed. */
    public static class Tag {
        /**
         * Both fixed at construction; there are no setters, so a Tag never changes after it is
         * built.
         */
        private String id, name;

        /**
         * Stores the values as given; a null id or name is accepted and returned as null.
         */
        public Tag(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
