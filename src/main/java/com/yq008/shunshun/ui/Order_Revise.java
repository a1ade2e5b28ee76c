/*
 * Edits one stored weekly schedule entry: the time, a duration, a weekday and a repeat flag.
 * onCreate reads the entry from the intent extras and splits its start time into s. intentview
 * then builds the widgets and presets them from those values. The hour and minute wheels write
 * into the time and minu fields, while the weekday and repeat choices are kept in the static
 * AllSanpDate store. Both are written once at load and again whenever the user changes them. When
 * confirm is tapped, setdata2 reads time, minu, AllSanpDate and the duration wheel, posts an
 * "addWeek" request, and returns to Order if the server reports success.
 */
package com.yq008.shunshun.ui;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.WheelView;
import com.yq008.shunshun.ui.Wheel.AbstractWheel;
import com.yq008.shunshun.ui.Wheel.AbstractWheelView;
import com.yq008.shunshun.ui.Wheel.NumericWheelAdapter;
import com.yq008.shunshun.ui.Wheel.OnWheelChangedListener;
import com.yq008.shunshun.ui.Wheel.OnWheelClickedListener;
import com.yq008.shunshun.ui.Wheel.OnWheelScrollListener;
import com.yq008.shunshun.ui.adapter.WheelViewAdapter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on AbActivityLoginAfter for initParams, sendJsonObjectPost, openActivityandfinish,
 * OnFailed and ActivityScreenAdaptation. The back button, the back key and a successful save all
 * leave through openActivityandfinish(Order.class).
 */
public class Order_Revise extends AbActivityLoginAfter implements View.OnClickListener {
    /**
     * Both wheels use adapters whose ranges start at 0, so a wheel index is the hour or minute it
     * shows. time and minu can therefore copy getCurrentItem directly.
     */
    private AbstractWheelView hours;
    private AbstractWheelView mins;
    private static final String TAG = "AddOrder";
    private LinearLayout back;
    private LinearLayout tvsure;
    private WheelView wv_select;
    private TextView tvline1, tvline2;
    /**
     * These hold the hour and minute that setdata2 sends. They start at 1 and are overwritten by
     * gethours/getmins and by the wheel listeners.
     */
    int time = 1, minu = 1;
    private boolean timeChanged = false;
    /**
     * The order of these labels matches the indices of wv_select. getwv_select and setdata2
     * translate between index and minutes with this same order, for example index 3 ↔ "30".
     */
    String[] mode = { "5", "10", "15", "30", "45" };
    String Mmode = "5";
    /**
     * Set to true while a wheel drag is in progress, so the changing listener skips intermediate
     * values. The values are recorded once, when scrolling finishes.
     */
    private boolean timeScrolled = false;

    RadioGroup rg_select1;
    RadioButton rb_1;
    RadioButton rb_2;
    RadioButton rb_3;
    RadioButton rb_4;
    RadioButton rb_5;
    RadioButton rb_6;
    RadioButton rb_7;
    LinearLayout ll;
    TextView tv,tv10;
    ToggleButton tb;

    RelativeLayout.LayoutParams params;
    TextView tvname,tvminu;
    int hight;

    String getCar_id = "";
    String getId = "";
    String getIs_do = "";
    String getIs_repeat = "";
    String getStar_longtime = "";
    String getStar_time = "";
    String getWeek_day = "";
    /**
     * Holds the start time split on ':'. gethours may rewrite s[0] in place when it strips a
     * leading zero.
     */
    String[] s;
    int hour,minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addorder);

        this.ActivityScreenAdaptation();

        // Every extra read here must be present. getExtras() returning null, or a null
        // getIs_repeat, getStar_longtime or getStar_time, throws later when equals or split is
        // called on it. getWeek_day is only compared with "x".equals(...), so a null weekday
        // simply matches nothing.
        Bundle bb = getIntent().getExtras();
        getCar_id=bb.getString("getCar_id");
        getId =bb.getString("getId");
        getIs_do =bb.getString("getIs_do");
        getIs_repeat =bb.getString("getIs_repeat");
        getStar_longtime =bb.getString("getStar_longtime");
        getStar_time =bb.getString("getStar_time");
        // The split turns "7:05" into s[0] = "7" and s[1] = "05". gethours accepts s[0] with or
        // without zero padding, and getmins expects s[1] as exactly two digits.
        s=getStar_time.split("[:]");
        getWeek_day =bb.getString("getWeek_day");
        // Must run after all the extras and s are assigned, because it presets every widget from
        // them.
        intentview();
    }

    private void intentview() {

        tvname = (TextView)findViewById(R.id.tvname);
        tvname.setText(getResources().getString(R.string.Modify_reservation));

        wv_select = (WheelView) findViewById(R.id.wv_select);
        wv_select.setItemBoderColor(R.color.gray999999);
        // The adapter has to be attached before getwv_select calls setCurrentItem, so the index
        // refers to the five-entry list. For example, a duration of "15" selects index 2.
        wv_select.setViewAdapter(new ModeAdapter());
        getwv_select();

        rg_select1 = (RadioGroup) findViewById(R.id.rg_select1);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);
        rb_6 = (RadioButton) findViewById(R.id.rb_6);
        rb_7 = (RadioButton) findViewById(R.id.rb_7);
        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);
        rb_3.setOnClickListener(this);
        rb_4.setOnClickListener(this);
        rb_5.setOnClickListener(this);
        rb_6.setOnClickListener(this);
        rb_7.setOnClickListener(this);
        // Runs only after all seven rb_ fields are assigned, since getweek clears and checks them.
        getweek();
        ll=(LinearLayout)findViewById(R.id.ll);
        tv=(TextView)findViewById(R.id.tv);
        tb=(ToggleButton)findViewById(R.id.tb);

        // "2" means repeat (toggle on) and "1" means no repeat (toggle off). Any other value
        // leaves the toggle at its layout default and keeps whatever repeat value AllSanpDate
        // already held.
        if (getIs_repeat.equals("2")){
            tb.setChecked(true);
            tv.setText(getResources().getString(R.string.repeat));
            AllSanpDate.setRepeat("2");
        }else if (getIs_repeat.equals("1")){
            tb.setChecked(false);
            tv.setText(getResources().getString(R.string.Non_repetition));
            AllSanpDate.setRepeat("1");
        }

        // Measures the label with no constraints to get its natural height, which then sizes the
        // toggle.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        // The toggle is 1.5 times the text height and keeps a 110:63 width-to-height ratio. For
        // example, a text height of 40 gives 40*3/2 = 60, and the width is 60*110/63 = 104 after
        // integer division. The cast requires tb's parent to be a RelativeLayout, or a
        // ClassCastException is thrown.
        hight =tv.getMeasuredHeight()*3/2;
        params =(RelativeLayout.LayoutParams) tb.getLayoutParams();
        params.height=hight;
        params.width=hight*110/63;
        tb.setLayoutParams(params);
        // Registered after the initial setChecked, so the preset does not pass through here. Later
        // toggles apply the same "2"/"1" mapping as the preset.
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tv.setText(getResources().getString(R.string.repeat));
                    AllSanpDate.setRepeat("2");
                }else {
                    tv.setText(getResources().getString(R.string.Non_repetition));
                    AllSanpDate.setRepeat("1");
                }
            }
        });

        tvsure = (LinearLayout) findViewById(R.id.tvsure);

        hours = (AbstractWheelView) findViewById(R.id.hours);
        mins = (AbstractWheelView) findViewById(R.id.mins);

        // Hours run 0..23 and minutes 0..59, with minutes shown as two digits ("%02d"). With
        // cyclic wheels, scrolling past 23 or 59 wraps back to 0.
        hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
        hours.setCyclic(true);
        mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
        mins.setCyclic(true);
        initWheelStyle(hours);
        initWheelStyle(mins);

        addChangingListener(mins, "min");
        addChangingListener(hours, "hour");

        // A change reported while no drag is active (timeScrolled false) copies both wheels into
        // time and minu. Both fields are read together, so turning either wheel refreshes both.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!timeScrolled) {
                    timeChanged = true;
                    time = hours.getCurrentItem();
                    minu = mins.getCurrentItem();
                    timeChanged = false;
                }
            }
        };
        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);

        // Tapping a visible item scrolls the tapped wheel to it with animation. The resulting
        // change then reaches the listeners above.
        OnWheelClickedListener click = new OnWheelClickedListener(){
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);

        // Brackets a drag. Start suppresses the changing listener, and finish records the final
        // hour and minute. Without the finish step, a drag would leave time and minu at their
        // pre-drag values.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener(){
            public void onScrollingStarted(AbstractWheel wheel) {
                timeScrolled = true;
            }
            public void onScrollingFinished(AbstractWheel wheel) {
                timeScrolled = false;
                timeChanged = true;
                time = hours.getCurrentItem();
                minu = mins.getCurrentItem();
                timeChanged = false;
            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);

        // The presets run after adapters and listeners are attached. Each preset also assigns time
        // or minu itself, so the fields match the wheels even if no listener fires.
        gethours();
        getmins();

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityandfinish(Order.class);
            }
        });

        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the edited values. The screen stays open until the server answers.
                setdata2();
            }
        });
    }

    /**
     * Compares s[1] with each two-digit string from "00" to "59". A match moves the wheel to that
     * index and copies it into minu, so "07" gives index 7 and minu 7. Any other text, such as "7"
     * or "60", leaves mins and minu unchanged. A start time with no ':' leaves s with one element,
     * and reading s[1] then throws ArrayIndexOutOfBoundsException.
     */
    private void getmins() {
        if (s[1].equals("59")){
            mins.setCurrentItem(59);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("00")){
            mins.setCurrentItem(0);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("01")){
            mins.setCurrentItem(1);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("02")){
            mins.setCurrentItem(2);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("03")){
            mins.setCurrentItem(3);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("04")){
            mins.setCurrentItem(4);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("05")){
            mins.setCurrentItem(5);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("06")){
            mins.setCurrentItem(6);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("07")){
            mins.setCurrentItem(7);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("08")){
            mins.setCurrentItem(8);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("09")){
            mins.setCurrentItem(9);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("10")){
            mins.setCurrentItem(10);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("11")){
            mins.setCurrentItem(11);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("12")){
            mins.setCurrentItem(12);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("13")){
            mins.setCurrentItem(13);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("14")){
            mins.setCurrentItem(14);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("15")){
            mins.setCurrentItem(15);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("16")){
            mins.setCurrentItem(16);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("17")){
            mins.setCurrentItem(17);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("18")){
            mins.setCurrentItem(18);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("19")){
            mins.setCurrentItem(19);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("20")){
            mins.setCurrentItem(20);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("21")){
            mins.setCurrentItem(21);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("22")){
            mins.setCurrentItem(22);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("23")){
            mins.setCurrentItem(23);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("24")){
            mins.setCurrentItem(24);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("25")){
            mins.setCurrentItem(25);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("26")){
            mins.setCurrentItem(26);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("27")){
            mins.setCurrentItem(27);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("28")){
            mins.setCurrentItem(28);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("29")){
            mins.setCurrentItem(29);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("30")){
            mins.setCurrentItem(30);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("31")){
            mins.setCurrentItem(31);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("32")){
            mins.setCurrentItem(32);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("33")){
            mins.setCurrentItem(33);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("34")){
            mins.setCurrentItem(34);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("35")){
            mins.setCurrentItem(35);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("36")){
            mins.setCurrentItem(36);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("37")){
            mins.setCurrentItem(37);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("38")){
            mins.setCurrentItem(38);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("39")){
            mins.setCurrentItem(39);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("40")){
            mins.setCurrentItem(40);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("41")){
            mins.setCurrentItem(41);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("42")){
            mins.setCurrentItem(42);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("43")){
            mins.setCurrentItem(43);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("44")){
            mins.setCurrentItem(44);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("45")){
            mins.setCurrentItem(45);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("46")){
            mins.setCurrentItem(46);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("47")){
            mins.setCurrentItem(47);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("48")){
            mins.setCurrentItem(48);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("49")){
            mins.setCurrentItem(49);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("50")){
            mins.setCurrentItem(50);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("51")){
            mins.setCurrentItem(51);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("52")){
            mins.setCurrentItem(52);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("53")){
            mins.setCurrentItem(53);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("54")){
            mins.setCurrentItem(54);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("55")){
            mins.setCurrentItem(55);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("56")){
            mins.setCurrentItem(56);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("57")){
            mins.setCurrentItem(57);
            minu = mins.getCurrentItem();
        }
        if (s[1].equals("58")){
            mins.setCurrentItem(58);
            minu = mins.getCurrentItem();
        }
    }

    /**
     * A leading zero is dropped first, so "07" is read as "7". Only the strings "0" through "23"
     * then move the wheel; anything else leaves the hour wheel and time at their previous values.
     */
    private void gethours() {
        // Only a two-character value starting with '0' is shortened: "07" becomes "7" and "00"
        // becomes "0". "10" and "7" pass through unchanged.
        if (s[0].length() == 2 && s[0].charAt(0) == '0')
            s[0] = s[0].substring(1);
        if (s[0].equals("0")){
            hours.setCurrentItem(0);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("1")){
            hours.setCurrentItem(1);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("2")){
            hours.setCurrentItem(2);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("3")){
            hours.setCurrentItem(3);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("4")){
            hours.setCurrentItem(4);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("5")){
            hours.setCurrentItem(5);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("6")){
            hours.setCurrentItem(6);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("7")){
            hours.setCurrentItem(7);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("8")){
            hours.setCurrentItem(8);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("9")){
            hours.setCurrentItem(9);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("0")){
            hours.setCurrentItem(0);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("10")){
            hours.setCurrentItem(10);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("11")){
            hours.setCurrentItem(11);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("12")){
            hours.setCurrentItem(12);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("13")){
            hours.setCurrentItem(13);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("14")){
            hours.setCurrentItem(14);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("15")){
            hours.setCurrentItem(15);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("16")){
            hours.setCurrentItem(16);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("17")){
            hours.setCurrentItem(17);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("18")){
            hours.setCurrentItem(18);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("19")){
            hours.setCurrentItem(19);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("20")){
            hours.setCurrentItem(20);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("21")){
            hours.setCurrentItem(21);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("22")){
            hours.setCurrentItem(22);
            time = hours.getCurrentItem();
        }
        if (s[0].equals("23")){
            hours.setCurrentItem(23);
            time = hours.getCurrentItem();
        }
    }

    /**
     * Maps the duration in minutes to its index in mode; this is the inverse of the mapping in
     * setdata2. A value outside 5/10/15/30/45 leaves the wheel on whatever item it starts with.
     */
    private void getwv_select() {
        if (getStar_longtime.equals("5")){
            wv_select.setCurrentItem(0);
        }
        if (getStar_longtime.equals("10")){
            wv_select.setCurrentItem(1);
        }
        if (getStar_longtime.equals("15")){
            wv_select.setCurrentItem(2);
        }
        if (getStar_longtime.equals("30")){
            wv_select.setCurrentItem(3);
        }
        if (getStar_longtime.equals("45")){
            wv_select.setCurrentItem(4);
        }
    }

    /**
     * Initializes wheel
     *
     * @param wheel the wheel
     */
    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(true);
        // Six rows are visible at once, and a black drawable marks the selected row.
        wheel.setVisibleItems(6);
        wheel.setActiveCoeff(0.8f);
        wheel.setPassiveCoeff(0.6f);
        wheel.setSelectionDivider(new ColorDrawable(Color.BLACK));
    }

    /**
     * Adds a changing listener to the wheel that does nothing
     *
     * @param wheel   the wheel
     */
    private void addChangingListener(final AbstractWheel wheel, final String string) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * The weekday code "1".."6" checks rb_1..rb_6, and "0" checks rb_7. The same code is stored
     * with AllSanpDate.setDate, and setdata2 sends it as week_day. Any other code leaves every
     * button cleared and the stored date untouched.
     */
    private void getweek() {
        setRadioButton();
        if ("0".equals(getWeek_day)) {
            AllSanpDate.setDate("0");
            rb_7.setChecked(true);
        } else if ("1".equals(getWeek_day)) {
            AllSanpDate.setDate("1");
            rb_1.setChecked(true);
        } else if ("2".equals(getWeek_day)) {
            AllSanpDate.setDate("2");
            rb_2.setChecked(true);
        }else if ("3".equals(getWeek_day)) {
            AllSanpDate.setDate("3");
            rb_3.setChecked(true);
        }else if ("4".equals(getWeek_day)) {
            AllSanpDate.setDate("4");
            rb_4.setChecked(true);
        }else if ("5".equals(getWeek_day)) {
            AllSanpDate.setDate("5");
            rb_5.setChecked(true);
        }else if ("6".equals(getWeek_day)) {
            AllSanpDate.setDate("6");
            rb_6.setChecked(true);
        }
    }

    /**
     * Builds the request from the current UI state rather than from the original extras. The only
     * extras passed through are is_do and id.
     */
    private void setdata2() {
        String minu1=minu+"";
        String time1 =time+"";
        // Left-pads both parts to two digits. For example, time 7 and minu 5 become "07:05", while
        // 12 and 30 stay "12:30".
        if (minu1.length()==1)
            minu1 ="0"+minu1;
        if (time1.length()==1)
            time1 = "0"+time1;
            Map<String, String> param = initParams("addWeek");
        // The car id comes from whichever car screen AllSanpDate names. "CarInfo3" uses
        // CarListData2.id and "FirstCarInfo" uses CarData.id. Any other name adds no car_id to the
        // request.
        if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
            param.put("car_id", CarListData2.id);
        }else if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")){
            param.put("car_id", CarData.id);
        }
        // week_day and is_repeat are read from AllSanpDate, which getweek, onClick and the toggle
        // listener keep current.
        param.put("week_day", AllSanpDate.getDate());
        param.put("star_time", time1+":"+minu1);
        param.put("is_repeat", AllSanpDate.getRepeat());
        param.put("is_do", getIs_do);
        param.put("user_id", UserData.user_id);
        param.put("id", getId);
        // Translates the wheel index back to minutes: 0→"5", 1→"10", 2→"15", 3→"30", 4→"45". An
        // index outside 0..4 adds no star_longtime.
        if (wv_select.getCurrentItem()==0){
            param.put("star_longtime", "5");
        }
        if (wv_select.getCurrentItem()==1){
            param.put("star_longtime", "10");
        }
        if (wv_select.getCurrentItem()==2){
            param.put("star_longtime", "15");
        }
        if (wv_select.getCurrentItem()==3){
            param.put("star_longtime", "30");
        }
        if (wv_select.getCurrentItem()==4){
            param.put("star_longtime", "45");
        }
        sendJsonObjectPost(param, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue=jObj.getJSONObject("retvalue");
                    // Status 1 shows the server message and returns to Order. Status 0 shows the
                    // message and stays on this screen. Any other status does nothing.
                    if (retvalue.getInt("status") == 1) {
                        BToast.showText(Order_Revise.this,retvalue.getString("msg"),AllSanpDate.BToast_time);
                        openActivityandfinish(Order.class);
                    }else if (retvalue.getInt("status") == 0){
                        BToast.showText(Order_Revise.this,retvalue.getString("msg"),AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                // Runs the callback's base failure handling first, then the activity's own
                // OnFailed.
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    /**
     * Feeds the five duration labels to wv_select, where row i shows mode[i]. getItemsCount
     * follows mode.length, so adding a label also requires extending getwv_select and setdata2.
     */
    private class ModeAdapter implements WheelViewAdapter {
        public int getItemsCount() {
            return mode.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            mView mview;
            // New rows are inflated, styled and tagged with a holder once. A recycled row reuses
            // its tagged holder and keeps its style, so only the text is set again below.
            if (convertView == null) {
                mview = new mView();
                convertView = LayoutInflater.from(Order_Revise.this).inflate(R.layout.item_birth_year, parent, false);
                ScreenAdapterTools.getInstance().loadView(convertView);
                mview.tempValue = (TextView) convertView.findViewById(R.id.tempValue);
                mview.tempValue.setTextColor(Color.BLACK);
                mview.tempValue.setTextSize(16);
                mview.tempValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                convertView.setTag(mview);
            } else {
                mview = (mView) convertView.getTag();
            }
            mview.tempValue.setText(mode[index]);
            return convertView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        class mView {
            private TextView tempValue;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs under the tag "AddOrder"; it restores no state.
        Log.i(TAG, "onRestart called.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the back button and consumes the event. Other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openActivityandfinish(Order.class);
            return true;
        }
        return false;
    }

    /**
     * Clears all seven buttons, because getweek and onClick each check one button by hand and
     * would otherwise leave an earlier choice checked.
     */
    private void setRadioButton(){
        rb_1.setChecked(false);
        rb_2.setChecked(false);
        rb_3.setChecked(false);
        rb_4.setChecked(false);
        rb_5.setChecked(false);
        rb_6.setChecked(false);
        rb_7.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // Clears first, then checks the tapped button and stores its weekday code. rb_7 stores
        // "0", which matches the mapping in getweek, so a reloaded "0" checks rb_7 again.
        setRadioButton();
        switch (view.getId()){
            case R.id.rb_1:
                rb_1.setChecked(true);
                AllSanpDate.setDate("1");
                break;
            case R.id.rb_2:
                rb_2.setChecked(true);
                AllSanpDate.setDate("2");
                break;
            case R.id.rb_3:
                rb_3.setChecked(true);
                AllSanpDate.setDate("3");
                break;
            case R.id.rb_4:
                rb_4.setChecked(true);
                AllSanpDate.setDate("4");
                break;
            case R.id.rb_5:
                rb_5.setChecked(true);
                AllSanpDate.setDate("5");
                break;
            case R.id.rb_6:
                rb_6.setChecked(true);
                AllSanpDate.setDate("6");
                break;
            case R.id.rb_7:
                rb_7.setChecked(true);
                AllSanpDate.setDate("0");
                break;
        }
    }
}
