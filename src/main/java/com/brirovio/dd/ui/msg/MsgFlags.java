package com.brirovio.dd.ui.msg;

/**
 * Process-wide mutable flags. Both start false and nothing here changes them.
 */
public class MsgFlags {

    public static boolean chatOpen = false;
    public static boolean livePlayOpen = false;
}
