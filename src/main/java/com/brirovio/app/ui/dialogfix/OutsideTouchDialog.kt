/*
 * A dialog that passes ACTION_UP touches outside its decor view to an optional listener, which can
 * consume them. If no listener is set, or the touch is inside, the base Dialog handling runs.
 */
package com.brirovio.app.ui.dialogfix

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

class OutsideTouchDialog(context: Context, theme: Int) : WeakListenerDialog(context, theme) {


    private lateinit var touchOutsideListener: TouchOutsideListener

    /**
     * Coordinates are relative to the window, so a touch is outside only beyond the decor bounds
     * plus the slop: with a slop of 24 and a width of 1080, x = 1104 is inside and x = 1105 is
     * outside. A missing decor view counts as inside.
     */
    private fun isOutsideTouch(context: Context, e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window?.decorView
        return if (decorView == null) {
            false
        } else x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }


    fun setOutsideListener(outsideListener: TouchOutsideListener) {
        this.touchOutsideListener = outsideListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The isInitialized check keeps a lateinit read from throwing when setOutsideListener was
        // never called.
        if (::touchOutsideListener.isInitialized) {
            if (isOutsideTouch(context, event) && event.action == MotionEvent.ACTION_UP) {
                // Returning true from the listener skips Dialog.onTouchEvent, where
                // cancel-on-outside-touch is handled.
                if (touchOutsideListener.onOutsideTouch()) {
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }

    interface TouchOutsideListener {
        fun onOutsideTouch(): Boolean
    }
}
