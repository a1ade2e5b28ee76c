package com.yq008.shunshun.ui.Data;

/**
 * One line of an update's release notes (About_Next). The statics remember which version the
 * user chose to download: notise its label, notise3 "1" test or "2" stable.
 */
public class AboutData {

    public static String notise = "";

    public static String notise3 = "";

    private final String content;

    public AboutData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
