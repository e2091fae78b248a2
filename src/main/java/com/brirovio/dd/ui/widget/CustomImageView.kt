package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.tan

/**
 * An image clipped to a parallelogram whose sides lean by angle degrees, turned by moveRotate
 * degrees about its centre: the slanted badge behind titles and ID numbers.
 */
class CustomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var angle = 0f
    private var moveRotate = 0f
    private val clip = Path()

    fun setAngle(angle: Float) {
        this.angle = angle
        invalidate()
    }

    fun setMoveRotate(moveRotate: Float) {
        this.moveRotate = moveRotate
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val shift = (h * tan(Math.toRadians(angle.toDouble()))).toFloat().coerceIn(0f, w / 2)
        clip.reset()
        clip.moveTo(shift, 0f)
        clip.lineTo(w, 0f)
        clip.lineTo(w - shift, h)
        clip.lineTo(0f, h)
        clip.close()
        canvas.save()
        canvas.rotate(moveRotate, w / 2, h / 2)
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
