/*
 * Sets the JVM default locale and the given context's resource configuration to a language-only
 * Locale, so later resource lookups through that context use it.
 */
package com.yq008.shunshun.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the language the given context resolves its resources in ("zh", "en", ...).
 */
public class AppLanguageUtils {

    public static void changeAppLanguage(Context context, String code) {
        Locale locale = new Locale(code);
        // This also changes the default for locale-sensitive formatting across the whole process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
