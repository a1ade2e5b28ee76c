package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import com.yq008.shunshun.R;

import java.util.HashMap;
import java.util.List;

/**
 * OperationNoticeAdapter as OperationNotice builds it: made with the context alone, rows set
 * through setDatas.
 */
public class OperationNoticeAdapter1 extends OperationNoticeAdapter {
    private final AdapterRows rows;

    public OperationNoticeAdapter1(Context context) {
        this(context, new AdapterRows());
    }

    private OperationNoticeAdapter1(Context context, AdapterRows rows) {
        super(context, rows, R.layout.aboutitem);
        this.rows = rows;
    }

    public void setDatas(List<HashMap> datas) {
        rows.list = datas;
        notifyDataSetChanged();
    }
}
