/*
 * Lists notices from HashMaps, showing a title, a message and a formatted time. The row-level
 * getView inflates a new notice_item for every position, ignoring the recycled view, scales it,
 * and passes it to the superclass getView as the convert view.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.adapter.CommonAdapter;
import cn.xiay.adapter.ViewHolder;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoticeAdapter extends CommonAdapter<HashMap> {
    private LayoutInflater mInflater;
    Context context;

    public NoticeAdapter (Context context, List<HashMap> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every row is inflated and scaled anew.
        View convertview = LayoutInflater.from(context).inflate(
                R.layout.notice_item, parent, false);
        ScreenAdapterTools.getInstance().loadView(convertview);
        return super.getView(position, convertview, parent);
    }

    @Override
    public void getView(ViewHolder viewHolder, HashMap data, int position) {
        LinearLayout ll=(LinearLayout) viewHolder.getView(R.id.ll);
        TextView notes_title= (TextView)viewHolder.getView(R.id.notes_title);
        TextView notes_message=(TextView)viewHolder.getView(R.id.notes_message);
        TextView time= (TextView)viewHolder.getView(R.id.time);
        // notes_time is a whole-second count stored as text, and multiplying by 1000 gives
        // milliseconds: "90" becomes 90000. A missing or non-numeric value throws
        // NumberFormatException.
        long milliseconds=Long.parseLong((String)data.get("notes_time"))*1000;
        notes_title.setText((String)data.get("notes_title"));
        notes_message.setText((String)data.get("notes_message"));
        time.setText(getNormalTime(milliseconds));
    }

    /**
     * Formats epoch milliseconds as year-month-day hours:minutes:seconds, with 24-hour hours, in
     * the device's default time zone.
     */
    public static String getNormalTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = sdf.format(new Date(time));
        return times;
    }
}
