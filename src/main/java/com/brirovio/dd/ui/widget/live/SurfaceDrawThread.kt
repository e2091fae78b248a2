/*
 * Runs a loop that calls the drawer's onDraw at about 60 frames per second, sleeping off whatever
 * is left of each frame. setRunning(false) ends the loop after the current frame.
 */
package com.brirovio.dd.ui.widget.live

import java.lang.ref.WeakReference

class SurfaceDrawThread(surfaceDrawer: SurfaceDrawer) : Thread() {

    /**
     * Held weakly; after the drawer is collected, frames skip drawing but the loop keeps running.
     */
    private val drawerRef = WeakReference(surfaceDrawer)
    @Volatile
    private var running = true
    private val frameIntervalMs = 1000f / 60

    fun setRunning(running: Boolean) {
        this.running = running
    }

    override fun run() {
        try {
            while (running) {
                val startMs = System.currentTimeMillis()
                drawerRef.get()?.onDraw()
                val duration = (System.currentTimeMillis() - startMs).toFloat()
                if (duration < frameIntervalMs) {
                    // A frame is about 16.67 ms, so a 5 ms draw sleeps 11 ms because the remainder
                    // is truncated.
                    sleep((frameIntervalMs - duration).toLong())
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
