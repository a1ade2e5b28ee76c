package com.yq008.shunshun.ui.PopuWindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's toast: shows text for the given number of milliseconds. A new text replaces the one
 * still showing, and a call from a background thread is shown on the main thread.
 */
public class BToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void showText(final Context context, final String text, final int millis) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showText(context, text, millis);
                }
            });
            return;
        }
        if (current != null) {
            current.cancel();
        }
        final Toast toast = Toast.makeText(context, text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current = toast;
        toast.show();
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }
}
