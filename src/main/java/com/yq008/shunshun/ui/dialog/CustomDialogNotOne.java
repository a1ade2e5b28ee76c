package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Message dialog with a single button that only that button closes (not cancelable).
 */
public class CustomDialogNotOne extends Dialog {

    public CustomDialogNotOne(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialogNotOne> {

        public Builder(Context context) {
            super(context, false);
        }

        @Override
        protected CustomDialogNotOne newDialog() {
            return new CustomDialogNotOne(context);
        }
    }
}
