/*
 * The base activity for the app's screens. On creation it keeps a new UserDate and a self
 * reference in act. It supplies the status bar and page header colours, a back button with the
 * app's back icon, and shortcuts that put a fragment into the fl_content container. After a back
 * button has been added, the back key closes the activity.
 */
package com.yq008.shunshun.ab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavel.applib.AppActivity;
import com.yq008.shunshun.R;
import com.yq008.shunshun.util.UserDate;

public abstract class AbActivity extends AppActivity {
    public AbActivity act;
    public UserDate userDate;
    public static final String PAR_KEY = "carinfo";

    RelativeLayout rl_page_head;
    TextView tv_pageHeadName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDate = new UserDate();
        act = this;
    }


    public void addBackBtn() {
        btn_back = addBackBtn(R.drawable.news_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When btn_back exists, only the back key is handled and any other key returns false
        // without reaching the superclass.
        boolean isupp = false;
        if (btn_back != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    closeActivity();
                    isupp = true;
                    break;
            }
        } else {
            isupp = super.onKeyDown(keyCode, event);
        }
        return isupp;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getStatusBarColor() {
        // This returns a colour resource id, while getPageHeaderColorResources returns a resolved
        // colour value.
        return R.color.backtop;
    }

    @Override
    public int getPageHeaderColorResources() {
        return getResources().getColor(R.color.white);
    }


    public boolean isLogin() {

        // Always reports true.
        return true;
    }

    public void replace(Fragment fragment) {
        // The fragment is not added to the back stack.
        replace(R.id.fl_content, fragment, false);
    }

    public void replace(Fragment fragment, boolean isAddToBack) {
        replace(R.id.fl_content, fragment, isAddToBack);
    }
}
