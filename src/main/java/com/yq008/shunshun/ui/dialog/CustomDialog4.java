package com.yq008.shunshun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yq008.shunshun.R;

/**
 * Message dialog with a title, a message, two buttons and a third Bluetooth button.
 */
public class CustomDialog4 extends Dialog {

    public CustomDialog4(Context context) {
        super(context, R.style.WidgetDialog);
    }

    public static class Builder extends MessageDialogBuilder<CustomDialog4> {

        public Builder(Context context) {
            super(context, true);
        }

        @Override
        protected CustomDialog4 newDialog() {
            return new CustomDialog4(context);
        }

        /** The third button, offering the Bluetooth connection. */
        public void seBluetoothButton(String text, DialogInterface.OnClickListener listener) {
            setThirdButton(text, listener);
        }
    }
}
