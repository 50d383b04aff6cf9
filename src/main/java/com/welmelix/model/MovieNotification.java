/*
 * Holds one notification's fields as strings, filled through setters and read back through
 * getters; nothing is parsed, checked or derived here.
 */
package com.welmelix.model;

public class MovieNotification {
    private String description;
    private String welmelix_id;
    private String done;
    /**
     * Unlike the int open of MovieHome, open here is a string, so comparisons must use equals, not
     * ==.
     */
    private String open;
    private String name;
    private String user_image;
    /**
     * Kept as the text it was set to; no date parsing happens, so ordering by this field as
     * strings is only right if its format sorts lexically.
     */
    private String time_created;
    /**
     * A string, so any switch on it compares text.
     */
    private String type;
    private String small_image;
    private String color;
    /**
     * right_pic and rightImage are separate fields with separate accessors; setting one leaves the
     * other null.
     */
    private String right_pic;
    private String rightImage;
    /**
     * Stored separately from welmelix_id; setting one does not fill the other.
     */
    private String user_id;

    public MovieNotification() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWelmelix_id() {
        return welmelix_id;
    }

    public void setWelmelix_id(String welmelix_id) {
        this.welmelix_id = welmelix_id;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getTime_created() {
        return time_created;
    }

    public void setTime_created(String time_created) {
        this.time_created = time_created;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRight_pic() {
        return right_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
