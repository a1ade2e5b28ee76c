// Replacement for the unserved cn.xiay library: static string settings over one SharedPreferences
// file. MyApp calls SPUtil.init(this) first; until then the running Application is used.
package cn.xiay.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String FILE_NAME = "SPUtil";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context the cn.xiay helpers work with. */
    public static Context getContext() {
        if (appContext == null) appContext = ActivityThread.currentApplication();
        return appContext;
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when none is stored. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
