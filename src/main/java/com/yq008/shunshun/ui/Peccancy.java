/*
 * Collects the inputs of a traffic violation query: city, plate number, vehicle type, engine
 * number and frame number. Every value lives in static PeccancyDate fields, so it survives this
 * activity being finished, as it is when the city row opens PeccancyCity. setinfo draws each row
 * from that state and shows a grey prompt when a value is empty. Text fields are edited in
 * Peccancy_next and come back through onActivityResult, the vehicle type comes from a popup, and
 * all rows except the city require a city first.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.PeccancyDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;

public class Peccancy extends AbActivity1 implements View.OnClickListener {

    private TextView tv1, tv2, tv3, tv4, tv5;
    private LinearLayout back;
    private RelativeLayout rl, rl2, rl3, rl4, rl5;
    /**
     * A new popup replaces this one on each tap of the vehicle type row.
     */
    private SelectS2TimePopupWindow s2timepopuwindow;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first, because setinfo writes into the text views it looks up.
        initView();
        setinfo();
    }

    /**
     * 前进后退配置数据
     */
    private void setinfo() {
        // All five rows follow the same rule: an empty stored value shows a grey prompt, and any
        // other value is shown in black. The values are compared with equals, so they must be
        // non-null.
        if (PeccancyDate.city.equals("")) {
            tv1.setText("请选择查询城市");
            tv1.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv1.setText(PeccancyDate.city);
            tv1.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (PeccancyDate.carNum.equals("")) {
            tv2.setText("请输入车牌号码（必填）");
            tv2.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv2.setText(PeccancyDate.carNum);
            tv2.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (PeccancyDate.carStyle.equals("")) {
            tv3.setText("请选择车型");
            tv3.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv3.setText(PeccancyDate.carStyle);
            tv3.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (PeccancyDate.engineNum.equals("")) {
            tv4.setText("请输入发动机号后6位");
            tv4.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv4.setText(PeccancyDate.engineNum);
            tv4.setTextColor(getResources().getColor(R.color.tvBlack));
        }
        if (PeccancyDate.frameNum.equals("")) {
            tv5.setText("请输入车架号后6位");
            tv5.setTextColor(getResources().getColor(R.color.tvGray));
        } else {
            tv5.setText(PeccancyDate.frameNum);
            tv5.setTextColor(getResources().getColor(R.color.tvBlack));
        }
    }

    @Override
    public int setContentView() {
        return R.layout.peccancy;
    }

    @Override
    public String setTitle() {
        return "";
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back behaves like the back button: it goes to TabActivity through
        // openActivityandfinishandsetMinaData and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaData(TabActivity.class);
            return true;
        }
        return false;
    }

    /**
     * 初始化组件
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 设置点击事件监听
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                openActivityandfinishandsetMinaData(TabActivity.class);
                break;
            case R.id.rl:
                // This activity is finished while a city is picked, so the chosen city reaches
                // this screen only through PeccancyDate when the screen is shown again.
                openActivityandfinish(PeccancyCity.class);
                break;
            case R.id.rl2:
                // Without a city the plate editor is not opened, and the same guard sits on the
                // vehicle type, engine and frame rows.
                if (PeccancyDate.city.equals("")) {
                    BToast.showText(this, "请先选择城市", AllSanpDate.BToast_time);
                } else {
                    // Peccancy_next receives a title, the flag isif "1" and the current value as
                    // its starting content. Request code 1 tells onActivityResult to store the
                    // reply as the plate number.
                    Intent i = new Intent(this, Peccancy_next.class);
                    i.putExtra("title", "请输入车牌号码");
                    i.putExtra("isif", "1");
                    i.putExtra("content", PeccancyDate.carNum);//车牌号
                    startActivityForResult(i, 1);
                }
                break;
            case R.id.rl3:
                if (PeccancyDate.city.equals("")) {
                    BToast.showText(this, "请先选择城市", AllSanpDate.BToast_time);
                } else {
                    // The five vehicle type labels are passed to the popup. The chosen label is
                    // stored as it is shown, both on screen and in PeccancyDate.carStyle.
                    String[] mcarStyle = {"大型汽车", "小型汽车", "挂车", "大型新能源汽车", "小型新能源汽车"};
                    s2timepopuwindow = new SelectS2TimePopupWindow(act, mcarStyle);
                    // The popup is anchored at the bottom center of the ll_main view in this
                    // layout.
                    s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {

                        @Override
                        public void onClick(String mode) {
                            tv3.setText(mode);
                            PeccancyDate.carStyle = mode;
                            tv3.setTextColor(getResources().getColor(
                                    R.color.tvBlack));
                        }
                    });

                }
                break;
            case R.id.rl4:
                if (PeccancyDate.city.equals("")) {
                    BToast.showText(this, "请先选择城市", AllSanpDate.BToast_time);
                } else {
                    Intent i2 = new Intent(this, Peccancy_next.class);
                    i2.putExtra("title", "请输入发动机号后6位");
                    i2.putExtra("isif", "1");
                    i2.putExtra("content", PeccancyDate.engineNum);//发动机
                    // Request code 2 routes the reply to the engine number, and code 3 below
                    // routes it to the frame number.
                    startActivityForResult(i2, 2);
                }
                break;
            case R.id.rl5:
                if (PeccancyDate.city.equals("")) {
                    BToast.showText(this, "请先选择城市", AllSanpDate.BToast_time);
                } else {
                    Intent i3 = new Intent(this, Peccancy_next.class);
                    i3.putExtra("title", "请输入车架号后6位");
                    i3.putExtra("isif", "1");
                    i3.putExtra("content", PeccancyDate.frameNum);//车架
                    startActivityForResult(i3, 3);
                }
                break;
            case R.id.btn_sure:
                // Opens ProcessingQuery and finishes this activity. The entered values stay in
                // PeccancyDate.
                openActivityandfinish(ProcessingQuery.class);
                break;
        }
    }

    /**
     * 返回回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code writes the returned "data" extra to its row and to PeccancyDate. A
        // null Intent, as when the editor finishes without setting a result, changes nothing, and
        // the result code is not checked.
        if (requestCode == 1 && data != null) {
            String s = data.getStringExtra("data");
            tv2.setText(s);
            tv2.setTextColor(getResources().getColor(R.color.tvBlack));
            PeccancyDate.carNum = s;
        }
        if (requestCode == 2 && data != null) {
            String s = data.getStringExtra("data");
            tv4.setText(s);
            tv4.setTextColor(getResources().getColor(R.color.tvBlack));
            PeccancyDate.engineNum = s;
        }
        if (requestCode == 3 && data != null) {
            String s = data.getStringExtra("data");
            tv5.setText(s);
            tv5.setTextColor(getResources().getColor(R.color.tvBlack));
            PeccancyDate.frameNum = s;
        }
    }
}
