/*
 * Shows a list of menu entries, each a map, as rows of the car_setting_item layout, keeping each
 * row's views in a holder stored on the view's tag. The caller supplies rows with setDatas and a
 * handler with setOnItemClickListener. Tapping a row's container passes that row's fields to the
 * handler. Rows whose "func_no" is "1001" send "func_method_url" and "func_method"; any other row
 * sends an empty URL and puts "func_value" in the method slot.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.List;

public class Other1Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read by getCount, getItem, getView and the click handlers, and set only by setDatas, which
	 * keeps the caller's list reference, so setDatas must run before the adapter is shown.
	 */
	List<HashMap> list ;

	public Other1Adapter(Context content) {
		super();
		this.mContext = content;
	}

	public void setDatas(List<HashMap> mlist) {
		this.list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		// A view is inflated only when there is no recycled one, and attachToRoot is false because
		// the list attaches rows itself.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.car_setting_item, parent, false);
			// Runs only on newly inflated rows, not on recycled ones.
			ScreenAdapterTools.getInstance().loadView(convertView);
			mViewHolder = new ViewHolder();
			TextView tv =  (TextView) convertView
					.findViewById(R.id.tv);
			mViewHolder.tv =tv;
			RelativeLayout rl = (RelativeLayout) convertView
					.findViewById(R.id.rl);
			mViewHolder.rl = rl;
			// Storing the holder lets the else branch reuse the child views without calling
			// findViewById again.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (list.size() > 0) {
			// A new handler is set on every bind, so a recycled row never keeps the previous
			// position's handler.
			mViewHolder.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// For example, func_no "1001" sends func_method_url and func_method, while
						// func_no "2003" sends "" and func_value.
						if(list.get(position).get("func_no").toString().equals("1001")){
							mOnItemClickListener.onItemClick(v, list.get(
									position).get("func_no").toString(),
									list.get(position).get("func_method_url").toString(),
									list.get(position).get("func_method").toString(),
									list.get(position).get("prompt_msg").toString(),
									list.get(position).get("menu_name").toString(),
									position);
						}else{
						mOnItemClickListener.onItemClick(v, list.get(
								position).get("func_no").toString(),
								"",
								list.get(position).get("func_value").toString(),
								list.get(position).get("prompt_msg").toString(),
								list.get(position).get("menu_name").toString(),
								position);}
					}
				}
			});
			mViewHolder.tv.setText((String) list.get(position)
					.get("menu_name"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		RelativeLayout rl;
	}

	/**
	 * The arguments follow the map keys func_no, the URL or "", func_method or func_value,
	 * prompt_msg, menu_name, and then the row position.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, String funcNo, String funcMethodUrl, String funcMethod, String promptMsg, String menuItme,
								int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
