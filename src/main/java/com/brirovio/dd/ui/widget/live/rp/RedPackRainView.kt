/*
 * Draws a red-packet rain animation on a translucent SurfaceView that sits above other windows.
 * surfaceCreated starts a SurfaceDrawThread with this view as its SurfaceDrawer, and
 * surfaceDestroyed stops it. The no-argument onDraw locks the surface, draws one frame and posts
 * it. Each frame clears to a dim background, slides seven meteors diagonally and, while
 * startRpRain is set, drops red packets, recycling those that leave the bottom. A touch on a
 * packet opens it. meteorList and rpList are locked because the drawing thread and the UI thread
 * both reach them.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.annotation.SuppressLint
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
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.dream.like.lite.R
import com.brirovio.app.util.RedPackSkinManager
import com.brirovio.dd.ui.widget.live.SurfaceDrawThread
import com.brirovio.dd.ui.widget.live.SurfaceDrawer
import java.util.LinkedList

class RedPackRainView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, SurfaceDrawer {

    /**
     * Volatile because the drawing thread reads it while other threads may set it.
     */
    @Volatile
    var startRpRain = false
    var openListener: ((RedPackage) -> Unit)? = null
    private val bgColor by lazy { Color.parseColor("#80000000") }
    private val displaySkin by lazy { RedPackSkinManager.getSkin() }
    private val openedBitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.ic_rp_opened) }
    private val rpBitmapList by lazy { displaySkin.rpList }
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Pixels moved per frame, found by integer division: a 1080-pixel-high view gives 5 and 2160
     * gives 10, while heights below 216 give 0.
     */
    private var fallSpeed = 0
    private var rainThread: SurfaceDrawThread? = null

    private val meteorList by lazy { LinkedList<Meteor>() }
    private val rpList by lazy { LinkedList<RedPackage>() }
    private val pool by lazy { LinkedList<RedPackage>() }
    /**
     * One shared paint whose alpha is set before every bitmap draw, 125 for meteors and 255 for
     * packets.
     */
    private val paint by lazy { Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER) } }

    init {
        // Together with the translucent format, this lets whatever is beneath show through the
        // half-transparent background.
        setZOrderOnTop(true)
        setZOrderMediaOverlay(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }


    /**
     * Blocks the caller until the thread ends. An interrupt is swallowed, and the field is cleared
     * either way.
     */
    fun stopRainThread() {
        rainThread?.apply {
            setRunning(false)
            try {
                join()
            } catch (ignored: InterruptedException) {
            }
        }
        rainThread = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        rainThread = SurfaceDrawThread(this)
        rainThread!!.start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopRainThread()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Clearing the meteors makes the next frame rebuild them from the new size.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            fallSpeed = viewHeight * 5 / 1080
            synchronized(meteorList) {
                meteorList.clear()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // SRC replaces pixels instead of blending, so the previous frame is wiped each time.
            drawColor(bgColor, PorterDuff.Mode.SRC)
            synchronized(meteorList) {
                if (meteorList.isEmpty()) {
                    initMeteors()
                }
                meteorList.forEach { meteor ->
                    if (meteor.x < -meteor.image.width || meteor.y > viewHeight) {
                        meteor.x = meteor.startX
                        meteor.y = meteor.startY
                    } else {
                        paint.alpha = 125
                        drawBitmap(meteor.image, meteor.x, meteor.y, paint)
                        // Equal steps in x and y give a 45-degree path, for example 7.5 pixels
                        // each way at a height of 1080.
                        meteor.x -= 1.5F * fallSpeed
                        meteor.y += 1.5F * fallSpeed
                    }
                }
            }
            if (startRpRain) {
                synchronized(rpList) {
                    val iterator = rpList.iterator()
                    var visibleCount = 0
                    while (iterator.hasNext()) {
                        val rp = iterator.next()
                        // Packets below the bottom move to the pool, and addRedPack reuses them.
                        if (rp.y > viewHeight) {
                            pool.add(rp)
                            iterator.remove()
                        } else {
                            paint.alpha = 255
                            drawBitmap(rp.image, rp.x, rp.y, paint)
                            // y above 0 means the packet's top edge has entered the view.
                            if (rp.y > 0) {
                                visibleCount += 1
                            }
                            rp.y += fallSpeed
                        }
                    }
                    // A new packet is added only once every listed packet has entered, so at most
                    // one waits above the top. An empty list gives 0 == 0 and starts the rain.
                    if (visibleCount == rpList.size) {
                        addRedPack()
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (startRpRain && event != null && event.action == MotionEvent.ACTION_DOWN) {
            openRedPackAt(event.x, event.y)
        }
        return super.onTouchEvent(event)
    }

    private fun openRedPackAt(x: Float, y: Float) {
        synchronized(rpList) {
            // any stops at the first hit, so one touch affects at most the earliest matching
            // packet. A packet that is already open still takes the touch but fires no second
            // callback.
            rpList.any {
                if (x in it.x..it.x + it.image.width
                        && y in it.y..it.y + it.image.height) {
                    if (!it.opened) {
                        it.opened = true
                        it.image = openedBitmap
                        // Runs while rpList is held, so the drawing thread waits until the
                        // listener returns.
                        openListener?.invoke(it)
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun initMeteors() {
        val meteor1 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor1)
        val meteor3 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor3)
        val meteor4 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor4)
        val meteorLight = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor_light2)
        // Each meteor starts to the right of the view and raised by the view width, so its
        // diagonal path crosses the screen. For example, width 1080 and height 1920 put this one
        // at (1200.96, -759.36).
        addMeteor(meteor1, viewWidth * 1F + viewWidth * 0.112F, -viewWidth * 1F + viewHeight * 0.167F)
        addMeteor(meteor1, viewWidth * 1F + viewWidth * 0.322F, -viewWidth * 1F + viewHeight * 0.77F)
        addMeteor(meteor3, viewWidth * 1F, -viewWidth * 1F + viewHeight * 0.606F)
        addMeteor(meteor4, viewWidth * 1F + viewWidth * 0.557F, -viewWidth * 1F + viewHeight * 0.203F)
        addMeteor(meteorLight, viewWidth * 1F + viewWidth * 0.522F, -viewWidth * 1F + viewHeight * 0.153F)
        addMeteor(meteorLight, viewWidth * 1F + viewWidth * 0.778F, -viewWidth * 1F + viewHeight * 0.313F)
        addMeteor(meteorLight, viewWidth * 1F + viewWidth * 0.67F, -viewWidth * 1F + viewHeight * 0.771F)
    }

    private fun addMeteor(image: Bitmap, x: Float, y: Float) {
        val meteor = Meteor(image)
        meteor.apply {
            startX = x
            startY = y
            this.x = startX
            this.y = startY
        }
        meteorList.add(meteor)
    }

    private fun addRedPack() {
        // Picks a random skin bitmap for each new packet.
        val image = rpBitmapList[(0 until rpBitmapList.size).random()]
        val x = (0..viewWidth - image.width).random().toFloat()
        // Starts the packet fully hidden, between 0 and 50 pixels above the top edge.
        val y = ((-image.height - 50)..(-image.height)).random().toFloat()
        val rp = if (pool.isEmpty()) {
            RedPackage(image, x, y, false)
        } else {
            // Pooled packets get every field reset, including opened, so a reused packet can be
            // opened again.
            pool.removeFirst().apply {
                this.image = image
                this.x = x
                this.y = y
                opened = false
            }
        }
        rpList.add(rp)
    }

    override fun onDraw() {
        var canvas: Canvas? = null
        try {
            // Uses the hardware canvas from API 26 (O) on, and the software canvas before that.
            canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.lockHardwareCanvas()
            } else {
                holder.lockCanvas()
            }
            synchronized(holder) {
                onDraw(canvas)
            }
        } finally {
            // Posts only when a canvas was obtained, and any error from posting is ignored.
            canvas?.run {
                try {
                    holder.unlockCanvasAndPost(canvas)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    data class RedPackage(var image: Bitmap, var x: Float, var y: Float, var opened: Boolean)

    /**
     * startX and startY keep the reset point, while x and y change every frame.
     */
    data class Meteor(val image: Bitmap) {
        var x = 0F
        var y = 0F
        var startX = 0F
        var startY = 0F
    }
}
