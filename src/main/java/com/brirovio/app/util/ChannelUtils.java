/*
 * Reads the MAIN_CHANNEL and SUB_CHANNEL values through AppUtil using the application instance,
 * and tests the main channel against fixed names. Calling equals on the literal makes a null
 * channel count as no match.
 */
package com.brirovio.app.util;

import com.brirovio.dd.MainApplication;

/**
 * 渠道判断工具类
 */

public class ChannelUtils {
    public static boolean isDsRoot() {
        String mainChannel = getMainChannel();
        return "dsroot".equals(mainChannel);
    }

    public static String getMainChannel() {
        return AppUtil.getChannelValue(MainApplication.getInstance(),"MAIN_CHANNEL");
    }

    public static String getSubChannel() {
        return AppUtil.getChannelValue(MainApplication.getInstance(),"SUB_CHANNEL");
    }

    public static boolean isDsGl() {
        String mainChannel = getMainChannel();
        return "dsgl".equals(mainChannel);
    }
}
