/*
 * Holds one static notifyProgress helper, whose body does nothing with its arguments.
 */
package com.brirovio.dd.ui.widget;

public final class PkInviteUtils {
    public static void notifyProgress(PkInviteProgressView.ProgressListener listener, long time) {}
}
