/*
 * Shows vehicle messages like NewsAdapter but labels them more narrowly. Every shown row gets the
 * news_2 icon, and the meaning text appears only for codes T and F that have an entry in the
 * instruction list. Messages are split on semicolons and must have exactly ten fields to show; the
 * eighth character of field 4 is the code and field 8 is the payload. setDatas replaces the list
 * and refreshes the widget, and it must run before getCount is first called.
 */
package com.yq008.shunshun.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.newsinstruct;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NewsAdapter1 extends BaseAdapter {
    List<HashMap> list;
    ViewHolder vHolder;
    private LayoutInflater mInflater;
    /**
     * These fields are shared across binds, and each getView overwrites them with the current
     * row's values.
     */
    String instrCode;
    LinkedList<newsinstruct> instructions;
    String payload;


    public NewsAdapter1(AbActivity1 act, LinkedList<newsinstruct> mnewsinstruct) {
        mInflater = LayoutInflater.from(act);
        instructions = mnewsinstruct;
    }

    public void setDatas(List<HashMap> mlist) {
        list = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_newsadapteritem, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            vHolder = new NewsAdapter1.ViewHolder();
            vHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            vHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            vHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            vHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            vHolder.img = (ImageView) convertView.findViewById(R.id.img);
            vHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(vHolder);
        } else {
            vHolder = (NewsAdapter1.ViewHolder) convertView.getTag();
        }
        if (list.size() > 0) {
            String message = (String) list.get(position).get("message");
            // The message key must be present. An empty message, or one that does not split into
            // ten fields, hides ll.
            if (!message.equals("")) {
                String[] str = message.split("[;]");
                if (str.length == 10) {
                    vHolder.ll.setVisibility(View.VISIBLE);

                    String chadD = str[4];//指令
                    char[] arr3 = chadD.toCharArray();
                    // Field 4 needs at least eight characters; for instance, ABCDEFGT gives code
                    // T.
                    instrCode = arr3[7] + "";

                    payload = str[8];//数据内容

                    vHolder.tv4.setText((String) list.get(position).get("adddate"));//时间
                    // This is a static car number, identical on every row.
                    vHolder.tv2.setText(CarListData.car_number);
                    vHolder.tv1.setText(payload);
                    // Set on each bind, since no other icon is used here.
                    vHolder.img.setImageResource(R.drawable.news_2);

                    // Cleared so that recycled rows show no meaning unless a T or F entry matches
                    // below.
                    vHolder.tv3.setText("");
                    for (int i = 0; i < instructions.size(); i++) {
                        // Only codes T and F with a matching entry set text. If several entries
                        // match, the last one wins.
                        if (instrCode.equals(instructions.get(i).getInstr_str())) {
                            // 故障
                            if (instrCode.equals("T") || instrCode.equals("F")) {
                                vHolder.tv3.setText(instructions.get(i).getInstr_meaning());
                            }
                        }
                    }
                } else {
                    vHolder.ll.setVisibility(View.GONE);
                }
            }else{
                vHolder.ll.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv1, tv2, tv3, tv4;
        public ImageView img;
        public LinearLayout ll;
    }
}
