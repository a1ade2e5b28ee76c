package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * The compatible cars (getParamList 2001 rows): each row's param_name.
 */
public class CompatibleAdapter1 extends TextRowAdapter {
    public CompatibleAdapter1(Context context) {
        super(context);
    }

    @Override
    String text(HashMap row) {
        return String.valueOf(row.get("param_name"));
    }
}
