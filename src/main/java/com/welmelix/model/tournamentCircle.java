/*
 * Holds one tournament entry's name, rank, earning and profile image, as strings with plain
 * getters and setters.
 */
package com.welmelix.model;

/**
 * One ranked entry of the tournament row (coding 55).
 */
public class tournamentCircle {
    /**
     * Rank and earning are text, so sorting them as strings is lexical: "10" sorts before "2";
     * parse them first to order them numerically.
     */
    private String name, rank, earning, profile_image;

    public tournamentCircle() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
