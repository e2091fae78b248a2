/*
 * Draws gift bitmaps as falling, fading particles on a transparent SurfaceView placed above the
 * window. addFirework builds a particle with a random start on the top edge and appends it to the
 * shared fireworks list under a lock. onDraw() is the SurfaceDrawer entry point given to the
 * render thread created in surfaceCreated; it locks a canvas and calls onDraw(Canvas). Each frame
 * copies the list into tempList, then ages, fades, draws and moves every particle along a
 * quadratic Bézier, dropping it once its age reaches maxAge. surfaceDestroyed stops and joins that
 * thread.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ScreenUtils
import java.util.LinkedList

/**
 * <pre>
 *
 *     desc   : 烟花效果
 * </pre>
 */
class FireworksView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback, SurfaceDrawer {

    private val logTag = FireworksView::class.java.name
    /**
     * Particle lifetime in frames; alpha falls linearly from 255 to 0, e.g. age 100 gives (255 -
     * 0.5 * 255).toInt() = 127.
     */
    private val maxAge = 200
    private val bitmap by lazy {
        LiveDrawables.instance.getFreeGiftBitmap()
    }
    private val paint by lazy {
        Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) }
    }

    init {
        // Puts the surface above the window, and TRANSLUCENT lets cleared pixels show what lies
        // beneath.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }

    /**
     * Evaluates the curve each frame with the current position as the start point, so the particle
     * keeps moving on from where it is.
     */
    private fun updateBezierPos(firework: Firework) {
        firework.let { f ->
            f.x = quadBezier(f.x, f.controlY, f.endX, f.progress)
            f.y = quadBezier(f.y, f.controlX, f.endY, f.progress)
        }
    }

    class Firework {
        override fun toString(): String {
            return "Fireworks(bitmap=$bitmap, x=$x, y=$y, endX=$endX, endY=$endY, isEnd=$age)"
        }

        var bitmap: Bitmap? = null
        var x = 0f
        var y = 0f
        var endX = 0f
        var controlX = 0f
        var endY = 0f
        var age = 0
        var bezier = false
        var controlY = 0f
        var progress = 0f
    }

    private val screenWidth = ScreenUtils.getDisplayWidth(context)
    private fun randomBoolean() = (0..1).random() == 0
    private fun getPoint() = (((screenWidth / 5f).toInt())..((screenWidth / 5f * 4).toInt())).random().toFloat()

    /**
     * Picks the left or right quarter of the width; at 1080 px this is 0..270 or 810..1080.
     */
    private fun randomStartX() = if (randomBoolean()) {
        (0..(screenWidth / 4f).toInt()).random().toFloat()
    } else {
        ((screenWidth / 4f * 3).toInt()..screenWidth).random().toFloat()
    }

    private fun getScreenWidthRandom() = (0..screenWidth).random().toFloat()

    private var renderThread: SurfaceDrawThread? = null
    private val fireworks by lazy {
        LinkedList<Firework>()
    }
    private val tempList by lazy {
        LinkedList<Firework>()
    }

    private fun createFirework(): Firework {
        return Firework().apply {
            BitmapFactory.Options().apply {
                inMutable = true
            }
            bitmap = this@FireworksView.bitmap
            x = randomStartX()
            y = 0f
            endX = randomEdgeX(x)
            endY = DimenUtils.dp2px(500).toFloat()
            bezier = true
            controlY = getPoint()
            controlX = getScreenWidthRandom().div(2)
        }
    }

    private fun ageRatio(value: Float): Float {
        return value / maxAge
    }

    /**
     * A left-quarter start ends in 270..1080 at 1080 px width and a right-quarter start in 0..810;
     * any other start, including exactly 270 or 810, gives 0.
     */
    private fun randomEdgeX(startX: Float): Float {
        return when {
            startX < screenWidth / 4f -> {
                ((screenWidth / 4f).toInt()..screenWidth).random()
            }
            startX > screenWidth / 4f * 3 -> {
                (0..(screenWidth / 4f * 3).toInt()).random()
            }
            else -> {
                0
            }
        }.toFloat()
    }

    fun addFirework() {
        val firework = createFirework()
        synchronized(fireworks) {
            // Adds only while the size is at most 20, so the list holds up to 21 particles and
            // further calls are dropped.
            if (fireworks.size <= 20) {
                fireworks.add(firework)
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // Clears the previous frame to fully transparent before redrawing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // The snapshot lets the loop run without holding the lock while addFirework or the
            // removal below changes fireworks.
            tempList.clear()
            synchronized(fireworks) {
                tempList.addAll(fireworks)
            }
            for (i in 0 until tempList.size) {
                tempList[i]?.let {
                    it.age += 1
                    paint.alpha = (255f - it.age.toFloat() / maxAge * 255f).toInt()
                    // A recycled bitmap returns from the whole method, so the remaining particles
                    // are not drawn this frame.
                    if (it.bitmap?.isRecycled == true) return
                    canvas.drawBitmap(it.bitmap!!, it.x, it.y, paint)

                    if (it.bezier) {
                        updateBezierPos(it)
                        // At 0.005 per frame, progress reaches about 1 after 200 frames, the same
                        // frame in which age reaches maxAge.
                        it.progress += 0.005f
                    } else {
                        it.x = it.x + ageRatio(it.endX)
                        it.y = it.y + ageRatio(it.endY)
                    }
                    // Reaching maxAge removes the particle from the shared list; tempList is
                    // rebuilt from that list next frame.
                    if (it.x == it.endX || it.x == it.endY || it.age == maxAge) {
                        synchronized(fireworks) {
                            fireworks.remove(it)
                        }
                    }
                    Logger2.logDebug(logTag, it.toString() + tempList.size)
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        renderThread = SurfaceDrawThread(this)
        renderThread?.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(pholder: SurfaceHolder) {
        // Asks the thread to stop and waits for it to finish before the surface is released; an
        // interrupt ends the wait early.
        renderThread?.let {
            it.setRunning(false)
            try {
                it.join()
            } catch (e: InterruptedException) {
            }
        }
        renderThread = null
    }

    override fun onDraw() {
        // Skips locking a canvas while no particle is queued.
        if (fireworks.size == 0) {
            return
        }
        var canvas: Canvas? = null
        try {
            // Hardware canvas locking is available from API 26.
            canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.lockHardwareCanvas()
            } else {
                holder.lockCanvas()
            }
            synchronized(holder) {
                onDraw(canvas)
            }
        } finally {
            // Posting happens only for a canvas that was actually locked; an exception while
            // posting is ignored.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Quadratic Bézier (1-t)²·start + 2(1-t)t·control + t²·end; t = 0 gives start and t = 1 gives
     * end.
     */
    private fun quadBezier(start: Float, control: Float, end: Float, t: Float) = (1 - t) * (1 - t) * start + 2 * (1 - t) * t * control + t * t * end
}
