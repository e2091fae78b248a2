/*
 * Lazily created singleton over one private SharedPreferences file named after the app_name string
 * resource, offering boolean reads and writes.
 */
package com.brirovio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dream.like.lite.R;
import com.brirovio.dd.MainApplication;

public class Prefs {
    private final SharedPreferences preferences;
    private static Prefs instance;

    private Prefs() {
        preferences = MainApplication.getInstance().getSharedPreferences(MainApplication.getInstance().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static Prefs getInstance() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
