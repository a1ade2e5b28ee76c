/*
 * Lists plain strings in a list widget, one TextView per row, and reuses rows through a holder
 * stored as the view's tag. The data list is supplied later through setdata, not through the
 * constructor.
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

public class BrushMachine2Adapter extends BaseAdapter {
    Context context;
    List<String> brushMData;
    BrushMachine2Adapter.ViewHolder vHolder;
    private LayoutInflater mInflater;;


    public BrushMachine2Adapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Must run before the widget first asks for getCount, which reads the list directly. It stores
     * the reference without calling notifyDataSetChanged.
     */
    public void setdata(List<String> brushMData){
        this.brushMData=brushMData;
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
            // ScreenAdapterTools scales only freshly inflated rows, because recycled rows arrive
            // already scaled.
            convertView=mInflater.inflate(R.layout.brushmachineitem2, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            vHolder=new BrushMachine2Adapter.ViewHolder();
            vHolder.tv1=(TextView) convertView.findViewById(R.id.tv1);
            convertView.setTag(vHolder);
        }else{
            // Recycled rows carry the holder set when they were created, so the findViewById
            // lookups are not repeated.
            vHolder = (BrushMachine2Adapter.ViewHolder) convertView.getTag();
        }
        if(brushMData.size()>0){
            vHolder.tv1.setText(brushMData.get(position));
        }
            return convertView;
    }
    class ViewHolder{
        public TextView tv1;
    }
}
