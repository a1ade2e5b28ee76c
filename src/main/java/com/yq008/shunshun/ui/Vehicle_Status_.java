/*
 * Shows a vehicle's status and device settings on four tabs and turns setting changes into
 * commands sent through MinaInstructions. Data arrives as a local "showPro" broadcast. When the
 * service status is ConnectionChannel, getserverdata splits the last saved server message on ';'
 * and writes its fields into text views, toggles and indicator backgrounds. Choosing a tab
 * attaches click and toggle listeners only for that tab, and those listeners reach AllViewOnClick
 * or OnClick, which send a 16-character P pattern or a restart request. Shared fields (is,
 * isRadioButton, Restart, BooleanRestart) carry state between message parsing and user actions,
 * and a Handler can resend the F instruction once per second.
 */
package com.yq008.shunshun.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.Vehicle_StatusMethod;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.MinaInstructions;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectModePopupWindow;
import com.yq008.shunshun.ui.PopuWindow.SelectS2TimePopupWindow;
import com.yq008.shunshun.ui.dialog.CustomDialogNot;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.lang.ref.WeakReference;

/**
 * The activity is its own listener for view clicks, toggle changes and radio-group tab changes.
 * act, ActivityScreenAdaptation, YearMonDay, setmbuilderdialog, Cancelmbuilderdialog,
 * tab1dialogpasswardno and openActivityandfinishandsetMinaDataTab7 are not declared here, so they
 * come from the Vehicle_StatusMethod superclass chain.
 */
public class Vehicle_Status_ extends Vehicle_StatusMethod implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    public static boolean change = false;
    /**
     * S1
     */
    private TextView s1_tv3, s1_tv1, s1_tv2, s1_tv4, s1_tv5, s1_tv6, s1_tv7, s1_tv8;
    /**
     * S2
     */
    private RelativeLayout s2_rl3, s2_rl4, s2_rl5;
    private TextView s2_tv1, s2_tv2;
    private ToggleButton s2_tb1, s2_tb2;
    /**
     * S3
     */
    private TextView s3_tv1, s3_tv2, s3_tv3, s3_tv4, s3_tv5;
    private RelativeLayout s3_rl1, s3_rl3, s3_rl4, s3_rl6;
    private ToggleButton s3_tb1, s3_tb2, s3_tb3, s3_tb4, s3_tb5, s3_tb6, s3_tb7, s3_tb8;
    /**
     * S4
     */
    private TextView s4_tv1, s4_tv2, s4_tv3, s4_tv4, s4_tv5, s4_tv6, s4_tv7, s4_tv8;
    private ScrollView scrollview1, scrollview2, scrollview3, scrollview4;
    private LinearLayout back;
    private RadioGroup radiogroup;
    RadioButton btn1, btn2, btn3, btn4;
    String FX;
    String x18;
    /**
     * Single characters taken from the x18 field (s[4]) by getserverdata. X4 sets the ignition
     * text, X2 the door text, X3 the arming text, and X8 decides whether the "is" gate flips to
     * "2".
     */
    String X1 = "", X2 = "", X3 = "", X4 = "", X5 = "", X6 = "", X7 = "", X8 = "";//X1,X2,车门信息；X3，布防撤防；X4,点火信息；X5，电池电压标识；X6,安全带信息；X7,CCD信息，范围0~15
    /**
     * FX1..FX16 are characters 6..21 of s[7], and FX22, FX23 are characters 22 and 23. For k up to
     * 16, FXk matches position k-1 of the 16-character pattern that AllViewOnClick sends. For
     * example, FX3 (char 8) is the standby time, and the pattern "XX3XXXXXXXXXXXXX" sets it.
     */
    String FX1 = "", FX2 = "", FX3 = "", FX4 = "", FX5 = "", FX6 = "", FX7 = "", FX8 = "", FX9 = "", FX10 = "", FX11 = "", FX12 = "", FX13 = "", FX14 = "", FX15 = "", FX16 = "", FX22 = "", FX23 = "";//范围为X1~Xf
    /**
     * "1" lets AllViewOnClick and OnClick send commands. getserverdata switches it to "2" when X8
     * is "A", and then both methods call tab1dialogpasswardno instead of sending anything.
     */
    String is = "1";
    String istwo = "";
    /**
     * Becomes true only after an s[7] field of exactly 25 characters has been parsed. While it is
     * false, each of the four tab branches refuses the change, checks btn1 again and shows the
     * reset toast.
     */
    boolean isRadioButton = false;
    /**
     * handlers4 and runnable form the repeating F sender. They are created in intentsrever but not
     * started there.
     */
    Handler handlers4;
    Runnable runnable;
    /**
     * Toggle height in pixels, derived from s2_tv1's measured text height in intentsrever.
     */
    int hight;
    protected WeakReference<View> mRootView;
    /**
     * Reused for each toggle in turn. Every assignment takes that toggle's own layout params
     * object before changing its size.
     */
    RelativeLayout.LayoutParams params;//动态设置按钮高宽
    /**
     * Empty while no restart is pending. Once the user confirms a restart, it holds the 72
     * characters (address + "32" + address3) that a later message must repeat to count as success.
     */
    private String Restart = "";//重启模块指令
    /**
     * While true, the restart dialog may appear. Pressing Restart sets it false, which suppresses
     * further prompts and arms the success check in getserverdata. OnClick sets it back to true.
     */
    private boolean BooleanRestart = true;
    /**
     * Replaced by a new popup on every selection-row click, so it refers only to the most recently
     * opened one.
     */
    private SelectS2TimePopupWindow s2timepopuwindow;//滚轮弹框
    CustomDialogNot.Builder builder = new CustomDialogNot.Builder(act);
    /**
     * The last restart dialog created. Its isShowing state keeps a second dialog from being opened
     * over a visible one.
     */
    private Dialog dialog = null;
    /**
     * Registered by gethander. It is null while the activity is stopped, because onStop clears it
     * after unregistering.
     */
    private BroadcastReceiver br;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gradienttabstrip_base);
        // The activity sends one F instruction at creation. The once-per-second resend is started
        // only from the S4 tab. No row or toggle listeners are attached here; that happens when
        // the user changes tab.
        ActivityScreenAdaptation();
        MinaInstructions.instruction("F");
        setmbuilderdialog();
        intentsrever();
    }

    /**
     * Finds every view, sizes the toggle buttons and prepares the F runnable without posting it.
     * It must run after setContentView, because every lookup goes through findViewById on that
     * layout.
     */
    private void intentsrever() {
        back = (LinearLayout) findViewById(R.id.back);
        // back is the only view given a click listener here. All row and toggle listeners are
        // wired later by the setviewN methods.
        back.setOnClickListener(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        btn1 = (RadioButton) findViewById(R.id.btn1);
        btn2 = (RadioButton) findViewById(R.id.btn2);
        btn3 = (RadioButton) findViewById(R.id.btn3);
        btn4 = (RadioButton) findViewById(R.id.btn4);
        // For user type "0", only the first two tabs remain. btn3 and btn4 are removed from layout
        // (GONE, not just hidden), and the radio group gets new wrap-content params with weight 3,
        // centred.
        if (UserData.user_type.equals("0")) {
            btn2.setBackground(getResources().getDrawable(R.drawable.task_back2_1));
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 3;
            params.gravity = Gravity.CENTER;
            radiogroup.setLayoutParams(params);
        }
        /**
         * S1
         */
        s1_tv1 = (TextView) findViewById(R.id.s1_tv1);
        s1_tv2 = (TextView) findViewById(R.id.s1_tv2);
        s1_tv3 = (TextView) findViewById(R.id.s1_tv3);
        s1_tv4 = (TextView) findViewById(R.id.s1_tv4);
        s1_tv5 = (TextView) findViewById(R.id.s1_tv5);
        s1_tv6 = (TextView) findViewById(R.id.s1_tv6);
        // The validity date is written once here from CarListData.valid_time through YearMonDay.
        // getserverdata does not refresh it.
        s1_tv6.setText(YearMonDay(CarListData.valid_time));
        s1_tv7 = (TextView) findViewById(R.id.s1_tv7);
        s1_tv8 = (TextView) findViewById(R.id.s1_tv8);
        /**
         * S2
         */
        s2_rl3 = (RelativeLayout) findViewById(R.id.s2_rl3);
        s2_rl4 = (RelativeLayout) findViewById(R.id.s2_rl4);
        s2_rl5 = (RelativeLayout) findViewById(R.id.s2_rl5);
        s2_tv1 = (TextView) findViewById(R.id.s2_tv1);
        s2_tv2 = (TextView) findViewById(R.id.s2_tv2);
        // Measuring with UNSPECIFIED specs gives s2_tv1's natural height before any layout pass.
        // This lets the toggle sizes be computed inside onCreate.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        s2_tv1.measure(w, h);
        // Toggles are 1.5 times the text height tall, with a 110:63 width-to-height ratio, using
        // integer division. A 42 px text gives hight 63 and width 110. A 40 px text gives hight 60
        // and width 6600 / 63 = 104.
        hight = (s2_tv1.getMeasuredHeight() * 3) / 2;
        s2_tb1 = (ToggleButton) findViewById(R.id.s2_tb1);
        // The cast requires each toggle's parent to be a RelativeLayout. Any other parent would
        // make getLayoutParams return a different type, and the cast would throw
        // ClassCastException.
        params = (RelativeLayout.LayoutParams) s2_tb1.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s2_tb1.setLayoutParams(params);
        s2_tb2 = (ToggleButton) findViewById(R.id.s2_tb2);
        params = (RelativeLayout.LayoutParams) s2_tb2.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s2_tb2.setLayoutParams(params);
        /**
         * S3
         */
        s3_tb1 = (ToggleButton) findViewById(R.id.s3_tb1);
        params = (RelativeLayout.LayoutParams) s3_tb1.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb1.setLayoutParams(params);
        s3_tb2 = (ToggleButton) findViewById(R.id.s3_tb2);
        params = (RelativeLayout.LayoutParams) s3_tb2.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb2.setLayoutParams(params);
        s3_tb3 = (ToggleButton) findViewById(R.id.s3_tb3);
        params = (RelativeLayout.LayoutParams) s3_tb3.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb3.setLayoutParams(params);
        s3_tb4 = (ToggleButton) findViewById(R.id.s3_tb4);
        params = (RelativeLayout.LayoutParams) s3_tb4.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb4.setLayoutParams(params);
        s3_tb5 = (ToggleButton) findViewById(R.id.s3_tb5);
        params = (RelativeLayout.LayoutParams) s3_tb5.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb5.setLayoutParams(params);
        s3_tb6 = (ToggleButton) findViewById(R.id.s3_tb6);
        params = (RelativeLayout.LayoutParams) s3_tb6.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb6.setLayoutParams(params);
        s3_tb7 = (ToggleButton) findViewById(R.id.s3_tb7);
        params = (RelativeLayout.LayoutParams) s3_tb7.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb7.setLayoutParams(params);
        s3_tb8 = (ToggleButton) findViewById(R.id.s3_tb8);
        params = (RelativeLayout.LayoutParams) s3_tb8.getLayoutParams();
        params.height = hight;
        params.width = (hight * 110) / 63;
        s3_tb8.setLayoutParams(params);
        s3_rl1 = (RelativeLayout) findViewById(R.id.s3_rl1);
        s3_rl3 = (RelativeLayout) findViewById(R.id.s3_rl3);
        s3_rl4 = (RelativeLayout) findViewById(R.id.s3_rl4);
        s3_rl6 = (RelativeLayout) findViewById(R.id.s3_rl6);
        s3_tv1 = (TextView) findViewById(R.id.s3_tv1);
        s3_tv2 = (TextView) findViewById(R.id.s3_tv2);
        s3_tv3 = (TextView) findViewById(R.id.s3_tv3);
        s3_tv4 = (TextView) findViewById(R.id.s3_tv4);
        /**
         * S4
         */
        s4_tv1 = (TextView) findViewById(R.id.s4_tv1);
        s4_tv2 = (TextView) findViewById(R.id.s4_tv2);
        s4_tv3 = (TextView) findViewById(R.id.s4_tv3);
        s4_tv4 = (TextView) findViewById(R.id.s4_tv4);
        s4_tv5 = (TextView) findViewById(R.id.s4_tv5);
        s4_tv6 = (TextView) findViewById(R.id.s4_tv6);
        s4_tv7 = (TextView) findViewById(R.id.s4_tv7);
        s4_tv8 = (TextView) findViewById(R.id.s4_tv8);
        /**
         * ScrollView的初始化
         */
        scrollview1 = (ScrollView) findViewById(R.id.scrollview1);
        scrollview2 = (ScrollView) findViewById(R.id.scrollview2);
        scrollview3 = (ScrollView) findViewById(R.id.scrollview3);
        scrollview4 = (ScrollView) findViewById(R.id.scrollview4);
        /**
         * 初始化状态
         */
        btn1.setChecked(true);
        btn2.setChecked(false);
        btn3.setChecked(false);
        btn4.setChecked(false);
        scrollview1.setVisibility(View.VISIBLE);
        scrollview2.setVisibility(View.GONE);
        scrollview3.setVisibility(View.GONE);
        scrollview4.setVisibility(View.GONE);
        radiogroup.setOnCheckedChangeListener(this);
        /**
         * 每隔1秒发送一次F指令
         */
        handlers4 = new Handler();
        // Sends F, then reposts itself after 1000 ms, repeating until removeCallbacks is called. A
        // click on s4_tv7 starts it. A click on s4_tv8, any accepted tab change, and onDestroy
        // stop it.
        runnable = new Runnable() {
            @Override
            public void run() {
                MinaInstructions.instruction("F");
                handlers4.postDelayed(this, 1000);
            }
        };
    }

    /**
     * 获取服务器最后一条数据，对界面数据进行设置
     */
    private void getserverdata() {
        // An empty saved message leaves the screen unchanged. Otherwise the ';'-separated fields
        // are used as follows: s[2] goes to s1_tv5, s[3] goes to s1_tv1 with a "V" suffix, s[4] is
        // the status field x18, and s[7] is the settings field FX.
        if (!AllSanpDate.getSaveLastTimeServiceMessage().equals("")) {
            String s[] = (AllSanpDate.getSaveLastTimeServiceMessage().split("[;]"));//根据;截取字符串
            // Only an s[7] of at least 25 characters, in a message with at least eight fields, is
            // accepted. Anything shorter takes the else branch, which blocks the tabs. Exactly 25
            // characters refreshes the whole display, while the 73-character restart form is
            // handled by the separate check further down.
            if (s.length > 7 && s[7].toString().length() >= 25) {
                if (s[7].toString().length() == 25) {
                    isRadioButton = true;
                    for (int i = 0; i < s.length; i++) {
                        x18 = s[4];
                        FX = s[7];
                        s1_tv1.setText(s[3] + "V");
                        s1_tv5.setText(s[2]);
                    }
                    // Chars 0..7 of x18 are read without a length check, so x18 must hold at least
                    // eight characters or an index exception is thrown. FX indexes up to 23 are
                    // covered by its length of 25.
                    char[] ch1 = x18.toCharArray();
                    char[] ch2 = FX.toCharArray();
                    String aa = ch1[3] + "";//定位装置
                    String aa1 = ch2[1] + "";//左前门
                    String aa2 = ch2[2] + "";//右前门
                    String aa3 = ch2[3] + "";//左后门
                    String aa4 = ch2[4] + "";//右后门
                    String aa5 = ch2[5] + "";//机罩
                    // Char 3 of x18 chooses tab2_imgyse for '1' or '2' and tab2_imgno for '0' or
                    // '3'. Any other character keeps the previous background.
                    if (aa.equals("1") || aa.equals("2")) {
                        s4_tv6.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    } else if (aa.equals("0") || aa.equals("3")) {
                        s4_tv6.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    // Chars 1..5 of FX drive the four door indicators and the hood indicator the
                    // same way: '0' shows tab2_imgno and '1' shows tab2_imgyse. Other characters
                    // leave the indicator as the previous message set it.
                    if (aa1.equals("0")) {
                        s4_tv1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    if (aa1.equals("1")) {
                        s4_tv1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    }
                    if (aa2.equals("0")) {
                        s4_tv2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    if (aa2.equals("1")) {
                        s4_tv2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    }
                    if (aa3.equals("0")) {
                        s4_tv3.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    if (aa3.equals("1")) {
                        s4_tv3.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    }
                    if (aa4.equals("0")) {
                        s4_tv4.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    if (aa4.equals("1")) {
                        s4_tv4.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    }
                    if (aa5.equals("0")) {
                        s4_tv5.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgno, null));
                    }
                    if (aa5.equals("1")) {
                        s4_tv5.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tab2_imgyse, null));
                    }
                    // x18 and FX are split into separate character arrays a second time. These
                    // copies feed the X and FX fields that later code, such as the "is" gate,
                    // keeps using after this call.
                    char[] c = x18.toCharArray();
                    X1 = c[0] + "";
                    X2 = c[1] + "";
                    X3 = c[2] + "";
                    X4 = c[3] + "";
                    X5 = c[4] + "";
                    X6 = c[5] + "";
                    X7 = c[6] + "";
                    X8 = c[7] + "";
                    char[] C1 = FX.toCharArray();
                    FX1 = C1[6] + "";
                    FX2 = C1[7] + "";
                    FX3 = C1[8] + "";
                    FX4 = C1[9] + "";
                    FX5 = C1[10] + "";
                    FX6 = C1[11] + "";
                    FX7 = C1[12] + "";
                    FX8 = C1[13] + "";
                    FX9 = C1[14] + "";
                    FX10 = C1[15] + "";
                    FX11 = C1[16] + "";
                    FX12 = C1[17] + "";
                    FX13 = C1[18] + "";
                    FX14 = C1[19] + "";
                    FX15 = C1[20] + "";
                    FX16 = C1[21] + "";
                    FX22 = C1[22] + "";
                    FX23 = C1[23] + "";
                    // Every mapping below leaves its view untouched when the character is outside
                    // the listed values, so the view keeps the last accepted value. X4 covers '0'
                    // to '3', while X2 and X3 use '0' and '1'.
                    if (X4.equals("0")) {
                        s1_tv2.setText(getResources().getString(R.string.Flameout));
                    } else if (X4.equals("1")) {
                        s1_tv2.setText("ACC");
                    } else if (X4.equals("2")) {
                        s1_tv2.setText("ON");
                    } else if (X4.equals("3")) {
                        s1_tv2.setText(getResources().getString(R.string.start_up));
                    }
                    if (X2.equals("0")) {
                        s1_tv3.setText(getResources().getString(R.string.shut));
                    } else if (X2.equals("1")) {
                        s1_tv3.setText(getResources().getString(R.string.open));
                    }
                    if (X3.equals("0")) {
                        s1_tv4.setText(getResources().getString(R.string.Anti_solution));
                    } else if (X3.equals("1")) {
                        s1_tv4.setText(getResources().getString(R.string.Anti_theft));
                    }
                    // FX22 and FX23 are shown with ".0" appended. For example, '6' and '4' display
                    // as "6.0" and "4.0".
                    s1_tv7.setText(FX22 + ".0");
                    s1_tv8.setText(FX23 + ".0");
                    // The restart row s2_rl5 is shown as follows. For FX23 '3', it appears only
                    // when FX22 is at least 7. For '4', it appears when FX22 is at least 5. For
                    // '5', it always appears. Other FX23 values leave its visibility unchanged.
                    // Example: FX22 '6' and FX23 '4' gives 6 >= 5, so it is visible. FX22 must be
                    // a digit, or Integer.parseInt throws NumberFormatException.
                    if (FX23.equals("3")) {
                        if (Integer.parseInt(FX22) >= 7) {
                            s2_rl5.setVisibility(View.VISIBLE);
                        } else {
                            s2_rl5.setVisibility(View.GONE);
                        }
                    }
                    if (FX23.equals("4")) {
                        if (Integer.parseInt(FX22) >= 5) {
                            s2_rl5.setVisibility(View.VISIBLE);
                        } else {
                            s2_rl5.setVisibility(View.GONE);
                        }
                    }
                    if (FX23.equals("5")) {
                        s2_rl5.setVisibility(View.VISIBLE);
                    }
                    // setChecked fires onCheckedChanged only when the state actually changes and a
                    // listener is attached. With tab 2 or tab 3 active, such a change therefore
                    // reaches AllViewOnClick just as a user tap would.
                    if (FX1.equals("0")) {
                        s2_tb1.setChecked(false);//前风挡关闭
                    } else if (FX1.equals("1")) {
                        s2_tb1.setChecked(true);//前风挡打开
                    }
                    if (FX2.equals("0")) {
                        s2_tb2.setChecked(false);//鸣笛开关关闭
                    } else if (FX2.equals("1")) {
                        s2_tb2.setChecked(true);//鸣笛开关打开
                    }
                    // FX3 values '1' to '6' match the six times offered in the s2_rl3 popup, in
                    // the same order. AllViewOnClick writes the same digits at position 2 of the P
                    // pattern.
                    if (FX3.equals("1")) {
                        s2_tv1.setText(getResources().getString(R.string.Five_minutes));//5分
                    } else if (FX3.equals("2")) {
                        s2_tv1.setText(getResources().getString(R.string.Ten_minutes));//10分
                    } else if (FX3.equals("3")) {
                        s2_tv1.setText(getResources().getString(R.string.Fifteen_minutes));//15分
                    } else if (FX3.equals("4")) {
                        s2_tv1.setText(getResources().getString(R.string.Twenty_minutes));//20分
                    } else if (FX3.equals("5")) {
                        s2_tv1.setText(getResources().getString(R.string.Thirty_minutes));//30分
                    } else if (FX3.equals("6")) {
                        s2_tv1.setText(getResources().getString(R.string.Forty_minutes));//40分
                    }
                    // FX4 runs from '2' to '8' for 11.7 V to 12.3 V, so the voltage is 11.5 + 0.1
                    // × digit. For example, '5' gives 12.0V. The same digits go to position 3 of
                    // the P pattern.
                    if (FX4.equals("2")) {
                        s2_tv2.setText("11.7V");//11.7V
                    } else if (FX4.equals("3")) {
                        s2_tv2.setText("11.8V");//11.8V
                    } else if (FX4.equals("4")) {
                        s2_tv2.setText("11.9V");//11.9V
                    } else if (FX4.equals("5")) {
                        s2_tv2.setText("12.0V");//12.0V
                    } else if (FX4.equals("6")) {
                        s2_tv2.setText("12.1V");//12.1V
                    } else if (FX4.equals("7")) {
                        s2_tv2.setText("12.2V");//12.2V
                    } else if (FX4.equals("8")) {
                        s2_tv2.setText("12.3V");//12.3V
                    }
                    // FX5 '0'..'2' chooses the lock mode text, matching keys s3_rl1_1..s3_rl1_3
                    // and position 4 of the pattern.
                    if (FX5.equals("0")) {
                        s3_tv1.setText(getResources().getString(R.string.No_no_flameout_brake_latch_lock));
                    } else if (FX5.equals("1")) {
                        s3_tv1.setText(getResources().getString(R.string.No_a_flameout_brake_latch_lock));//熄火拨锁
                    } else if (FX5.equals("2")) {
                        s3_tv1.setText(getResources().getString(R.string.Brake_latch_and_lock_off));//拨锁关闭
                    }
                    if (FX6.equals("0")) {
                        s3_tb1.setChecked(false);
                    } else if (FX6.equals("1")) {
                        s3_tb1.setChecked(true);
                    }
                    // FX7 '0'..'2' chooses the ON-position text, matching keys s3_rl3_1..s3_rl3_3
                    // and position 6 of the pattern.
                    if (FX7.equals("0")) {
                        s3_tv2.setText(getResources().getString(R.string.ON_set_up));//ON状态设置
                    } else if (FX7.equals("1")) {
                        s3_tv2.setText(getResources().getString(R.string.ON_Lock_the_door_set_up));//ON挡熄火落锁设置
                    } else if (FX7.equals("2")) {
                        s3_tv2.setText(getResources().getString(R.string.Unlock_ON_Lock_the_door_set_up));//解锁ON挡熄火落锁设置
                    }
                    // FX8 '0'..'2' gives 3, 6 or 9 seconds, which is 3 × (digit + 1). For example,
                    // '2' gives 9S. AllViewOnClick uses position 7 for the same digits.
                    if (FX8.equals("0")) {
                        s3_tv3.setText("3S");
                    } else if (FX8.equals("1")) {
                        s3_tv3.setText("6S");
                    } else if (FX8.equals("2")) {
                        s3_tv3.setText("9S");
                    }
                    if (FX9.equals("0")) {
                        s3_tb2.setChecked(false);
                    } else if (FX9.equals("1")) {
                        s3_tb2.setChecked(true);
                    }
                    // FX10 '0'..'7' chooses Window_up_mode_0 through Window_up_mode_7, with the
                    // digit equal to the mode number. It pairs with keys s3_rl6_0..s3_rl6_7 at
                    // pattern position 9.
                    if (FX10.equals("1")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_1));
                    } else if (FX10.equals("0")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_0));
                    } else if (FX10.equals("2")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_2));
                    } else if (FX10.equals("3")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_3));
                    } else if (FX10.equals("4")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_4));
                    } else if (FX10.equals("5")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_5));
                    } else if (FX10.equals("6")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_6));
                    } else if (FX10.equals("7")) {
                        s3_tv4.setText(getResources().getString(R.string.Window_up_mode_7));
                    }
                    // FX11..FX16 set s3_tb3..s3_tb8 in order, pairing with pattern positions 10 to
                    // 15.
                    if (FX11.equals("0")) {
                        s3_tb3.setChecked(false);//左前关闭
                    } else if (FX11.equals("1")) {
                        s3_tb3.setChecked(true);//左前打开
                    }
                    if (FX12.equals("0")) {
                        s3_tb4.setChecked(false);//右前关闭
                    } else if (FX12.equals("1")) {
                        s3_tb4.setChecked(true);//右前打开
                    }
                    if (FX13.equals("0")) {
                        s3_tb5.setChecked(false);//左后关闭
                    } else if (FX13.equals("1")) {
                        s3_tb5.setChecked(true);//左后打开
                    }
                    if (FX14.equals("0")) {
                        s3_tb6.setChecked(false);//右后关闭
                    } else if (FX14.equals("1")) {
                        s3_tb6.setChecked(true);//右后打开
                    }
                    if (FX15.equals("0")) {
                        s3_tb7.setChecked(false);//10S布防
                    } else if (FX15.equals("1")) {
                        s3_tb7.setChecked(true);//1MIN布防
                    }
                    if (FX16.equals("0")) {
                        s3_tb8.setChecked(false);//关
                    } else if (FX16.equals("1")) {
                        s3_tb8.setChecked(true);//总开关打开
                    }
                    // X8 'A' opens tab1dialogpasswardno again on every such message and switches
                    // "is" to "2". While "is" is "2", setting changes and restart requests turn
                    // into that same call. Any other X8 restores "1".
                    if (X8.equals("A")) {
                        tab1dialogpasswardno();
                        is = "2";
                    } else {
                        is = "1";
                    }
                }
                // Restart handshake. A 73-character s[7] starting with "S1234680" is split into
                // address (chars 0..7), a two-character instruction code (chars 8..9) and address3
                // (chars 10..71, 62 characters). The earlier guard of at least 25 characters
                // already makes substring(0, 8) valid.
                if (s[7].toString().substring(0, 8).equals("S1234680") && s[7].toString().length() == 73) {
                    // The prompt is shown only when three conditions hold: no restart is pending,
                    // BooleanRestart is still true, and no earlier dialog is showing. Repeated
                    // restart messages therefore open at most one dialog at a time.
                    if (Restart.equals("") && BooleanRestart && (dialog == null || !dialog.isShowing())) {
                        final String address = s[7].toString().substring(0, 8);
                        String instructions = s[7].toString().substring(8, 10);//指令
                        final String address3 = s[7].toString().substring(10, 72);
                        builder = new CustomDialogNot.Builder(act);
                        builder.setMessage(getResources().getString(R.string.Restart_module_message));
                        builder.setTitle(getResources().getString(R.string.Prompt_message));
                        // The positive button carries the cancel label and only clears Restart.
                        // The negative button carries the Restart label and performs the request.
                        builder.setPositiveButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Restart = "";
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.Restart),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Restart keeps the 72 characters expected back (8 + 2 +
                                        // 62). BooleanRestart false blocks new prompts and arms
                                        // the success check. Only "32" + address3 is passed to
                                        // Vehicle_Status_X_4680_4690.
                                        Restart = address + "32" + address3;
                                        BooleanRestart = false;
                                        MinaInstructions.Vehicle_Status_X_4680_4690("32" + address3);
                                    }
                                });
                        dialog = builder.create();
                        // No dialog is shown once the activity is finishing. The dialog is still
                        // stored in the field, so a later message can see it as not showing.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                    // A later message whose first 72 characters equal Restart confirms the
                    // restart. Restart is cleared and the success toast is shown. BooleanRestart
                    // stays false, so no new prompt appears until OnClick sets it true.
                    if (!Restart.equals("") && Restart.equals(s[7].toString().substring(0, 72)) && !BooleanRestart) {
                        Restart = "";
                        BToast.showText(act,getResources().getString(R.string.RestartSuccess),AllSanpDate.BToast_time);
                    }
                }
            } else {
                // Fewer than eight fields, or an s[7] shorter than 25 characters, marks the data
                // as unusable. isRadioButton false blocks every tab change, and the user is asked
                // to reset.
                isRadioButton = false;
                BToast.showText(act,getResources().getString(R.string.Setting_error_please_reset),AllSanpDate.BToast_time);
            }
        }
    }

    /**
     * Registers a LocalBroadcastManager receiver for "showPro". On ConnectionChannel it closes the
     * builder dialog and redraws from the last saved message; on BeingKicked or
     * AbnormalDisconnection it only shows a toast. Each call replaces the receiver registered before.
     */
    private void gethander() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(act);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showPro");
        if (br != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    Cancelmbuilderdialog();
                    getserverdata();
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the receiver each time the activity becomes visible. Together with onStop,
        // this means broadcasts that arrive while the activity is stopped are not processed.
        gethander();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop and nulls br. The next gethander call then has nothing
        // left to unregister.
        if (br != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(br);
            br = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the F loop. Without this, the Handler would keep reposting runnable, which refers
        // to this activity, after destruction.
        handlers4.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Runs on every accepted tab change. When connected, it requests fresh data with F, calls
     * setmbuilderdialog and re-registers the receiver through gethander, which first drops the
     * previous one. BeingKicked and AbnormalDisconnection only show a toast, and other statuses do
     * nothing.
     */
    private void ScrollView() {
        if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
            MinaInstructions.instruction("F");
            setmbuilderdialog();
            gethander();
        }
        if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
            BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
        }
        if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
            BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
        }
    }

    /**
     * 点击监听事件ToggleButton
     */
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Each toggle id becomes an "<id>_true" or "<id>_false" key for AllViewOnClick. Adding a
        // toggle therefore needs three things: a case here, a key branch in AllViewOnClick, and a
        // listener line in the setviewN method of its tab.
        switch (v.getId()) {
            case R.id.s2_tb1:
                if (isChecked) {
                    AllViewOnClick("s2_tb1_true");
                } else {
                    AllViewOnClick("s2_tb1_false");
                }
                break;

            case R.id.s3_tb1:
                if (isChecked) {
                    AllViewOnClick("s3_tb1_true");
                } else {
                    AllViewOnClick("s3_tb1_false");
                }
                break;
            case R.id.s3_tb2:
                if (isChecked) {
                    AllViewOnClick("s3_tb2_true");
                } else {
                    AllViewOnClick("s3_tb2_false");
                }
                break;
            case R.id.s2_tb2:
                if (isChecked) {
                    AllViewOnClick("s2_tb2_true");
                } else {
                    AllViewOnClick("s2_tb2_false");
                }
                break;
            case R.id.s3_tb3:
                if (isChecked) {
                    AllViewOnClick("s3_tb3_true");
                } else {
                    AllViewOnClick("s3_tb3_false");
                }
                break;
            case R.id.s3_tb4:
                if (isChecked) {
                    AllViewOnClick("s3_tb4_true");
                } else {
                    AllViewOnClick("s3_tb4_false");
                }
                break;
            case R.id.s3_tb5:
                if (isChecked) {
                    AllViewOnClick("s3_tb5_true");
                } else {
                    AllViewOnClick("s3_tb5_false");
                }
                break;
            case R.id.s3_tb6:
                if (isChecked) {
                    AllViewOnClick("s3_tb6_true");
                } else {
                    AllViewOnClick("s3_tb6_false");
                }
                break;
            case R.id.s3_tb7:
                if (isChecked) {
                    AllViewOnClick("s3_tb7_true");
                } else {
                    AllViewOnClick("s3_tb7_false");
                }
                break;
            case R.id.s3_tb8:
                if (isChecked) {
                    AllViewOnClick("s3_tb8_true");
                } else {
                    AllViewOnClick("s3_tb8_false");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup v, int i) {
        // With valid data, each branch rewires listeners through its setviewN, shows only the
        // matching ScrollView, and refreshes through ScrollView(). It also stops the F loop and
        // resets S4 so the start control s4_tv7 is visible again. Without valid data, every branch
        // forces btn1 back on and shows the reset toast.
        if (btn1.getId() == i) {
            if (isRadioButton) {
                setview1();
                scrollview1.setVisibility(View.VISIBLE);
                scrollview2.setVisibility(View.GONE);
                scrollview3.setVisibility(View.GONE);
                scrollview4.setVisibility(View.GONE);
                ScrollView();
                handlers4.removeCallbacks(runnable);
                s4_tv7.setVisibility(View.VISIBLE);
                s4_tv8.setVisibility(View.GONE);
            } else {
                btn1.setChecked(true);
                btn2.setChecked(false);
                btn3.setChecked(false);
                btn4.setChecked(false);
                BToast.showText(act,getResources().getString(R.string.Setting_error_please_reset),AllSanpDate.BToast_time);
            }
        } else if (btn2.getId() == i) {
            if (isRadioButton) {
                setview2();
                scrollview1.setVisibility(View.GONE);
                scrollview2.setVisibility(View.VISIBLE);
                scrollview3.setVisibility(View.GONE);
                scrollview4.setVisibility(View.GONE);
                ScrollView();
                handlers4.removeCallbacks(runnable);
                s4_tv7.setVisibility(View.VISIBLE);
                s4_tv8.setVisibility(View.GONE);
            } else {
                btn1.setChecked(true);
                btn2.setChecked(false);
                btn3.setChecked(false);
                btn4.setChecked(false);
                BToast.showText(act,getResources().getString(R.string.Setting_error_please_reset),AllSanpDate.BToast_time);
            }
        } else if (btn3.getId() == i) {
            if (isRadioButton) {
                setview3();
                scrollview1.setVisibility(View.GONE);
                scrollview2.setVisibility(View.GONE);
                scrollview3.setVisibility(View.VISIBLE);
                scrollview4.setVisibility(View.GONE);
                ScrollView();
                handlers4.removeCallbacks(runnable);
                s4_tv7.setVisibility(View.VISIBLE);
                s4_tv8.setVisibility(View.GONE);
            } else {
                btn1.setChecked(true);
                btn2.setChecked(false);
                btn3.setChecked(false);
                btn4.setChecked(false);
                BToast.showText(act,getResources().getString(R.string.Setting_error_please_reset),AllSanpDate.BToast_time);
            }
        } else if (btn4.getId() == i) {
            if (isRadioButton) {
                setview4();
                scrollview1.setVisibility(View.GONE);
                scrollview2.setVisibility(View.GONE);
                scrollview3.setVisibility(View.GONE);
                scrollview4.setVisibility(View.VISIBLE);
                ScrollView();
                handlers4.removeCallbacks(runnable);
                s4_tv7.setVisibility(View.VISIBLE);
                s4_tv8.setVisibility(View.GONE);
            } else {
                btn1.setChecked(true);
                btn2.setChecked(false);
                btn3.setChecked(false);
                btn4.setChecked(false);
                BToast.showText(act,getResources().getString(R.string.Setting_error_please_reset),AllSanpDate.BToast_time);
            }
        }
    }

    /**
     * 点击事件
     */
    private void AllViewOnClick(String Identification) {
        // Only a ConnectionChannel status sends anything. With "is" set to "1", the key becomes a
        // 16-character pattern where one position carries the new digit and the rest are 'X'. That
        // position equals the index of the matching FX field minus one. For example, s3_rl6_3
        // sends "XXXXXXXXX3XXXXXX", with digit 3 at position 9, like FX10. Keys that match no
        // branch send nothing.
        if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
            Cancelmbuilderdialog();
            if (is.equals("1")) {
                if (Identification.equals("s2_tb1_true")) {//前风挡打开
                    MinaInstructions.instructionP("1XXXXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_tb1_false")) {
                    MinaInstructions.instructionP("0XXXXXXXXXXXXXXX");//前风挡关闭
                }
                if (Identification.equals("s2_tb2_true")) {//鸣笛开关开
                    MinaInstructions.instructionP("X1XXXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_tb2_false")) {
                    MinaInstructions.instructionP("X0XXXXXXXXXXXXXX");//鸣笛开关关闭
                }
                if (Identification.equals("s3_tb1_true")) {
                    MinaInstructions.instructionP("XXXXX1XXXXXXXXXX");
                }
                if (Identification.equals("s3_tb1_false")) {
                    MinaInstructions.instructionP("XXXXX0XXXXXXXXXX");
                }
                if (Identification.equals("s3_tb2_true")) {//阻力锁打开
                    MinaInstructions.instructionP("XXXXXXXX1XXXXXXX");
                }
                if (Identification.equals("s3_tb2_false")) {
                    MinaInstructions.instructionP("XXXXXXXX0XXXXXXX");//阻力锁关闭
                }
                if (Identification.equals("s3_tb3_true")) {//左前打开
                    MinaInstructions.instructionP("XXXXXXXXXX1XXXXX");
                }
                if (Identification.equals("s3_tb3_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXX0XXXXX");//左前关闭
                }
                if (Identification.equals("s3_tb4_true")) {//右前打开
                    MinaInstructions.instructionP("XXXXXXXXXXX1XXXX");
                }
                if (Identification.equals("s3_tb4_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXXX0XXXX");//右前关闭
                }
                if (Identification.equals("s3_tb5_true")) {//左后打开
                    MinaInstructions.instructionP("XXXXXXXXXXXX1XXX");
                }
                if (Identification.equals("s3_tb5_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXXXX0XXX");//左后关闭
                }
                if (Identification.equals("s3_tb6_true")) {//右后开
                    MinaInstructions.instructionP("XXXXXXXXXXXXX1XX");
                }
                if (Identification.equals("s3_tb6_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXXXXX0XX");//右后关闭
                }
                if (Identification.equals("s3_tb7_true")) {//1MIN布防
                    MinaInstructions.instructionP("XXXXXXXXXXXXXX1X");
                }
                if (Identification.equals("s3_tb7_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXXXXXX0X");//10S布防
                }
                if (Identification.equals("s3_tb8_true")) {//总开关开
                    MinaInstructions.instructionP("XXXXXXXXXXXXXXX1");
                }
                if (Identification.equals("s3_tb8_false")) {
                    MinaInstructions.instructionP("XXXXXXXXXXXXXXX0");//总开关关
                }
                if (Identification.equals("s2_rl3_5")) {//5分
                    MinaInstructions.instructionP("XX1XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl3_10")) {//10分
                    MinaInstructions.instructionP("XX2XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl3_15")) {//15分
                    MinaInstructions.instructionP("XX3XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl3_20")) {//20分
                    MinaInstructions.instructionP("XX4XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl3_30")) {//30分
                    MinaInstructions.instructionP("XX5XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl3_40")) {//40分
                    MinaInstructions.instructionP("XX6XXXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_7")) {//11.7V
                    MinaInstructions.instructionP("XXX2XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_8")) {//11.8V
                    MinaInstructions.instructionP("XXX3XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_9")) {//11.9V
                    MinaInstructions.instructionP("XXX4XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_0")) {//12.0V
                    MinaInstructions.instructionP("XXX5XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_1")) {//12.1V
                    MinaInstructions.instructionP("XXX6XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_2")) {//12.2V
                    MinaInstructions.instructionP("XXX7XXXXXXXXXXXX");
                }
                if (Identification.equals("s2_rl4_3")) {//12.3V
                    MinaInstructions.instructionP("XXX8XXXXXXXXXXXX");
                }
                if (Identification.equals("s3_rl1_1")) {//不熄火拨锁
                    MinaInstructions.instructionP("XXXX0XXXXXXXXXXX");
                }
                if (Identification.equals("s3_rl1_2")) {//熄火拨锁
                    MinaInstructions.instructionP("XXXX1XXXXXXXXXXX");
                }
                if (Identification.equals("s3_rl1_3")) {//拨锁关闭
                    MinaInstructions.instructionP("XXXX2XXXXXXXXXXX");
                }
                if (Identification.equals("s3_rl3_1")) {//ON状态设置
                    MinaInstructions.instructionP("XXXXXX0XXXXXXXXX");
                }
                if (Identification.equals("s3_rl3_2")) {//ON挡自动落锁
                    MinaInstructions.instructionP("XXXXXX1XXXXXXXXX");
                }
                if (Identification.equals("s3_rl3_3")) {//ON挡自动落锁(解除ON挡)
                    MinaInstructions.instructionP("XXXXXX2XXXXXXXXX");
                }
                if (Identification.equals("s3_rl4_3")) {//3S
                    MinaInstructions.instructionP("XXXXXXX0XXXXXXXX");
                }
                if (Identification.equals("s3_rl4_6")) {//6S
                    MinaInstructions.instructionP("XXXXXXX1XXXXXXXX");
                }
                if (Identification.equals("s3_rl4_9")) {//9S
                    MinaInstructions.instructionP("XXXXXXX2XXXXXXXX");
                }
                if (Identification.equals("s3_rl6_0")) {//关闭
                    MinaInstructions.instructionP("XXXXXXXXX0XXXXXX");
                }
                if (Identification.equals("s3_rl6_1")) {//车门
                    MinaInstructions.instructionP("XXXXXXXXX1XXXXXX");
                }
                if (Identification.equals("s3_rl6_2")) {//天窗
                    MinaInstructions.instructionP("XXXXXXXXX2XXXXXX");
                }
                if (Identification.equals("s3_rl6_3")) {//车门+天窗
                    MinaInstructions.instructionP("XXXXXXXXX3XXXXXX");
                }
                if (Identification.equals("s3_rl6_4")) {//关闭落锁
                    MinaInstructions.instructionP("XXXXXXXXX4XXXXXX");
                }
                if (Identification.equals("s3_rl6_5")) {//车门落锁
                    MinaInstructions.instructionP("XXXXXXXXX5XXXXXX");
                }
                if (Identification.equals("s3_rl6_6")) {//天窗落锁
                    MinaInstructions.instructionP("XXXXXXXXX6XXXXXX");
                }
                if (Identification.equals("s3_rl6_7")) {//车门+天窗
                    MinaInstructions.instructionP("XXXXXXXXX7XXXXXX");
                }
            } else if (is.equals("2")) {
                tab1dialogpasswardno();
            }
        }
        // When kicked or disconnected, the display is redrawn from the last saved message. If that
        // message is well-formed, text a popup wrote just before this call returns to the saved
        // value. A toast then explains why nothing was sent.
        if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
            getserverdata();
            BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
        }
        if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
            getserverdata();
            BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
        }
    }

    /**
     * Handles the s2_rl5 restart row. When connected and "is" is "1", it sets BooleanRestart true
     * so the restart prompt can appear again, then sends Vehicle_StatusR_4680. The disconnected
     * and kicked branches mirror AllViewOnClick: redraw from saved data, then show a toast.
     */
    private void OnClick() {
        if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
            Cancelmbuilderdialog();
            if (is.equals("1")) {
                BooleanRestart = true;
                MinaInstructions.Vehicle_StatusR_4680();
            } else if (is.equals("2")) {
                tab1dialogpasswardno();
            }
        }
        if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
            getserverdata();
            BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
        }
        if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
            getserverdata();
            BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
        }
    }

    @Override
    public void onClick(View v) {
        // back leaves for TabActivity, as the hardware back key does. Each selection row opens a
        // SelectS2TimePopupWindow anchored at the bottom of ll_main. The chosen label is written
        // to the row's text view at once, then mapped back to an AllViewOnClick key by string
        // comparison. The offered labels must therefore equal the strings compared in the
        // listener.
        switch (v.getId()) {
            case R.id.back:
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
            case R.id.s2_rl3:
                final String[] time = {getResources().getString(R.string.Five_minutes), getResources().getString(R.string.Ten_minutes),
                        getResources().getString(R.string.Fifteen_minutes), getResources().getString(R.string.Twenty_minutes),
                        getResources().getString(R.string.Thirty_minutes), getResources().getString(R.string.Forty_minutes)};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, time);
                // The listener is attached after showAtLocation, and it is in place before any
                // choice can be made in the new popup.
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s2_tv1.setText(mode);
                        if (mode.equals(getResources().getString(R.string.Five_minutes))) {
                            AllViewOnClick("s2_rl3_5");
                        } else if (mode.equals(getResources().getString(R.string.Ten_minutes))) {
                            AllViewOnClick("s2_rl3_10");
                        } else if (mode.equals(getResources().getString(R.string.Fifteen_minutes))) {
                            AllViewOnClick("s2_rl3_15");
                        } else if (mode.equals(getResources().getString(R.string.Twenty_minutes))) {
                            AllViewOnClick("s2_rl3_20");
                        }else if (mode.equals(getResources().getString(R.string.Thirty_minutes))) {
                            AllViewOnClick("s2_rl3_30");
                        }else if (mode.equals(getResources().getString(R.string.Forty_minutes))) {
                            AllViewOnClick("s2_rl3_40");
                        }
                    }
                });
                break;
            case R.id.s2_rl4:
                // Each label maps to key s2_rl4_N, where N is the last digit of the voltage. For
                // example, "12.1V" maps to s2_rl4_1, which AllViewOnClick sends as digit 6 at
                // position 3.
                String[] Voltage = {"11.7V", "11.8V", "11.9V", "12.0V", "12.1V", "12.2V", "12.3V"};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, Voltage);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s2_tv2.setText(mode);
                        if (mode.equals("11.7V")) {
                            AllViewOnClick("s2_rl4_7");
                        } else if (mode.equals("11.8V")) {
                            AllViewOnClick("s2_rl4_8");
                        } else if (mode.equals("11.9V")) {
                            AllViewOnClick("s2_rl4_9");
                        } else if (mode.equals("12.0V")) {
                            AllViewOnClick("s2_rl4_0");
                        }else if (mode.equals("12.1V")) {
                            AllViewOnClick("s2_rl4_1");
                        }else if (mode.equals("12.2V")) {
                            AllViewOnClick("s2_rl4_2");
                        }else if (mode.equals("12.3V")) {
                            AllViewOnClick("s2_rl4_3");
                        }
                    }
                });
                break;
            // The restart row has no popup and goes straight to OnClick. It is reachable only
            // while tab 2 is wired and getserverdata has made s2_rl5 visible.
            case R.id.s2_rl5:
                OnClick();
                break;
            case R.id.s3_rl1:
                String[] name = {getResources().getString(R.string.No_no_flameout_brake_latch_lock), getResources().getString(R.string.No_a_flameout_brake_latch_lock),
                        getResources().getString(R.string.Brake_latch_and_lock_off)};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, name);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s3_tv1.setText(mode);
                        if (mode.equals(getResources().getString(R.string.No_no_flameout_brake_latch_lock))) {
                            AllViewOnClick("s3_rl1_1");
                        } else if (mode.equals(getResources().getString(R.string.No_a_flameout_brake_latch_lock))) {
                            AllViewOnClick("s3_rl1_2");
                        } else if (mode.equals(getResources().getString(R.string.Brake_latch_and_lock_off))) {
                            AllViewOnClick("s3_rl1_3");
                        }
                    }
                });
                break;
            case R.id.s3_rl3:
                String[] on = {getResources().getString(R.string.ON_set_up), getResources().getString(R.string.ON_Lock_the_door_set_up),
                        getResources().getString(R.string.Unlock_ON_Lock_the_door_set_up)};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, on);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s3_tv2.setText(mode);
                        if (mode.equals(getResources().getString(R.string.ON_set_up))) {
                            AllViewOnClick("s3_rl3_1");
                        } else if (mode.equals(getResources().getString(R.string.ON_Lock_the_door_set_up))) {
                            AllViewOnClick("s3_rl3_2");
                        } else if (mode.equals(getResources().getString(R.string.Unlock_ON_Lock_the_door_set_up))) {
                            AllViewOnClick("s3_rl3_3");
                        }
                    }
                });
                break;
            case R.id.s3_rl4:
                // The comparison in the listener below uses exactly these lowercase labels, and
                // each maps to digit 0, 1 or 2 at pattern position 7.
                String[] time1 = {"3s", "6s", "9s"};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, time1);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s3_tv3.setText(mode);
                        if (mode.equals("3s")) {
                            AllViewOnClick("s3_rl4_3");
                        } else if (mode.equals("6s")) {
                            AllViewOnClick("s3_rl4_6");
                        } else if (mode.equals("9s")) {
                            AllViewOnClick("s3_rl4_9");
                        }
                    }
                });
                break;
            case R.id.s3_rl6:
                // Labels are listed in mode order 0 to 7. The listener maps each back to
                // s3_rl6_0..s3_rl6_7, so the pattern digit equals the mode number.
                String[] Pattern = {getResources().getString(R.string.Window_up_mode_0), getResources().getString(R.string.Window_up_mode_1),
                        getResources().getString(R.string.Window_up_mode_2), getResources().getString(R.string.Window_up_mode_3),
                        getResources().getString(R.string.Window_up_mode_4), getResources().getString(R.string.Window_up_mode_5),
                        getResources().getString(R.string.Window_up_mode_6), getResources().getString(R.string.Window_up_mode_7)};
                s2timepopuwindow = new SelectS2TimePopupWindow(act, Pattern);
                s2timepopuwindow.showAtLocation((View) act.findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                s2timepopuwindow.setSexListener(new SelectModePopupWindow.OnSexListener() {
                    @Override
                    public void onClick(String mode) {
                        s3_tv4.setText(mode);
                        if (mode.equals(getResources().getString(R.string.Window_up_mode_0))) {
                            AllViewOnClick("s3_rl6_0");
                        } else if (mode.equals(getResources().getString(R.string.Window_up_mode_1))) {
                            AllViewOnClick("s3_rl6_1");
                        } else if (mode.equals(getResources().getString(R.string.Window_up_mode_2))) {
                            AllViewOnClick("s3_rl6_2");
                        } else if (mode.equals(getResources().getString(R.string.Window_up_mode_3))) {
                            AllViewOnClick("s3_rl6_3");
                        }else if (mode.equals(getResources().getString(R.string.Window_up_mode_4))) {
                            AllViewOnClick("s3_rl6_4");
                        }else if (mode.equals(getResources().getString(R.string.Window_up_mode_5))) {
                            AllViewOnClick("s3_rl6_5");
                        }else if (mode.equals(getResources().getString(R.string.Window_up_mode_6))) {
                            AllViewOnClick("s3_rl6_6");
                        }else if (mode.equals(getResources().getString(R.string.Window_up_mode_7))) {
                            AllViewOnClick("s3_rl6_7");
                        }
                    }
                });
                break;
            // Only when connected, this starts the once-per-second F loop after an initial 1000 ms
            // delay and swaps s4_tv7 for s4_tv8. Because s4_tv7 is GONE while the loop runs, the
            // runnable cannot be posted twice from here.
            case R.id.s4_tv7:
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    s4_tv7.setVisibility(View.GONE);
                    s4_tv8.setVisibility(View.VISIBLE);
                    handlers4.postDelayed(runnable, 1000);
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
                }
                break;
            // Stops the F loop and shows s4_tv7 again, but only when connected. In other states
            // the loop keeps running and a toast is shown instead.
            case R.id.s4_tv8:
                if (AllSanpDate.getMianServiceStatus().equals("ConnectionChannel")) {
                    s4_tv7.setVisibility(View.VISIBLE);
                    s4_tv8.setVisibility(View.GONE);
                    handlers4.removeCallbacks(runnable);
                }
                if (AllSanpDate.getMianServiceStatus().equals("BeingKicked")) {
                    BToast.showText(act,getResources().getString(R.string.The_current_vehicle_has_been_logged_in_by_other_users),AllSanpDate.BToast_time);
                }
                if (AllSanpDate.getMianServiceStatus().equals("AbnormalDisconnection")) {
                    BToast.showText(act,getResources().getString(R.string.AbnormalDisconnection_),AllSanpDate.BToast_time);
                }
                break;
            default:
                break;
        }
    }

    /**
     * S1 is display-only. Every row click listener and toggle listener is cleared, so nothing on
     * the other tabs can send commands while this tab is shown.
     */
    private void setview1() {
        s2_rl5.setOnClickListener(null);
        s2_rl4.setOnClickListener(null);
        s2_rl3.setOnClickListener(null);
        s3_rl1.setOnClickListener(null);
        s3_rl3.setOnClickListener(null);
        s3_rl4.setOnClickListener(null);
        s3_rl6.setOnClickListener(null);
        s4_tv7.setOnClickListener(null);
        s4_tv8.setOnClickListener(null);
        s2_tb1.setOnCheckedChangeListener(null);
        s2_tb2.setOnCheckedChangeListener(null);
        s3_tb1.setOnCheckedChangeListener(null);
        s3_tb2.setOnCheckedChangeListener(null);
        s3_tb3.setOnCheckedChangeListener(null);
        s3_tb4.setOnCheckedChangeListener(null);
        s3_tb5.setOnCheckedChangeListener(null);
        s3_tb6.setOnCheckedChangeListener(null);
        s3_tb7.setOnCheckedChangeListener(null);
        s3_tb8.setOnCheckedChangeListener(null);
    }

    /**
     * S2: the standby time, voltage and restart rows, s2_tb1 and s2_tb2 respond.
     */
    private void setview2() {
        s2_rl5.setOnClickListener(this);
        s2_rl4.setOnClickListener(this);
        s2_rl3.setOnClickListener(this);
        s3_rl1.setOnClickListener(null);
        s3_rl3.setOnClickListener(null);
        s3_rl4.setOnClickListener(null);
        s3_rl6.setOnClickListener(null);
        s4_tv7.setOnClickListener(null);
        s4_tv8.setOnClickListener(null);
        s2_tb1.setOnCheckedChangeListener(this);
        s2_tb2.setOnCheckedChangeListener(this);
        s3_tb1.setOnCheckedChangeListener(null);
        s3_tb2.setOnCheckedChangeListener(null);
        s3_tb3.setOnCheckedChangeListener(null);
        s3_tb4.setOnCheckedChangeListener(null);
        s3_tb5.setOnCheckedChangeListener(null);
        s3_tb6.setOnCheckedChangeListener(null);
        s3_tb7.setOnCheckedChangeListener(null);
        s3_tb8.setOnCheckedChangeListener(null);
    }

    /**
     * S3 attaches its four selection rows and s3_tb1..s3_tb8. s2_tb2 also keeps a listener here,
     * while s2_tb1 and all S2 rows are cleared.
     */
    private void setview3() {
        s2_rl5.setOnClickListener(null);
        s2_rl4.setOnClickListener(null);
        s2_rl3.setOnClickListener(null);
        s3_rl1.setOnClickListener(this);
        s3_rl3.setOnClickListener(this);
        s3_rl4.setOnClickListener(this);
        s3_rl6.setOnClickListener(this);
        s4_tv7.setOnClickListener(null);
        s4_tv8.setOnClickListener(null);
        s2_tb1.setOnCheckedChangeListener(null);
        s2_tb2.setOnCheckedChangeListener(this);
        s3_tb1.setOnCheckedChangeListener(this);
        s3_tb2.setOnCheckedChangeListener(this);
        s3_tb3.setOnCheckedChangeListener(this);
        s3_tb4.setOnCheckedChangeListener(this);
        s3_tb5.setOnCheckedChangeListener(this);
        s3_tb6.setOnCheckedChangeListener(this);
        s3_tb7.setOnCheckedChangeListener(this);
        s3_tb8.setOnCheckedChangeListener(this);
    }

    /**
     * S4 enables only s4_tv7 and s4_tv8, which start and stop the F loop. Every setting control is
     * detached.
     */
    private void setview4() {
        s2_rl5.setOnClickListener(null);
        s2_rl4.setOnClickListener(null);
        s2_rl3.setOnClickListener(null);
        s3_rl1.setOnClickListener(null);
        s3_rl3.setOnClickListener(null);
        s3_rl4.setOnClickListener(null);
        s3_rl6.setOnClickListener(null);
        s4_tv7.setOnClickListener(this);
        s4_tv8.setOnClickListener(this);
        s2_tb1.setOnCheckedChangeListener(null);
        s2_tb2.setOnCheckedChangeListener(null);
        s3_tb1.setOnCheckedChangeListener(null);
        s3_tb2.setOnCheckedChangeListener(null);
        s3_tb3.setOnCheckedChangeListener(null);
        s3_tb4.setOnCheckedChangeListener(null);
        s3_tb5.setOnCheckedChangeListener(null);
        s3_tb6.setOnCheckedChangeListener(null);
        s3_tb7.setOnCheckedChangeListener(null);
        s3_tb8.setOnCheckedChangeListener(null);
    }

    private void setview5() {
        s2_rl4.setOnClickListener(this);
        s2_rl3.setOnClickListener(this);
        s3_rl1.setOnClickListener(this);
        s3_rl3.setOnClickListener(this);
        s3_rl4.setOnClickListener(this);
        s3_rl6.setOnClickListener(this);
        s4_tv7.setOnClickListener(this);
        s4_tv8.setOnClickListener(this);
        s2_tb1.setOnCheckedChangeListener(this);
        s2_tb2.setOnCheckedChangeListener(this);
        s3_tb1.setOnCheckedChangeListener(this);
        s3_tb2.setOnCheckedChangeListener(this);
        s3_tb3.setOnCheckedChangeListener(this);
        s3_tb4.setOnCheckedChangeListener(this);
        s3_tb5.setOnCheckedChangeListener(this);
        s3_tb6.setOnCheckedChangeListener(this);
        s3_tb7.setOnCheckedChangeListener(this);
        s3_tb8.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back view and is consumed. Any other key returns false
        // without calling super.onKeyDown, so it is reported as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
            return true;
        }
        return false;
    }
}
