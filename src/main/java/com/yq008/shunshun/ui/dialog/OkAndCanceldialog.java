package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yq008.shunshun.R;

/**
 * OK/cancel dialog with a title and a message; Back and a tap outside close it.
 */
public class OkAndCanceldialog extends Dialog {

    public OkAndCanceldialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<OkAndCanceldialog> {

        public Builder(Context context) {
            super(context, true);
        }

        @Override
        protected OkAndCanceldialog newDialog() {
            return new OkAndCanceldialog(context);
        }
    }
}
