package com.brirovio.app.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps: a click on the same view within the interval of its last accepted click is
 * fast. Fast clicks do not move the accepted time.
 */
public class ClickUtil {
    private static final int DEFAULT_INTERVAL = 500;
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL);
    }

    public static boolean isFastClick(View view, int interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(view);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClicks.put(view, now);
        return false;
    }
}
