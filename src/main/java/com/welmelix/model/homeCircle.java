package com.welmelix.model;

/**
 * One circle of the horizontal strip row (coding 54). getType() decides the circle layout and what a tap
 * opens; getVariable() of the first circle is the strip's title.
 */
public class homeCircle {
    private String id, type, image, text, variable;

    public homeCircle() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}
