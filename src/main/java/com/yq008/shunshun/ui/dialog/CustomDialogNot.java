package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Message dialog with two buttons that only its buttons close (not cancelable).
 */
public class CustomDialogNot extends Dialog {

    public CustomDialogNot(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialogNot> {

        public Builder(Context context) {
            super(context, false);
        }

        @Override
        protected CustomDialogNot newDialog() {
            return new CustomDialogNot(context);
        }
    }
}
