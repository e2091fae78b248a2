/*
 * A TextView whose text is painted with a horizontal three-colour linear gradient spanning its
 * width. Colours and the on/off flag come from XML attributes, falling back to the defaults below.
 * The shader is rebuilt in onSizeChanged because it spans 0..w, and it is attached only while
 * useGradient is true. Before the first size change, gradient is null, so enableGradient then
 * paints plain text.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

/**
 * @desc: 渐变色字体
 */

class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var startColor = Color.parseColor("#FFFFB229")
    private var midColor = Color.parseColor("#FFFF95BC")
    private var endColor = Color.parseColor("#FFB6A8FF")
    private var gradient: LinearGradient? = null

    /**
     * The first colour is solid up to 33% of the width. It blends to the middle colour at 66% and
     * to the end colour at 100%. At width 300, that means solid to 99, middle colour at 198 and
     * end colour at 300.
     */
    private var gradientPositions: FloatArray =
        floatArrayOf(0.33f, 0.66f, 1f)

    private var useGradient = true

    /**
     * Fixed in init. No method changes it afterwards.
     */
    private var colors = intArrayOf()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.GradientTextView).apply {
            startColor = getColor(R.styleable.GradientTextView_gradientStartColor, startColor)
            midColor = getColor(R.styleable.GradientTextView_gradientCenterColor, midColor)
            endColor = getColor(R.styleable.GradientTextView_gradientEndColor, endColor)
            useGradient = getBoolean(R.styleable.GradientTextView_gradient, useGradient)
            colors = intArrayOf(startColor, midColor, endColor)
        }.recycle()
    }

    fun setGilroyTypeface() {
        typeface = GilroyHeavyItalicTextView.FONT
    }

    fun disableGradient() {
        useGradient = false
        paint.shader = null
    }

    fun enableGradient() {
        useGradient = true
        paint.shader = gradient
    }

    fun setAkrobatTypeface() {
        typeface = AkrobatBlackTextView.FONT
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs along the view's full width, not the text's width.
        gradient = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            colors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
        if (useGradient) {
            paint.shader = gradient
        }
    }

    fun setBold(isBold: Boolean) {
        // Simulates bold by stroking the glyphs, without changing the typeface.
        paint.isFakeBoldText = isBold
    }
}
