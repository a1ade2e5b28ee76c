/*
 * Adapts SetVoiceDate entries into checked rows: each row's text comes from getName and its
 * checked state from isChecked, and setDatas passes the new list on to setList.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.ui.Data.SetVoiceDate;

import java.util.LinkedList;

/**
 * The voice prompts Voice offers, the chosen one checked.
 */
public class VoiceAdapter extends CheckedRowAdapter<SetVoiceDate> {
    public VoiceAdapter(Context context) {
        super(context);
    }

    public void setDatas(LinkedList<SetVoiceDate> datas) {
        setList(datas);
    }

    @Override
    String text(SetVoiceDate item) {
        return item.getName();
    }

    @Override
    boolean checked(SetVoiceDate item) {
        return item.isChecked();
    }
}
