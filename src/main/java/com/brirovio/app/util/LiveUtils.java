/*
 * Helpers for the live screens. They compute a layout offset, decide availability from which play
 * and push activities are running, de-duplicate and remove Anchor entries by equals, manage gift
 * combo loop ids and scale progress. The list helpers either copy or modify the caller's lists in
 * place. updateGiftCombo relies on generateLoopId for fresh ids.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.widget.ProgressBar;

import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LiveUtils {
    public static int getPkLayoutTopMargin(){
        // A fixed 84+34+18 = 136 dp, converted to pixels, plus the status bar height.
        return DimenUtils.dp2px(84+34+18) + StatusBarUtils.getStatusBarHeight();
    }

    public static boolean isLiveRoomAvailable() {
        Activity playActivity = ActivityManager.getInstance().getRunningTargetActivity(LivePlayActivity.class.getName());
        Activity pushActivity = ActivityManager.getInstance().getRunningTargetActivity(LivePushActivity.class.getName());

        // Returns true when neither activity runs, or when only the play activity runs and its
        // room type is not LIVE_1V1. A running push activity always gives false.
        if (playActivity == null && pushActivity == null) {
            return true;
        } else if (playActivity == null) {
            return false;
        } else if (pushActivity == null) {
            return LiveRoomType.LIVE_1V1 != ((LivePlayActivity)playActivity).getRoomType();
        } else {
            return false;
        }
    }

    public static ArrayList<Anchor> removeDuplicateAnchors(List<? extends Anchor> destList) {
        ArrayList<Anchor> retList = new ArrayList<>();

        for (Anchor anchor:destList) {
            if (!retList.contains(anchor)) {
                retList.add(anchor);
            }
        }

        return retList;
    }

    public static long generateLoopId() {
        // The result lies in the range 1 to 10000 inclusive.
        long loopId = new SecureRandom().nextInt(10000) + 1L;
        Logger2.logDebug("generateLoopId", String.format(Locale.getDefault(), "loopId: %d", loopId));

        return loopId;
    }

    public static void updateGiftCombo(Gift gift) {
        long currTime = System.currentTimeMillis();
        // Taps more than 3000 ms apart start a new loop id. Closer taps keep the current id, or
        // get one if none is set. Example: with a last time of 1000, a tap at 3500 keeps the id
        // and a tap at 4500 replaces it.
        if ((currTime - gift.getLastComboTime()) > 3000) {
            gift.setLoopId(LiveUtils.generateLoopId());
        } else {
            if (gift.getLoopId() == null) {
                gift.setLoopId(LiveUtils.generateLoopId());
            }
        }

        gift.setLastComboTime(currTime);
    }

    public static void removeAnchorsIn(List<? extends Anchor> srcList, List<? extends Anchor> destList) {
        for (Iterator<? extends Anchor> iterator = destList.iterator(); iterator.hasNext();) {
            Anchor item = iterator.next();
            if (srcList.contains(item)) {
                iterator.remove();
            }
        }
    }

    /**
     * count is the 1-based position in the list as first seen, counting removed items. Each match
     * is removed until one sits before expectedIndex; that match returns true and leaves later
     * matches in place. Example: for [A,B,A], anchor A and expectedIndex 2, the first A is removed
     * and the method returns true. With expectedIndex 1, both A entries are removed and it returns
     * false.
     */
    public static boolean removeAnchorOccurrences(List<? extends Anchor> list, Anchor anchor, int expectedIndex) {
        int count = 0;
        for (Iterator<? extends Anchor> iterator = list.iterator(); iterator.hasNext();) {
            count++;
            Anchor item = iterator.next();
            if (anchor.equals(item)) {
                iterator.remove();
                if (count < expectedIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    public static int calculateProgress(ProgressBar bar, int step, int timeLen) {
        // The zero check avoids dividing by zero. Example: step 30, max 100 and timeLen 120 give
        // 25.
        if (0 == step || 0 == timeLen) {
            return 0;
        }

        return step * bar.getMax() / timeLen;
    }
}
