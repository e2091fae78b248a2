/*
 * Watches the activity's decor view for global layout passes and reports the soft keyboard height,
 * or reports that the keyboard has closed. attach stores the activity and registers a
 * LayoutListener, which calls computeKeyboardState on each layout. detach unregisters the listener
 * and clears both fields; after that, any layout callback that still arrives returns early. The
 * keyboard is treated as open when the visible frame is under 80% of the decor height. Closing is
 * reported only after an open state was seen, and it is posted 50 ms later through a main-thread
 * Handler.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightHelper {
    private Activity activity;
    private LayoutListener layoutListener = null;

    /**
     * Removes the listener before adding it, so calling this again does not register it twice.
     */
    private void addLayoutListener() {
        if(layoutListener != null && activity != null) {
            removeLayoutListener();
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void removeLayoutListener() {
        if(layoutListener != null && activity != null) {
            // remove GlobalLayoutListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Replaces any previous listener object without unregistering it, so call detach before
     * attaching again.
     */
    public KeyboardHeightHelper attach(Activity activity, KeyboardListener keyboardListener) {
        this.activity = activity;
        layoutListener = new LayoutListener(keyboardListener);
        addLayoutListener();
        return this;
    }

    public void detach() {
        removeLayoutListener();
        layoutListener = null;
        activity = null;
    }

    /**
     * The open test compares the visible frame height with the decor view height. The height
     * calculation also subtracts the part of the decor view beyond the display height. For
     * example, with a decor height of 2000, a visible frame from 60 to 1200, and 1920 display
     * pixels: ratio = 1140/2000 = 0.57, which counts as open; extraH = 80; and keyboardHeight =
     * 2000 - 1140 - 80 = 780.
     */
    public Pair<Boolean, Integer> computeKeyboardState(Activity activity) {
        Rect r = new Rect();
        View contentView = activity.getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        int contentViewBottom = contentView.getHeight();
        int displayHeight = r.bottom - r.top;
        double screenRatio = (double) displayHeight / contentViewBottom;
        boolean isOpen = screenRatio < 0.8;
        int extraH = contentViewBottom - ScreenUtils.getDisplayHeight(activity);
        int keyboardHeight = contentViewBottom - displayHeight - extraH;
        return Pair.create(isOpen, keyboardHeight);
    }


    public interface KeyboardListener {
        /**
         * invoke on layout while the keyboard is shown
         *
         * @param keyboardHeight keyboard height
         */
        void onKeyboardHeightChanged(int keyboardHeight);

        /**
         * invoke when keyboard hidden
         */
        void onKeyboardHidden();
    }

    /**
     * Inner class: it reads the outer activity field directly, so detach also stops it.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private boolean keyboardShown = false;
        private KeyboardListener listener;
        /**
         * Message 0 is the delayed hide notification. It is delivered on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final int what = msg.what;
                switch (what) {
                    case 0:
                        if(listener != null) {
                            listener.onKeyboardHidden();
                        }
                        break;
                }
            }
        };

        public LayoutListener(KeyboardListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            if (listener == null || activity == null) {
                return;
            }
            Pair<Boolean, Integer> keyboardInfo = computeKeyboardState(activity);

            // While the keyboard is open, the height is reported on every layout pass, not only
            // when it changes.
            if (keyboardInfo.first) {
                keyboardShown = true;
                listener.onKeyboardHeightChanged(keyboardInfo.second);
            } else {
                // The keyboardShown flag makes the hide notification fire once per close, and not
                // at all for layouts that happen while the keyboard was never open.
                if (keyboardShown) {
                    keyboardShown = false;
                    if(handler != null) {
                        handler.sendEmptyMessageDelayed(0, 50);
                    }
                }
            }
        }
    }
}
