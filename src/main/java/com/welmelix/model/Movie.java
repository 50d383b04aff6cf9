/*
 * Holds the fields of one news list row, filled through setters and read back through getters;
 * nothing is computed or checked here.
 */
package com.welmelix.model;

import java.util.ArrayList;

/**
 * One row of a news category list (Fragment1). For test condition 2 rows the genre list holds the
 * three image links.
 */
public class Movie {
    /**
     * Every text field stays null until its setter runs, so readers of getnewsUrl or getDetailNews
     * must handle null.
     */
    private String title, thumbnailUrl, newsUrl, detailNews, newsName, newsTime, newsLink, contentId;
    /**
     * Both stay 0 when never set, so a row whose test condition is not set reads as condition 0,
     * not 2.
     */
    private int year, testCondition;
    /**
     * Defaults to 0.0 when no rating is set, so a real 0.0 rating cannot be told apart from a
     * missing one.
     */
    private double rating;
    /**
     * Null until setGenre; getGenre returns the stored list itself, so callers that add to it
     * change this row.
     */
    private ArrayList<String> genre;

    public Movie() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getnewsUrl() {
        return newsUrl;
    }

    public void setnewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTestCondition() {
        return testCondition;
    }

    public void setTestCondition(int testCondition) {
        this.testCondition = testCondition;
    }

    public String getDetailNews() {
        return detailNews;
    }

    public void setDetailNews(String detailNews) {
        this.detailNews = detailNews;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getnewsName() {
        return newsName;
    }

    public void setnewsName(String newsName) {
        this.newsName = newsName;
    }

    public String getnewsTime() {
        return newsTime;
    }

    public void setnewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setnewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public void setcontentId(String contentId) {
        this.contentId = contentId;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }
}
