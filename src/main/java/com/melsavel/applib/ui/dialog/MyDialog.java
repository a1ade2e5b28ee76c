package com.melsavel.applib.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the library.
 */
public class MyDialog {

    private final Context context;

    public MyDialog(Context context) {
        this.context = context;
    }

    /** Shows msg with a single cancel button that closes the dialog. */
    public void showCancle(String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
