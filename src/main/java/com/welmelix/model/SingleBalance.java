/*
 * Holds one balance entry's count, date, description and amount, all as strings stored and
 * returned unchanged.
 */
package com.welmelix.model;

public class SingleBalance {
    private String count;
    private String date;
    private String description;
    /**
     * Text, not a number: summing entries needs parsing first, and Double.parseDouble throws
     * NumberFormatException on null or non-numeric text.
     */
    private String amount;

    public SingleBalance() {
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
