package com.yq008.shunshun;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.yq008.shunshun.util.AppLanguageUtils;
import com.yq008.shunshun.util.ForegroundCallbacks;

import org.litepal.LitePal;

import java.util.UUID;

import cn.xiay.util.SPUtil;

/**
 * The Application. Sets up what every screen takes for granted: the local database (LitePal), the
 * settings store of the request layer (SPUtil) with this device's id, sent as "sign" with every
 * request, the foreground/background watch (ForegroundCallbacks), and the language the user chose in
 * SwitchLanguage, if any.
 */
public class MyApp extends Application {
    private static Context context;

    /** The app's settings; the screens share the same store (the default preferences). */
    public SharedPreferences sp;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        LitePal.initialize(this);
        SPUtil.init(this);
        if (SPUtil.getString("imei") == null) {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SPUtil.putString("imei", id != null ? id : UUID.randomUUID().toString().replace("-", ""));
        }
        ForegroundCallbacks.get(this);
        String language = getSharedPreferences("SwitchLanguage", 0).getString("SwitchLanguage", "");
        if (!language.equals("")) {
            AppLanguageUtils.changeAppLanguage(this, language);
        }
    }
}
