// Replacement for the unserved LitePal library: holds the Context DataSupport opens its database
// with. MyApp calls LitePal.initialize(this); until then the running Application is used.
package org.litepal;

import android.app.ActivityThread;
import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) context = ActivityThread.currentApplication();
        return context;
    }
}
