/*
 * Gates logging behind the static debugEnabled flag, which defaults to false. Every method returns
 * early when the tag or message is empty. logError writes through Log.e only when the flag is set.
 */
package com.brirovio.app.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {
    private static boolean debugEnabled;

    public static void logDebug(final String tag, final String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (debugEnabled) {
        }
    }

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void logWarn(final String tag, final String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (debugEnabled) {
        }
    }
}
