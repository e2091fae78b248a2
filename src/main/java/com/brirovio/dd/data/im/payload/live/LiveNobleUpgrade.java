/*
 * Holds a noble-upgrade event (icon, user name, jump URL and level) that Gson fills from its keys.
 * toSmallNotification converts it into the data object for LiveNotificationSmallView. The level is
 * mapped to a Noble.Level id, and that id is placed into a localized, colored HTML sentence.
 */
package com.brirovio.dd.data.im.payload.live;

import android.text.TextUtils;

import com.dream.like.lite.R;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间贵族升级通知] o・*・☆
 *
 */

public class LiveNobleUpgrade {

    @SerializedName("icon")
    private String icon;
    @SerializedName("userName")
    private String userName;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @SerializedName("level")
    private int level;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getUserName() {
        return userName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds the small-notification data. Only levels 1 to 8 are mapped. Any other level,
     * including the default 0, leaves nobleText as an empty string, and the message then ends with
     * an empty highlighted span.
     */
    public LiveNotificationSmallView.NotificationData toSmallNotification() {
        String nobleText = "";
        // For example, level 3 gives Noble.Level.noble3.id, and level 9 falls through with no case
        // and keeps "".
        switch (level){
            case 1:
                nobleText = Noble.Level.noble1.id;
                break;
            case 2:
                nobleText = Noble.Level.noble2.id;
                break;
            case 3:
                nobleText = Noble.Level.noble3.id;
                break;
            case 4:
                nobleText = Noble.Level.noble4.id;
                break;
            case 5:
                nobleText = Noble.Level.noble5.id;
                break;
            case 6:
                nobleText = Noble.Level.noble6.id;
                break;
            case 7:
                nobleText = Noble.Level.noble7.id;
                break;
            case 8:
                nobleText = Noble.Level.noble8.id;
                break;
        }
        String congratulation = MainApplication.getInstance().getString(R.string.congratulation);
        // The user name is HTML-escaped before it is inserted between font tags.
        String name = TextUtils.htmlEncode(String.valueOf(userName));
        String onUpgradeTo = MainApplication.getInstance().getString(R.string.on_upgrade_to);
        // Passes the icon, the noble-upgrade background drawable, the built HTML, the jump URL and
        // an empty final string, in that order.
        return new LiveNotificationSmallView.NotificationData(
                this.icon, R.drawable.bg_noble_upgrade,
                "<font color='" + "#FFFFFF" + "'>" + congratulation + "</font>" + "&nbsp;" +
                        "<font color='" + "#FFE878" + "'>" + name + "</font>" + "&nbsp;" +
                        "<font color='" + "#FFFFFF" + "'>" + onUpgradeTo + "</font>" + "&nbsp;" +
                        "<font color='" + "#FFE878" + "'>" + nobleText + "</font>" + "&nbsp;",
                this.jumpUrl, ""
        );
    }
}
