/*
 * LitePal model with one stored column, the notice title; extending DataSupport gives it LitePal's
 * save and query calls.
 */
package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

public class NoticeUpdate extends DataSupport {


    private String notes_title;

    public String getNotes_title() {
        return notes_title;
    }

    public void setNotes_title(String notes_title) {
        this.notes_title = notes_title;
    }
}
