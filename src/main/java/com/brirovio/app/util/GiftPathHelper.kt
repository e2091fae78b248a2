/*
 * Turns normalised gift path points into a pixel offset along one axis, reads the screen's display
 * metrics, and shrinks wide bitmaps. The three helpers share no state and can be called in any
 * order.
 */
package com.brirovio.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.WindowManager
import com.brirovio.dd.data.im.payload.live.PathGift

object GiftPathHelper {

    // Offset that centres the scaled path along the chosen axis.
    fun computeOffset(
        points: List<PathGift.Point>,
        scaleSize: Int,
        startPosition: Int,
        endPosition: Int,
        horizontal: Boolean
    ): Float{

        val scale = scaleSize.toFloat()

        val scaleMin : Float
        val scaleMax : Float
        // horizontal picks the x coordinates, otherwise the y ones; points must be non-empty or
        // the !! throws.
        if(horizontal) {
            scaleMin = points.minBy { it.x }!!.x
            scaleMax = points.maxBy { it.x }!!.x
        } else {
            scaleMin = points.minBy { it.y }!!.y
            scaleMax = points.maxBy { it.y }!!.y
        }
        // Example: x from 0.2 to 0.8 with scaleSize 100, startPosition 500 and endPosition 100
        // gives trackWidth 60, offset 340 and a result of 170 - 20 = 150.
        val trackWidth = scaleMax * scaleSize - scaleMin * scaleSize
        val offset = startPosition - trackWidth - endPosition
        return offset/2 - scaleMin * scale
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val outMetrics = DisplayMetrics()
        val appContext = context.applicationContext
        val windowManager =
            appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics
    }

    fun scaleBitmap(source: Bitmap?) : Bitmap? {
        source ?: return source
        val bitmapW = source.width
        // Null input and bitmaps up to 80 px wide come back unchanged; wider ones scale uniformly
        // to 80 px wide, so 200×100 becomes 80×40.
        if (bitmapW <= 80f) return source
        val mScale = 80f / bitmapW
        val matrix = Matrix()
        matrix.postScale(mScale, mScale)
        return Bitmap.createBitmap(source, 0, 0, bitmapW, source.height, matrix, true)
    }

}
