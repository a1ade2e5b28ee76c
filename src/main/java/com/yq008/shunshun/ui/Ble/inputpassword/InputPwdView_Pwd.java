package com.yq008.shunshun.ui.Ble.inputpassword;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The entry field of InputPwdView; the layout limits it to InputPwdView.PWD_LENGTH characters.
 */
public class InputPwdView_Pwd extends EditText {

    public InputPwdView_Pwd(Context context) {
        super(context);
    }

    public InputPwdView_Pwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
