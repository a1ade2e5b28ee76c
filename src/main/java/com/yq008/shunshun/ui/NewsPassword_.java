/*
 * Shows a six-digit keypad that must be passed before the user reaches the News screen, and any
 * other exit goes back to the tab screen. Digit buttons go through onClick into setpasswordText,
 * which fills the six MyPasswordTextView slots in order, and the delete button empties them in
 * reverse through deletepassText. When the sixth slot reports a change, its listener joins all six
 * slots and compares the result with the password stored in the shared preferences. A match opens
 * News and finishes this screen; a mismatch shows an error toast and clears every slot so entry
 * starts over.
 */
package com.yq008.shunshun.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yq008.shunshun.MyApp;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.loginnum.MyPasswordTextView;
import com.yq008.shunshun.ui.tab.TabActivity;

/**
 * 消息-6位密码数字键盘
 */
public class NewsPassword_ extends AbActivityLoginAfter implements View.OnClickListener {
    MyApp application;
    LinearLayout layout;
    /**
     * Taken from the application object in onCreate, and read only when a full six-digit entry is
     * compared against the value under "USER_PassWard".
     */
    public SharedPreferences sp;
    private MyPasswordTextView et_pwd1;
    private MyPasswordTextView et_pwd2;
    private MyPasswordTextView et_pwd3;
    private MyPasswordTextView et_pwd4;
    private MyPasswordTextView et_pwd5;
    private MyPasswordTextView et_pwd6;

    /**
     * Holds the joined contents of the filled slots; the sixth-slot listener rebuilds it before
     * comparing, and deletepassText rebuilds it after each removal.
     */
    private String inputpassword = "";

    /**
     * Digit keys, the delete key and the back button; all of them use this activity as their click
     * listener.
     */
    private ImageView NumOne;
    private ImageView NumTow;
    private ImageView NumThree;
    private ImageView NumFour;
    private ImageView NumFives;
    private ImageView NumSix;
    private ImageView NumSeven;
    private ImageView NumEight;
    private ImageView NumNine;
    private ImageView NumZero;
    private ImageView passworddelete;
    private ImageView img_name;
    private ImageView back;

    private ProgressBar progressBar;

    /**
     * The views are looked up in initView before initPasswordListen runs, because the listeners
     * are attached to the slot fields that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registpassword_);
        ActivityScreenAdaptation();

        application = (MyApp) getApplication();
        sp = application.sp;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        layout = (LinearLayout) findViewById(R.id.layout);
        layout.setVisibility(View.VISIBLE);
        initView();
        initPasswordListen();
    }

    /***
     * 密码监听
     * **/
    private void initPasswordListen() {
        et_pwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String content) {
                if (TextUtils.isEmpty(content)) {
                } else {
                }
            }
        });
        // Only the sixth slot triggers the check, since setpasswordText fills slots strictly in
        // order and the sixth is filled last.
        et_pwd6.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String content) {
                // The joined string reaches length 6 only when every slot holds one digit;
                // entering 1,2,3,4,5,6 gives "123456".
                inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent() + et_pwd4.getTextContent() + et_pwd5.getTextContent() + et_pwd6.getTextContent();
                // A shorter string, such as the one produced when the slots are cleared below, is
                // ignored, so clearing cannot start another comparison.
                if (inputpassword.length() == 6) {
                    if (inputpassword.equals(sp.getString("USER_PassWard", ""))) {
                        openActivityandfinish(News.class);
                    } else {
                        // Clearing all six slots resets the entry, so the next key press goes into
                        // the first slot again.
                        BToast.showText(act, getResources().getString(R.string.Password_error), AllSanpDate.BToast_time);
                        et_pwd1.setTextContent("");
                        et_pwd2.setTextContent("");
                        et_pwd3.setTextContent("");
                        et_pwd4.setTextContent("");
                        et_pwd5.setTextContent("");
                        et_pwd6.setTextContent("");
                    }
                }
            }
        });
    }

    /**
     * Puts the digit into the first empty slot, checked from the first slot to the sixth. With
     * three slots filled, a press of "7" goes into the fourth slot. With all six filled, no branch
     * matches and the press is ignored.
     */
    private void setpasswordText(String num) {
        if (TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent(num);
        } else if (TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent(num);

        } else if (TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent(num);

        } else if (TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent(num);

        } else if (TextUtils.isEmpty(et_pwd5.getTextContent())) {
            et_pwd5.setTextContent(num);
        } else if (TextUtils.isEmpty(et_pwd6.getTextContent())) {
            et_pwd6.setTextContent(num);
            initPasswordListen();
        }

    }

    /**
     * Each digit key is registered here, and its id is mapped to a digit in onClick, so a new key
     * needs an entry in both places.
     */
    private void initView() {
        NumOne = (ImageView) findViewById(R.id.NumOne);
        NumTow = (ImageView) findViewById(R.id.NumTow);
        NumThree = (ImageView) findViewById(R.id.NumThree);
        NumFour = (ImageView) findViewById(R.id.NumFour);
        NumFives = (ImageView) findViewById(R.id.NumFives);
        NumSix = (ImageView) findViewById(R.id.NumSix);
        NumSeven = (ImageView) findViewById(R.id.NumSeven);
        NumEight = (ImageView) findViewById(R.id.NumEight);
        NumNine = (ImageView) findViewById(R.id.NumNine);
        NumZero = (ImageView) findViewById(R.id.NumZero);

        NumOne.setOnClickListener(this);
        NumTow.setOnClickListener(this);
        NumThree.setOnClickListener(this);
        NumFour.setOnClickListener(this);
        NumFives.setOnClickListener(this);
        NumSix.setOnClickListener(this);
        NumSeven.setOnClickListener(this);
        NumEight.setOnClickListener(this);
        NumNine.setOnClickListener(this);
        NumZero.setOnClickListener(this);

        et_pwd1 = (MyPasswordTextView) findViewById(R.id.et_pwd1);
        et_pwd2 = (MyPasswordTextView) findViewById(R.id.et_pwd2);
        et_pwd3 = (MyPasswordTextView) findViewById(R.id.et_pwd3);
        et_pwd4 = (MyPasswordTextView) findViewById(R.id.et_pwd4);
        et_pwd5 = (MyPasswordTextView) findViewById(R.id.et_pwd5);
        et_pwd6 = (MyPasswordTextView) findViewById(R.id.et_pwd6);
        passworddelete = (ImageView) findViewById(R.id.passworddelete);
        img_name = (ImageView) findViewById(R.id.img_name);
        // The icon at the top of the screen is set in code from a drawable, not taken from the
        // layout.
        img_name.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.loginnumtextviewpassword, null));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        passworddelete.setOnClickListener(this);
    }

    /**
     * Returns no title text for the base activity.
     */
    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Cases match view ids, not the order they are written in; each digit key passes its digit as
     * a one-character string.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.NumOne:
                setpasswordText("1");
                break;
            case R.id.NumTow:
                setpasswordText("2");
                break;
            case R.id.NumThree:
                setpasswordText("3");
                break;
            case R.id.NumFour:
                setpasswordText("4");
                break;
            case R.id.NumZero:
                setpasswordText("0");
                break;
            case R.id.back:
                // Leaving through the back button goes to the tab activity instead of returning to
                // the previous screen, the same as the hardware back key.
                openActivityandfinishandsetMinaDataTab1(TabActivity.class);
                break;
            case R.id.NumFives:
                setpasswordText("5");
                break;
            case R.id.NumSix:
                setpasswordText("6");
                break;
            case R.id.NumSeven:
                setpasswordText("7");
                break;
            case R.id.NumEight:
                setpasswordText("8");
                break;
            case R.id.NumNine:
                setpasswordText("9");
                break;
            case R.id.passworddelete:
                deletepassText();
                break;
        }
    }

    /**
     * Consumes the back key by returning true after opening the tab activity. Every other key
     * returns false without calling the superclass, which reports it as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                openActivityandfinishandsetMinaDataTab1(TabActivity.class);
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Empties the last filled slot, checked from the sixth down to the first, and rebuilds
     * inputpassword from the slots still filled. With "123" entered, the third slot is cleared and
     * inputpassword becomes "12". With no slot filled, nothing changes.
     */
    private void deletepassText() {
        if (!TextUtils.isEmpty(et_pwd6.getTextContent())) {
            et_pwd6.setTextContent("");
            inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent() + et_pwd4.getTextContent() + et_pwd5.getTextContent();
        } else if (!TextUtils.isEmpty(et_pwd5.getTextContent())) {
            et_pwd5.setTextContent("");
            inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent() + et_pwd4.getTextContent();
        } else if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent("");
            inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent();
        } else if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent("");
            inputpassword = et_pwd1.getTextContent() + et_pwd2.getTextContent();
        } else if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent("");
            inputpassword = et_pwd1.getTextContent();
        } else if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent("");
            inputpassword = "";
        }

    }
}
