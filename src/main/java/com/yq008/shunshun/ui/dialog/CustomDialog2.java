package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Wait dialog: a title and a message over a spinner, no buttons; closed by its caller.
 */
public class CustomDialog2 extends Dialog {

    public CustomDialog2(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialog2> {

        public Builder(Context context) {
            super(context, true);
        }

        @Override
        protected CustomDialog2 newDialog() {
            return new CustomDialog2(context);
        }
    }
}
