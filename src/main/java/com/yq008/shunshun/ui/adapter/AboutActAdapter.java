/*
 * Feeds a list view with one text row per entry of a linked list of about-page data, showing each
 * entry's content string. getView inflates and scales a row only when no recycled view is given,
 * then caches its text view in a holder stored as the view's tag, so recycled rows skip the
 * lookups.
 */
package com.yq008.shunshun.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AboutData;

import java.util.LinkedList;

public class AboutActAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Holder of the row currently being bound; it is reset on every getView call.
     */
    ViewHolder vHolder;
    LinkedList<AboutData> aboutData;

    public AboutActAdapter(AbActivity1 act, LinkedList<AboutData> aboutData) {

        mInflater = LayoutInflater.from(act);
        this.aboutData = aboutData;
    }


    @Override
    public int getCount() {
        return aboutData.size();
    }

    @Override
    public Object getItem(int i) {
        return aboutData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list is read by index on each bind; get on a LinkedList walks from the nearer end.
        AboutData aboutData2 = aboutData.get(position);
        vHolder = null;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.aboutitem, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            vHolder = new ViewHolder();
            vHolder.tv1 = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(vHolder);

        } else {

            vHolder = (ViewHolder) convertView.getTag();

        }
        vHolder.tv1.setText(aboutData2.getContent());

        return convertView;
    }

    class ViewHolder {
        public TextView tv1;
    }
}
