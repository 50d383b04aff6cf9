/*
 * Holds one group with its id, text, image, background color and a list of Contact entries, with
 * plain getters and setters and no checks.
 */
package com.welmelix.model;

import java.util.ArrayList;

public class ContactNew {
    private String id;
    private String text;
    private String image;
    private String bgcolor;
    /**
     * Starts as an empty list, so getContacts is non-null until setContacts stores a null; the
     * getter returns this same list, so adding to it changes the object.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();

    public ContactNew() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }
}
