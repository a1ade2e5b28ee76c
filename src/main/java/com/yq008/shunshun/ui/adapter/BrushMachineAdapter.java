/*
 * Lists brush results as text rows and reuses rows through a holder stored as the view's tag.
 * Entries longer than 20 characters get a numbered success heading and show only their first 8
 * characters. Shorter entries show whole, with the heading hidden.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class BrushMachineAdapter extends BaseAdapter {
    Context context;
    List<String> brushMData;
    BrushMachineAdapter.ViewHolder vHolder;
    private LayoutInflater mInflater;;


    /**
     * The list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    public BrushMachineAdapter(Context context, List<String> brushMData) {
        this.brushMData = brushMData;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return brushMData.size();
    }

    @Override
    public Object getItem(int position) {
        return brushMData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vHolder=null;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.brushmachineitem, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            vHolder=new BrushMachineAdapter.ViewHolder();
            vHolder.tv1=(TextView) convertView.findViewById(R.id.tv1);
            vHolder.tv2=(TextView) convertView.findViewById(R.id.tv2);
            convertView.setTag(vHolder);
        }else{
            vHolder = (BrushMachineAdapter.ViewHolder) convertView.getTag();
        }
        if(brushMData.size()>0){
            // This is evaluated left to right, so position is incremented as an int before it
            // becomes text: position 2 gives "3".
            String  num=position+1+"";
            // Example: a 24-character entry at position 0 shows the heading for entry 1 and its
            // first 8 characters.
            if(brushMData.get(position).length()>20){
                vHolder.tv1.setVisibility(View.VISIBLE);
                vHolder.tv1.setText("第"+num+"条刷机地址成功：");
                vHolder.tv2.setText(brushMData.get(position).substring(0,8).toString());
            }else {
                // Visibility is set on both branches because a recycled row may still show the
                // heading from an earlier long entry.
                vHolder.tv1.setVisibility(View.GONE);
                vHolder.tv2.setText(brushMData.get(position));
            }
        }
            return convertView;
    }
    class ViewHolder{
        public TextView tv1,tv2;
    }
}
