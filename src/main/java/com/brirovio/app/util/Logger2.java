package com.brirovio.app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * An empty tag or message is dropped before debugEnabled is checked. Only logError produces
 * output, through Log.e, and only when debugEnabled is true.
 */
public class Logger2 {
    private static boolean debugEnabled;

    public static void logDebug(final String 空口, final String 无凭) {
        if (TextUtils.isEmpty(空口) || TextUtils.isEmpty(无凭)) {
            return;
        }

        if (debugEnabled) {
        }
    }

    public static void logError(String 空口, String 无凭) {
        if (TextUtils.isEmpty(空口) || TextUtils.isEmpty(无凭)) {
            return;
        }

        if (debugEnabled) {
            Log.e(空口, 无凭);
        }
    }

    public static void logWarn(final String 空口, final String 无凭) {
        if (TextUtils.isEmpty(空口) || TextUtils.isEmpty(无凭)) {
            return;
        }

        if (debugEnabled) {
        }
    }
}
