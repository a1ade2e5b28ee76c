package com.yq008.shunshun.ab;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Base of the one-field input screens: the field takes the focus and the soft keyboard opens.
 */
public abstract class AbActivity1ShowSoftInputFromWindow2 extends AbActivityLoginAfter {

    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
