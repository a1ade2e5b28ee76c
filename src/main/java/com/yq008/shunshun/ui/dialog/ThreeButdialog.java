/*
 * Dialog themed with WidgetDialog and built by a cancelable MessageDialogBuilder, whose setButton3
 * opens up the third button slot.
 */
package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yq008.shunshun.R;

/**
 * Message dialog with a title, a message and three buttons.
 */
public class ThreeButdialog extends Dialog {

    public ThreeButdialog(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<ThreeButdialog> {

        public Builder(Context context) {
            // true lets Back close the dialog.
            super(context, true);
        }

        @Override
        protected ThreeButdialog newDialog() {
            return new ThreeButdialog(context);
        }

        public void setButton3(String text, DialogInterface.OnClickListener listener) {
            // Slot 2 sits between the negative and positive buttons, and its listener receives
            // BUTTON_NEUTRAL.
            setThirdButton(text, listener);
        }
    }
}
