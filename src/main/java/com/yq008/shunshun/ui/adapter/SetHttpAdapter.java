/*
 * Adapts a list of SetHttpDate entries into checked rows: each row's text comes from getTv1 and
 * its checked state from isChecked, and setDatas hands a new list to setList.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.ui.Data.SetHttpDate;

import java.util.LinkedList;

/**
 * The servers SetHttp offers (their names), the chosen one checked.
 */
public class SetHttpAdapter extends CheckedRowAdapter<SetHttpDate> {
    public SetHttpAdapter(Context context) {
        super(context);
    }

    public void setDatas(LinkedList<SetHttpDate> datas) {
        setList(datas);
    }

    @Override
    String text(SetHttpDate item) {
        return item.getTv1();
    }

    @Override
    boolean checked(SetHttpDate item) {
        return item.isChecked();
    }
}
