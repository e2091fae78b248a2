/*
 * Shows short or long toasts for text or string resources, always using the application instance
 * as context.
 */
package com.brirovio.app.util;

import android.widget.Toast;

import com.brirovio.dd.MainApplication;

public class ToastUtils {

    public static void showShortText(CharSequence text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongResId(int id) {
        String text = MainApplication.getInstance().getString(id);
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLongText(CharSequence text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShortResId(int id) {
        String text = MainApplication.getInstance().getString(id);
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
