/*
 * Turns touches on a view into a tap, into a long click after 500 ms of holding, or, when the long
 * click is not consumed, into clicks repeated every delayMillis. onTouch posts messages to a
 * main-looper handler and handleMessage acts on them; the view travels in the message. A message
 * with what 2 is the pending long press, and one with what 1 is a repeat click. The view's pressed
 * state is the shared flag that ends the repeat loop.
 */
package com.brirovio.app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickHoldListener implements View.OnTouchListener, Handler.Callback {
    private final Handler handler;
    private final long delayMillis;
    private long downTime;

    public ClickHoldListener(long delayMillis) {
        this.delayMillis = delayMillis;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    private boolean isInside(float x, float y, View v) {
        return x >= 0 && x < v.getWidth() && y >= 0 && y < v.getHeight();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            View pressing = (View) msg.obj;
            // The click fires before the pressed check, so one click can still happen after the
            // finger leaves the view.
            pressing.performClick();
            if (pressing.isPressed()) {
                // 这里可能已经手指抬起，所以还要检查一下isPressed
                Message newMsg = Message.obtain();
                newMsg.what = msg.what;
                newMsg.obj = msg.obj;
                handler.sendMessageDelayed(newMsg, delayMillis);
            }
        } else if (msg.what == 2) {
            View pressing = (View) msg.obj;
            // A false return means no long-click listener took the event, so repeating starts at
            // once with a what 1 message.
            if (!pressing.performLongClick()) {
                Message newMsg = Message.obtain();
                newMsg.what = 1;
                newMsg.obj = pressing;
                handler.sendMessage(newMsg);
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                v.setPressed(true);
                Message msg = Message.obtain();
                msg.obj = v;
                msg.what = 2;
                // The 500 ms hold before the long press is fixed and does not depend on
                // delayMillis.
                handler.sendMessageDelayed(msg, 500);
                break;
            case MotionEvent.ACTION_UP:
                // Both the pending long press and any queued repeat are removed.
                handler.removeMessages(2);
                handler.removeMessages(1);
                v.setPressed(false);
                // A tap counts only when the finger is released inside the view within 500 ms of
                // the down, so a hold that has already reached the long press gives no extra click
                // on release.
                if (isInside(x, y, v) && System.currentTimeMillis() - downTime < 500) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the view cancels the long press, and clearing pressed also stops any
                // repeat after its next click.
                if (!isInside(x, y, v)) {
                    handler.removeMessages(2);
                    v.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(2);
                v.setPressed(false);
                break;
            default:
                v.setPressed(false);
                break;
        }
        return true;
    }
}
