/*
 * Dialog themed with WidgetDialog whose Builder uses MessageDialogBuilder with cancelable false,
 * so Back does not close it; create() enables link taps when the message is Spanned.
 */
package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * Not-cancelable dialog whose message may hold clickable spans (the terms and privacy links).
 */
public class CustomDialogNotSpannableString extends Dialog {

    public CustomDialogNotSpannableString(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialogNotSpannableString> {

        public Builder(Context context) {
            // false reaches setCancelable in create().
            super(context, false);
        }

        @Override
        protected CustomDialogNotSpannableString newDialog() {
            return new CustomDialogNotSpannableString(context);
        }
    }
}
