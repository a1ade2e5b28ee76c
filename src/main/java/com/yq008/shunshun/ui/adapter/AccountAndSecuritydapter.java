/*
 * Plugs setAccountAndSecurityDate items into CheckedRowAdapter, supplying each item's name as the
 * row text and its isChecked flag as the radio state.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.ui.Data.setAccountAndSecurityDate;

import java.util.LinkedList;

/**
 * The Bluetooth send intervals of AccountAndSecurity, the chosen one checked.
 */
public class AccountAndSecuritydapter extends CheckedRowAdapter<setAccountAndSecurityDate> {
    public AccountAndSecuritydapter(Context context) {
        super(context);
    }

    /**
     * The caller's list itself is kept, so later edits to it appear after notifyDataSetChanged.
     */
    public void setDatas(LinkedList<setAccountAndSecurityDate> datas) {
        setList(datas);
    }

    @Override
    String text(setAccountAndSecurityDate item) {
        return item.getName();
    }

    @Override
    boolean checked(setAccountAndSecurityDate item) {
        return item.isChecked();
    }
}
