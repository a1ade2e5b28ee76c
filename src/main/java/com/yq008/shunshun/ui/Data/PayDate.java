/*
 * Holds the values in final fields that are set once in the constructor and read back through
 * getters. All of them are strings exactly as the constructor received them.
 */
package com.yq008.shunshun.ui.Data;

/**
 * One service package offered on the Pay screen.
 */
public class PayDate {

    private final String id;
    private final String name;
    private final String price;
    /**
     * No value is parsed here; any use of price or long_time as a number happens in the caller.
     */
    private final String long_time;
    private final String price_original;

    public PayDate(String id, String name, String price, String long_time, String price_original) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.long_time = long_time;
        this.price_original = price_original;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getLong_time() {
        return long_time;
    }

    public String getPrice_original() {
        return price_original;
    }
}
