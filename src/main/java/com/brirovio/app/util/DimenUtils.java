/*
 * Converts dp and sp values to whole pixels through AutoSizeUtils, using the application instance
 * as the context for display metrics.
 */
package com.brirovio.app.util;

import com.brirovio.dd.MainApplication;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DimenUtils {
    public static int dp2px(int value) {
        return AutoSizeUtils.dp2px(MainApplication.getInstance(), value);
    }

    public static int sp2px(int value) {
        return AutoSizeUtils.sp2px(MainApplication.getInstance(), value);
    }
}
