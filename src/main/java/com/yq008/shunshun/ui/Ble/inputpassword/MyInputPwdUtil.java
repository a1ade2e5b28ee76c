/*
 * Wraps one InputPwdView in a title-less Dialog that is built once in the constructor and reused
 * by every show and hide. The listener passed to setListener goes to the view and is also kept
 * here, so that cancelling the dialog can report it.
 */
package com.yq008.shunshun.ui.Ble.inputpassword;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * Shows InputPwdView in a dialog. Backing out of it counts as closing the pad.
 */
public class MyInputPwdUtil {
    public InputPwdView inputView;
    private final Dialog dialog;
    private InputPwdView.InputPwdListener listener;

    public MyInputPwdUtil(Context context) {
        inputView = new InputPwdView(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inputView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // The listener stays null until setListener is called, so a cancel before that
                // only closes the dialog.
                if (listener != null) {
                    listener.hide();
                }
            }
        });
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        this.listener = listener;
        inputView.setListener(listener);
    }

    /**
     * Opens the pad with an empty entry.
     */
    public void show() {
        inputView.clear();
        // Calling show while the pad is already up only clears the entry and does not show the
        // dialog again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        // Calling hide on a closed dialog does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
