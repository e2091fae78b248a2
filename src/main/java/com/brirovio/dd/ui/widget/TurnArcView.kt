/*
 * Draws a wheel with one equal wedge per entry of textData, inside a square centred in the view.
 * Wedge i starts at -90 - sweep/2 + i*sweep. Each label is drawn above the centre after the canvas
 * is turned by i*sweep, which puts it on the middle line of its own wedge.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.brirovio.app.util.DimenUtils
import kotlin.math.min

/**
 * The turntable wheel: one equal arc per option, clockwise from the top, with the option's text
 * in it. Option 0 is centred under the top; the result arc is drawn highlighted.
 */
class TurnArcView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Public and mutable; changing it directly skips the resultIndex reset and the redraw that
     * setTextData does.
     */
    val textData = ArrayList<String>()
    private var resultIndex = -1
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = DimenUtils.dp2px(12).toFloat()
    }
    private val bounds = RectF()

    fun setTextData(data: List<String>?) {
        textData.clear()
        data?.let { textData.addAll(it) }
        // A new list clears the highlight, since an old index could point at a different or
        // missing wedge.
        resultIndex = -1
        invalidate()
    }

    fun setResultIndex(index: Int) {
        resultIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = textData.size
        // With no entries there is nothing to divide 360 by, so nothing is drawn.
        if (count == 0) return
        val size = min(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        val sweep = 360f / count
        textData.forEachIndexed { i, text ->
            arcPaint.color = when {
                // The result wedge takes the highlight colour in place of its alternating one.
                i == resultIndex -> Color.parseColor("#FFC843")
                i % 2 == 0 -> Color.parseColor("#8F4DFE")
                else -> Color.parseColor("#FF55DF")
            }
            // For 4 entries sweep is 90. Wedge 0 runs from -135 to -45, across 12 o'clock, and
            // wedge 1 from -45 to 45.
            val start = -90f - sweep / 2 + i * sweep
            canvas.drawArc(bounds, start, sweep, true, arcPaint)
            canvas.save()
            // Turning by the wedge's centre angle carries the text point, a third of the side
            // above centre, onto that wedge.
            canvas.rotate(i * sweep, cx, cy)
            canvas.drawText(text, cx, cy - size / 3, textPaint)
            canvas.restore()
        }
    }
}
