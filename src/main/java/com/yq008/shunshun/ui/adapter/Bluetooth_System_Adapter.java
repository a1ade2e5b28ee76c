/*
 * Shows a list of Bluetooth devices, one row each with its name, address and device type, and
 * reports row taps through an optional OnItemClickListener. getView inflates and scales a row only
 * when no recycled view is given. It caches the row's children in a ViewHolder kept as the view's
 * tag, then fills them from the device at that position.
 */
package com.yq008.shunshun.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class Bluetooth_System_Adapter extends BaseAdapter {

    private List<BluetoothDevice> mBluelist;
    private LayoutInflater layoutInflater;

    public Bluetooth_System_Adapter(Context context, List<BluetoothDevice> list) {
        this.mBluelist = list;

        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mBluelist.size();
    }

    @Override
    public Object getItem(int position) {
        return mBluelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * BluetoothDevice.getType requires API level 18, which is why this annotation is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.bluetooth_system_item, null);
            ScreenAdapterTools.getInstance().loadView(view);
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
            viewHolder.deviceType = (TextView) view.findViewById(R.id.device_type);
            viewHolder.deviceState = (TextView) view.findViewById(R.id.device_state);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
        } else {
            // A recycled view carries the holder attached by an earlier getView through setTag
            // below.
            viewHolder = (ViewHolder) view.getTag();
        }


        final BluetoothDevice blueDevice = mBluelist.get(position);//初始化BluetoothDevice
        String deviceName = blueDevice.getName();//获取名字
        // A null or empty device name is shown as "unknown device".
        viewHolder.deviceName.setText(TextUtils.isEmpty(deviceName)?"未知设备":deviceName);


        String deviceAddress = blueDevice.getAddress();//获取地址
        viewHolder.deviceAddress.setText(deviceAddress);

        // Types 0 to 3 map to unknown, classic, low energy and dual mode. Any other value sets no
        // text, so a recycled row would keep its previous type text.
        int deviceType = blueDevice.getType();//类型  0 未知类型， 1经典  2低功耗  3双模
        if (deviceType == 0) {
            viewHolder.deviceType.setText("未知类型");
        } else if (deviceType == 1) {
            viewHolder.deviceType.setText("传统蓝牙");

        } else if (deviceType == 2) {
            viewHolder.deviceType.setText("低功耗蓝牙");

        } else if (deviceType == 3) {
            viewHolder.deviceType.setText("双模蓝牙");

        }

        blueDevice.getBondState();//绑定状态。 10还未绑定。 12已经绑定

        //添加窗口的点击事件
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自定义接口
                if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(view,blueDevice,position);}
            }
        });
        // Tagging after both branches makes newly inflated rows reusable; for recycled rows it
        // stores the same holder again.
        view.setTag(viewHolder);

        return view;
    }

    private class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        TextView deviceType;
        TextView deviceState;
        LinearLayout layout;

    }

//---------------------------------------------------------------------------------------------------
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view,BluetoothDevice blueDevice,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }



}
