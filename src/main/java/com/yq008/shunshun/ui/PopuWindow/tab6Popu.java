/*
 * A popup panel that displays a mode label followed by a Bluetooth key. The constructor inflates
 * the layout, runs screen adaptation on it, fixes the width from a dimension resource with
 * wrap-content height, and enables focus and outside touches before filling the text. Showing and
 * placing the popup is left to the caller.
 */
package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

public class tab6Popu extends PopupWindow {
    Context context;
    private View mMenuView;
    String modes;
    String muser_code;
    public tab6Popu(final Context context, String user_code, String mode) {
        super(context);
        this.context=context;
        this.modes=mode;
        this.muser_code=user_code;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.tab6popu, null);
        // Screen adaptation runs on the inflated view before it becomes the content.
        ScreenAdapterTools.getInstance().loadView(mMenuView);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth((int) context.getResources().getDimension(R.dimen.x240));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // Together with the non-null background set below, this lets a touch outside the panel
        // dismiss it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        TextView tv = (TextView) mMenuView.findViewById(R.id.tv);
        // For mode "A" and user_code "123" the text reads "A 蓝牙秘钥：123"; the empty string adds
        // nothing.
        tv.setText(modes+""+" 蓝牙秘钥："+muser_code);

    }




}
