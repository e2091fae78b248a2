/*
 * One bullet-screen message: the sending LiveUser, its text, an int style, and two flags for VIP
 * and noble styling, all read through getters.
 */
package com.brirovio.dd.data.model;

import com.brirovio.dd.data.im.payload.live.LiveUser;

public class BulletScreen {
    private LiveUser user;
    private String text;
    private int style;
    private boolean vipStyle;
    private boolean nobleStyle;

    public LiveUser getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }

    public boolean isVipStyle() {
        return vipStyle;
    }

    public boolean isNobleStyle() {
        return nobleStyle;
    }
}
