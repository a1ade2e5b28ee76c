// Replacement for the unserved cn.xiay library: a list adapter over one row layout; subclasses
// fill each row through getView(ViewHolder, item, position).
package cn.xiay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    private final List<T> datas;
    private final int layoutId;
    /** When true, rows are never recycled, so each position gets a freshly inflated row. */
    private final boolean multiItemSupport;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, false);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean multiItemSupport) {
        this.datas = datas;
        this.layoutId = layoutId;
        this.multiItemSupport = multiItemSupport;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(multiItemSupport ? null : convertView, parent, layoutId);
        getView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void getView(ViewHolder holder, T data, int position);
}
