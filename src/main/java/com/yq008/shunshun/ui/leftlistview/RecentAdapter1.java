/*
 * Binds a linked list of RecentItem to list rows, each showing a name, a phone, a delete button
 * and master-only labels. Rows are recycled, with a ViewHolder kept in the row's tag. On each
 * bind, getView writes the row position into the tags of the delete button and of content2. The
 * two abstract click listeners read that tag back and pass it to myOnClick, so callers subclass
 * them to react to a position. The list is the caller's own object, held by reference.
 */
package com.yq008.shunshun.ui.leftlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.LinkedList;

public class RecentAdapter1 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private DeltbutClickListener mListener;
    /**
     * Reused as scratch for each getView call and reset at its start; it holds no state between
     * rows.
     */
    ViewHolder vHolder;
    private int defItem;
    /**
     * Public and shared with the caller, so changes made to it from outside need
     * notifyDataSetChanged to show.
     */
    public LinkedList<RecentItem> mData;
    RemoveClickListener mremoveListener;

    public RecentAdapter1(Context c, LinkedList<RecentItem> data,
                         DeltbutClickListener mListener, RemoveClickListener removeListener) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        this.mListener = mListener;
        this.mremoveListener = removeListener;
    }

    /**
     * A position at or past the end is ignored; a negative one reaches LinkedList.remove, which
     * throws IndexOutOfBoundsException.
     */
    public void remove(int p) {
        if (p < mData.size()) {
            mData.remove(p);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after a remove.
        return position;
    }

    /**
     * Stores the position and asks the list to redraw.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentItem item = mData.get(position);
        vHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recent_listview_item,
                    null);
            // Screen adaptation runs only on newly inflated rows; recycled rows were adapted when
            // they were first created.
            ScreenAdapterTools.getInstance().loadView(convertView);
            vHolder = new ViewHolder();
            vHolder.name = (TextView) convertView.findViewById(R.id.name);
            vHolder.phono = (TextView) convertView.findViewById(R.id.phono);
            vHolder.deleteBtn = (Button) convertView.findViewById(R.id.recent_del_btn);
            vHolder.content = (TextView) convertView.findViewById(R.id.content);
            vHolder.content2 = (TextView) convertView.findViewById(R.id.content2);
            vHolder.img = (CheckBox) convertView.findViewById(R.id.img);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // A name of "0" is not written, and the TextView is cleared instead.
        if (!(item.getName().equals("0"))) {
            vHolder.name.setText(item.getName());
        } else {
            vHolder.name.setText("");
        }

        vHolder.phono.setText(item.getPhono());

        // For a master item both content labels show. Otherwise content is hidden but keeps its
        // space, content2 is removed from the layout and the checkbox is shown.
        if (item.getIs_master().equals("1")) {
            vHolder.content.setVisibility(View.VISIBLE);
            vHolder.content2.setVisibility(View.VISIBLE);
        } else {
              vHolder.content.setVisibility(View.INVISIBLE);
              vHolder.content2.setVisibility(View.GONE);
              vHolder.img.setVisibility(View.VISIBLE);
        }

        // the row position is stored as tag for the click listeners
        vHolder.deleteBtn.setOnClickListener(mListener);
        // The tag is rewritten on every bind because a recycled row may still carry an earlier
        // position.
        vHolder.deleteBtn.setTag(position);

        vHolder.content2.setOnClickListener(mremoveListener);
        vHolder.content2.setTag(position);
        return convertView;
    }


    /**
     * The cast requires an Integer tag on the clicked view, which getView sets on content2.
     */
    public static abstract class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);

    }


    class ViewHolder {
        public TextView name;
        public TextView phono;
        public Button deleteBtn;
        public TextView content;
        public TextView content2;
        public CheckBox img;
    }

    /**
     * Same pattern as RemoveClickListener, attached to the delete button.
     */
    public static abstract class DeltbutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);

        }

        public abstract void myOnClick(int position, View v);

    }
}
