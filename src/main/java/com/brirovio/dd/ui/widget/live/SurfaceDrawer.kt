/*
 * Defines the callback that the draw thread calls once per frame on its own thread.
 */
package com.brirovio.dd.ui.widget.live

interface SurfaceDrawer {
    fun onDraw()
}
