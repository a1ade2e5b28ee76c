package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Message dialog with a title, a message and two buttons; Back and a tap outside close it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialog> {

        public Builder(Context context) {
            super(context, true);
        }

        @Override
        protected CustomDialog newDialog() {
            return new CustomDialog(context);
        }
    }
}
