package com.welmelix.model;

/**
 * One page of MD_Swipe: a post's id and its type ("-1" text, "0" image, "2" video).
 */
public class ProductEntry {
    public String id;
    public String type;

    public ProductEntry(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
