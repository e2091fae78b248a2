package com.brirovio.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language chosen by the user. It is kept in the "locale" preferences and applied to the
 * application and to each activity; with nothing chosen the system locale is used.
 */
public class LocaleUtil {
    private static final String PREFS = "locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String language = prefs.getString(KEY_LANGUAGE, null);
        return language == null ? null : new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Locale getLocale(Context context) {
        Locale locale = getSavedLocale(context);
        return locale != null ? locale : Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Saves locale and applies it to context's resources. A null context does nothing.
     */
    public static void setLocale(Context context, Locale locale) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
    }

    public static void applyLocale(Context context) {
        Locale locale = getSavedLocale(context);
        if (locale != null) {
            updateResources(context.getResources(), locale);
        }
    }

    /**
     * The base context with the saved locale, for attachBaseContext.
     */
    public static Context wrapContext(Context base) {
        Locale locale = getSavedLocale(base);
        if (locale == null) {
            return base;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
