package com.welmelix.model;

/**
 * One row of a user list: the user's id, name, avatar and the short text shown beside it.
 */
public class SingleUser {
    private String id, text, imageUrl;
    private String user_list_number = "";

    public SingleUser() {
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String gettext() {
        return text;
    }

    public void settext(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUser_list_number() {
        return user_list_number;
    }

    public void setUser_list_number(String user_list_number) {
        this.user_list_number = user_list_number;
    }
}
