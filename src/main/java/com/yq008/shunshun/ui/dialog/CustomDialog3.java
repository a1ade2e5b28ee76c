package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Message dialog with a title, a message and two buttons; Back and a tap outside close it.
 */
public class CustomDialog3 extends Dialog {

    public CustomDialog3(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialog3> {

        public Builder(Context context) {
            super(context, true);
        }

        @Override
        protected CustomDialog3 newDialog() {
            return new CustomDialog3(context);
        }
    }
}
