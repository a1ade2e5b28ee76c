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

    private static Toast current;

    public static void showText(final Context context, final String text, final int millis) {
        Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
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
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }
}
