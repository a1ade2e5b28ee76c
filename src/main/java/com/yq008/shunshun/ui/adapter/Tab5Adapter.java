package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.R;

import java.util.HashMap;
import java.util.List;

/**
 * The service tab's notice list: NoticeAdapter rows (title, text, time) over Tab5's list.
 */
public class Tab5Adapter extends NoticeAdapter {
    public Tab5Adapter(Context context, List<HashMap> list) {
        super(context, list, R.layout.notice_item);
    }
}
