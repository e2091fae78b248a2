package com.brirovio.dd.ui.msg;

/**
 * Process-wide mutable flags. Both start false and nothing here changes them.
 */
public class MsgFlags {

    public static boolean enabled = false;
    public static boolean visible = false;
}
