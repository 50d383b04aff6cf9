/*
 * Holds three quote background strings, a small and a large image value plus light, each null
 * until set.
 */
package com.welmelix.model;

public class QuoteModel {
    private String bg_small;
    private String bg_large;
    /**
     * Kept as a string, not a boolean; any test of it is left to the caller.
     */
    private String light;

    public QuoteModel() {
    }

    public String getBg_small() {
        return bg_small;
    }

    public void setBg_small(String bg_small) {
        this.bg_small = bg_small;
    }

    public String getBg_large() {
        return bg_large;
    }

    public void setBg_large(String bg_large) {
        this.bg_large = bg_large;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }
}
