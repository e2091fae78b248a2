/*
 * Thin wrappers that forward status bar styling, padding and height queries to StatusBarUtil.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;

public class StatusBarUtils {

    /**
     * The Context argument is not passed on; only the view reaches StatusBarUtil.
     */
    public static void setLightStatusBarOff(Context context, View paddingView) {
        StatusBarUtil.setLightStatusBarOff(paddingView);
    }

    public static void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        StatusBarUtil.setLightStatusBar(activity, isLightStatusBar);
    }

    public static void setStatusBarPadding(Context context, View paddingView) {
        StatusBarUtil.setStatusBarPadding(paddingView);
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight();
    }


    /**
     * A transparent status bar is the color setter with Color.TRANSPARENT.
     */
    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {

        StatusBarUtil.setStatusBarColor(activity, color);
    }

}
