/*
 * Lets the user stamp a gift icon repeatedly along a finger path, then turns the stamps into JSON
 * or rebuilds them from a JSON asset. Touch events pass through down, move and up, which append
 * icon top-left corners to pathList. historyIndexList marks where each stroke starts, so undo can
 * remove a whole stroke. getPath divides coordinates by the screen width, and loadPoints
 * multiplies them back and adds offsets from GiftPathHelper. An icon must be set before touches
 * are recorded or importFromAssets is called, and drawEnable must be true.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dream.like.lite.R
import com.brirovio.dd.data.im.payload.live.PathGift
import com.brirovio.dd.data.im.payload.live.PathGift.Point
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.GiftPathHelper
import com.brirovio.app.util.Logger2
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PathGiftDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Setting a tip image redraws at once, so the empty-state hint updates.
     */
    var tipBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }


    /**
     * Stores the scaled copy, not the passed bitmap, and derives iconHeight from it; a null icon
     * gives a height of 0.0.
     */
    var iconBitmap: Bitmap? = null
        set(bitmap) {
            field = GiftPathHelper.scaleBitmap(bitmap)
            iconHeight = field?.height?.toDouble() ?: 0.0
            invalidate()
        }

    /**
     * Disabling drawing throws away all points and stroke history and reports a count of 0;
     * enabling it restores nothing.
     */
    var drawEnable: Boolean = false
        set(value) {
            field = value
            if (!value) {
                clearPath()
            }
        }

    private var iconHeight: Double = 0.0

    /**
     * Cap on stored points; down and move stop adding at this size, and up then reports onFull.
     */
    var maxSize: Int = 100

    var iconUrl = ""

    fun setIcon(url: String, bitmap: Bitmap) {
        iconUrl = url
        iconBitmap = bitmap
    }

    val pointCount: Int
        get() = pathList.size

    var drawListener: DrawListener? = null


    /**
     * Top-left corners in view pixels at which the icon is drawn, already shifted so the icon is
     * centered on the finger.
     */
    private val pathList: ArrayList<Point> by lazy {
        arrayListOf<Point>()
    }

    /**
     * Index in pathList of the first point of each stroke, one entry per accepted touch-down;
     * loadPoints seeds it with 0 so an import undoes as one stroke.
     */
    private val historyIndexList by lazy { ArrayList<Int>() }


    /**
     * getTextBounds fills bounds when the paint is first created, so bounds is only valid once
     * paint has been touched; onDraw reads paint.fontMetrics before bounds.width().
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = DimenUtils.sp2px(12).toFloat()
            isFakeBoldText = true
            getTextBounds(tipStr, 0, tipStr.length, bounds)
        }
    }

    private val bounds by lazy { Rect() }
    private val tipStr by lazy {
        context.getString(R.string.gift_draw_tip)
    }


    fun clearPath() {
        pathList.clear()
        historyIndexList.clear()
        invalidate()
        drawListener?.onCountChanged(0)
    }


    // Serializes the points relative to the screen width
    fun getPath(): String? {
        if (pathList.isNullOrEmpty()) {
            return null
        }

        // Both axes are divided by the width to keep the shape's proportions, e.g. with width
        // 1080, (540, 270) becomes (0.5, 0.25).
        val screenWidth = GiftPathHelper.getDisplayMetrics(context).widthPixels
        val outPathList = ArrayList<Point>(pathList.size)
        pathList.forEach { point ->
            outPathList.add(
                Point(
                    point.x / screenWidth,
                    point.y / screenWidth
                )
            )
        }
        return com.google.gson.Gson().toJson(PathGift().apply {
            imgUrl = iconUrl
            points = outPathList
        })
    }

    // Removes every point added since the last touch-down
    fun undo() {
        if (pathList.isNotEmpty()) {
            // A non-empty pathList always has at least one stroke entry, because down adds one
            // with its first point and loadPoints seeds 0. With strokes starting at 0 and 5 and 9
            // points, indices 8 down to 5 are removed, leaving 5.
            val lastIndex = historyIndexList[historyIndexList.size - 1];
            if (lastIndex <= pathList.size - 1) {
                for (i in pathList.size - 1 downTo lastIndex) {
                    pathList.removeAt(i)
                }
            }
            // The stroke entry is dropped even when the guard above removed no points.
            historyIndexList.removeAt(historyIndexList.size - 1)
            invalidate()
            drawListener?.onCountChanged(pathList.size)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The icon is the bitmap that Glide still holds, so it is dropped, not recycled.
        iconBitmap = null
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isAttachedToWindow) return;
        if (!drawEnable) {
            // When disabled the view wipes its canvas and shows nothing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            return
        }
        if (pathList.isNullOrEmpty()) {
            tipBitmap?.let {
                if (!it.isRecycled) {
                    val offsetX = (measuredWidth - it.width) / 2f
                    val offsetY = (measuredHeight - it.height) / 2f
                    canvas.drawBitmap(it, offsetX, offsetY, null)
                }
            }

            paint.fontMetrics.run {
                // (bottom - top)/2 - bottom moves from the text's vertical center to its baseline.
                // The text is then centered on the tip image's lower edge, (H + h)/2; for example
                // H=800, h=200 gives 500. With no tip image it is centered on the view.
                val baseY =
                    (bottom - top) / 2 - bottom + (measuredHeight + (tipBitmap?.height ?: 0)) / 2f
                val baseX = (measuredWidth - bounds.width()) / 2f
                canvas.drawText(tipStr, baseX, baseY, paint)
            }
            return
        }

        // Draws one copy of the icon per stored point, in insertion order.
        iconBitmap?.let {
            if (!it.isRecycled) {
                pathList.forEach { point ->
                    canvas.drawBitmap(it, point.x, point.y, null)
                }
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When drawing is off, default View handling applies; when on, every event is consumed,
        // but points are only recorded with a live icon.
        if (!drawEnable) return super.onTouchEvent(event)
        iconBitmap?.let {
            if (!it.isRecycled) {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        down(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        move(event)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        up(event)
                    }
                }
                return true
            }
        }
        return true
    }

    /**
     * Subtracts half the icon size (integer division) to center it on the touch, e.g. a 60x60 icon
     * touched at (100, 200) sits at (70, 170).
     */
    private fun centeredPoint(x: Float, y: Float): Point {
        iconBitmap?.let {
            if (!it.isRecycled) {
                return Point(x - it.width / 2, y - it.height / 2)
            }
        }
        return Point(0f, 0f)
    }

    private fun isFull() = pathList.size >= maxSize

    private var downX = 0f
    private var downY = 0f
    private fun down(event: MotionEvent?) {
        if (event == null) return
        // At the cap a touch-down adds neither a point nor a stroke entry.
        if (pathList.size >= maxSize) return
        downX = event.x
        downY = event.y
        pathList.add(centeredPoint(downX, downY))
        invalidate()
        historyIndexList.add(pathList.size - 1)
        drawListener?.onCountChanged(pathList.size)
    }

    // Adds a point only once the finger has moved farther than the icon height
    private fun move(event: MotionEvent?) {
        if (event == null) return
        if (pathList.size >= maxSize) return
        // Squared distances are compared to avoid a square root: with iconHeight 60, moving 50 px
        // is ignored and moving 70 px adds a point. The reference point then becomes the last
        // stamp, so spacing is measured between stamps.
        if ((downX - event.x).toDouble()
                .pow(2.0) + (downY - event.y).toDouble().pow(2.0) <= iconHeight.pow(2.0)
        ) return
        pathList.add(centeredPoint(event.x, event.y))
        invalidate()
        downX = event.x
        downY = event.y
        drawListener?.onCountChanged(pathList.size)
    }

    /**
     * Only reports fullness; the event itself is not used.
     */
    private fun up(event: MotionEvent?) {
        if (isFull()) {
            drawListener?.onFull()
        }
    }

    interface DrawListener {
        fun onFull()
        fun onCountChanged(count: Int)
    }

    // Stored points are relative to the screen width; scale them back and center them in the view
    private fun loadPoints(content: String) {
        // Malformed JSON throws here; an empty array returns early and leaves the current points
        // untouched.
        val jsonArray = JSONObject(content).getJSONArray("points")
        if (jsonArray.length() == 0) return

        val outPathList = pathList
        synchronized(outPathList) {
            outPathList.clear()
            historyIndexList.clear()
            historyIndexList.add(0)

            val size = jsonArray.length()
            for (index in 0 until size) {
                val element = jsonArray[index] as JSONObject
                val x = element.optDouble("x").toFloat()
                val y = element.optDouble("y").toFloat()
                outPathList.add(Point(x, y))
            }

            val screenWidth = GiftPathHelper.getDisplayMetrics(context).widthPixels

            // The offsets use measuredHeight and measuredWidth, so the view must already be laid
            // out. A missing icon falls back to a size of 1.
            val offsetY = GiftPathHelper.computeOffset(
                outPathList,
                screenWidth,
                measuredHeight,
                iconBitmap?.height ?: 1,
                false
            )


            val offsetX = GiftPathHelper.computeOffset(
                outPathList,
                screenWidth,
                measuredWidth,
                iconBitmap?.width ?: 1,
                true
            )

            // Points are rewritten in place, e.g. width 1080, (0.5, 0.25), offsetX 10 and offsetY
            // 40 give (550, 310).
            outPathList.forEach {
                val realX = it.x * screenWidth + offsetX
                val realY = it.y * screenWidth + offsetY
                it.x = realX
                it.y = realY
            }
        }
    }

    /**
     * Lines are joined with no separator, and a null stream yields an empty string; the stream is
     * closed only when reading finishes normally.
     */
    private fun readAll(inputStream: InputStream?): String {
        val sb = StringBuilder()
        inputStream?.apply {
            val reader = InputStreamReader(this)
            reader.buffered().let {
                while (true) {
                    it.readLine()?.also { line ->
                        sb.append(line)
                    } ?: break
                }
            }
            inputStream.close()
        }
        return sb.toString()
    }


    fun importFromAssets(assetsPath: String) {
        // The icon size is needed to place loaded points, so importing without one fails
        // immediately.
        if (iconBitmap == null) {
            throw RuntimeException("pls call setData first")
        }
        // Failures inside the coroutine, such as a missing asset or bad JSON, are logged rather
        // than crashing.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger2.logDebug("importFromAssets", "exception from $exception")


            }

        }

        // The file is read on the IO dispatcher; parsing switches to Main because loadPoints reads
        // layout sizes and mutates the list that onDraw iterates.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            val inputStream = context.assets.open(assetsPath)

            val content = readAll(inputStream)

            if (!TextUtils.isEmpty(content)) {
                withContext(Dispatchers.Main) {
                    loadPoints(content)
                }
            }

            // Count and redraw are posted back to Main only while the view is still attached.
            if (isAttachedToWindow) {
                launch(Dispatchers.Main) {
                    drawListener?.onCountChanged(pathList.size)
                    invalidate()
                }
            }
        }
    }

}
