package com.yq008.shunshun.ui.Data;

/**
 * One message of the car's history ($CP record): text, date, WGS-84 position and phone.
 */
public class newsdata {

    private final String message;
    private final String adddate;
    private final String lat;
    private final String lng;
    private final String phono;

    public newsdata(String message, String adddate, String lat, String lng, String phono) {
        this.message = message;
        this.adddate = adddate;
        this.lat = lat;
        this.lng = lng;
        this.phono = phono;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
