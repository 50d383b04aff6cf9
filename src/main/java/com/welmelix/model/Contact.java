/*
 * Holds an id and a text pair, both null until set; ContactNew and MovieHome keep lists of these.
 */
package com.welmelix.model;

public class Contact {
    private String id;
    private String text;

    public Contact() {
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
}
