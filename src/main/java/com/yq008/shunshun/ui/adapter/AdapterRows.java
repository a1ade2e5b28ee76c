package com.yq008.shunshun.ui.adapter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows an adapter built as new X(context) shows: a view of the list last handed to its
 * setDatas, so rows the caller adds to that list show after notifyDataSetChanged.
 */
class AdapterRows extends AbstractList<HashMap> {
    List<HashMap> list = new ArrayList<HashMap>();

    @Override
    public HashMap get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list == null ? 0 : list.size();
    }
}
