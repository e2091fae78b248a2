package com.brirovio.app.util;

import android.content.pm.ApplicationInfo;

import com.brirovio.dd.MainApplication;

public class ScreenCaptureUtils {

    /**
     * Live rooms may be captured only in debuggable builds.
     */
    public static boolean isAllowed() {
        return (MainApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
