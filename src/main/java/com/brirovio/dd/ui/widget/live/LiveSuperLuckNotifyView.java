/*
 * Each LiveSuperLuck becomes a LiveNotification of style SUPER_LUCK and goes to the base view's
 * addNotification. enqueue passes 1 as the second argument and showSuperLuck passes 0. The owner
 * check runs on every call, so lifecycleOwner is optional; while it is null, every win is taken.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.dream.like.lite.R;

/**
 * The super luck banner: "name won N diamonds with" and the super luck icon. Wins arriving after
 * the owner is destroyed are dropped.
 */
public class LiveSuperLuckNotifyView extends LiveNotifyView {

    /**
     * Read on each call rather than observed, so a new owner takes effect with the next win.
     */
    public LifecycleOwner lifecycleOwner;

    public LiveSuperLuckNotifyView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSuperLuckNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void enqueue(LiveSuperLuck superLuck) {
        if (isOwnerAlive()) {
            addNotification(toNotification(superLuck), 1);
        }
    }

    /**
     * Like enqueue, but ahead of the wins already waiting.
     */
    public void showSuperLuck(LiveSuperLuck superLuck) {
        if (isOwnerAlive()) {
            addNotification(toNotification(superLuck), 0);
        }
    }

    public void stop() {
        reset();
    }

    private boolean isOwnerAlive() {
        // Only the DESTROYED state blocks a win; a created or stopped owner still accepts wins.
        return lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private LiveNotification toNotification(LiveSuperLuck superLuck) {
        LiveUser user = superLuck.getUser();
        LiveNotification notification = new LiveNotification();
        notification.setStyle(LiveNotification.Style.SUPER_LUCK);
        // Stays empty for a win with no user; uid and avatar are then left unset and the name span
        // is empty.
        String name = "";
        if (user != null) {
            notification.setUid(user.getUid());
            notification.setAvatar(user.getAvatar());
            name = user.getName() == null ? "" : user.getName();
        }
        // The name comes from the user and is html-escaped, so a name like <b>x</b> shows as typed
        // instead of becoming markup. The fixed strings and the reward number go in as they are,
        // and &nbsp; keeps the spans apart.
        notification.setHtml("<font color='#FFE878'>" + TextUtils.htmlEncode(name) + "</font>&nbsp;"
                + "<font color='#FFFFFF'>" + getContext().getString(R.string.win) + "</font>&nbsp;"
                + "<font color='#FFE878'>" + superLuck.getTotalReward() + "</font>&nbsp;"
                + "<font color='#FFFFFF'>" + getContext().getString(R.string.diamonds_with) + "</font>");
        return notification;
    }
}
