/*
 * Screen size helpers. The display width and height come from the resources' DisplayMetrics; the
 * usable window height comes from the activity's content view.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ScreenUtils {


    /**
     * Returns 0 for a null or destroyed activity, and also before layout, when view heights are
     * still 0.
     */
    public static int getWindowMaxHeight(Activity activity) {

        if (null == activity || activity.isDestroyed()) {
            return 0;
        }

        View decorView = activity.getWindow().getDecorView();
        int decorViewHeight = decorView.getHeight();
        // This is the height of the content view, not the screen. The decorView height is read
        // only for the debug log.
        int displayHeight = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
        int vis = decorView.getSystemUiVisibility();
        Logger2.logDebug("ScreenUtils", "getWindowMaxHeight  decorViewHeight = " + decorViewHeight + " displayHeight = " + displayHeight + " vis = " + vis + "  statusbarHeight = " + StatusBarUtils.getStatusBarHeight() + "   " + ((vis & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) == 0));
        // Content laid out behind the status bar: subtract the status bar height
        if ((vis & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) != 0) {
            displayHeight -= StatusBarUtils.getStatusBarHeight();
        }

        return displayHeight;
    }


    public static int getDisplayHeight(Context context) {

        return context.getResources().getDisplayMetrics().heightPixels;

    }


    public static int getDisplayWidth(Context context) {


        return context.getResources().getDisplayMetrics().widthPixels;

    }
}
