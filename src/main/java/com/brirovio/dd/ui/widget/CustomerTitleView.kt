/*
 * A title made of a background image with white text centred over it. The init block reads the
 * text, size, background, angle and move-rotate from XML. Defaults are size 20, angle 15,
 * move-rotate 3 and the title_king_bg drawable. Both children are wrap-content, and the image is
 * added first so the text draws on top. The public setters later change the same two children
 * directly.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.dream.like.lite.R
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

/**
 * @desc: 自定义标题
 */
class CustomerTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iv: CustomImageView by lazy {
        CustomImageView(context)
    }

    private val tv: GilroyHeavyItalicTextView by lazy {
        GilroyHeavyItalicTextView(context)
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, com.brirovio.dd.R.styleable.CustomerTitleView)

        val title = ta.getString(R.styleable.CustomerTitleView_titleText)
        // Passed to TextView.setTextSize(Float), so the value is read as sp.
        val size = ta.getFloat(R.styleable.CustomerTitleView_titleTextSize, 20f)
        val background = ta.getDrawable(R.styleable.CustomerTitleView_titleBackground)
        val angle = ta.getFloat(R.styleable.CustomerTitleView_titleAngle, 15f)
        val moveRotate = ta.getFloat(R.styleable.CustomerTitleView_titleMoveRotate, 3f)

        ta.recycle()

        // apply returns iv itself, so adjustViewBounds is set on the image after its drawable.
        iv.apply {
            this.setAngle(angle)
            this.setMoveRotate(moveRotate)
            setImageDrawable(
                background ?: ResourcesCompat.getDrawable(
                    resources, R.drawable.title_king_bg, null
                )
            )
        }.adjustViewBounds = true

        addView(iv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        tv.run {
            this.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            this.setTextSize(size)
            this.text = title
        }

        // Gravity on these params centres the text inside the frame, which the image sizes because
        // both children wrap content.
        addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.CENTER
        })
    }

    fun setText(text: CharSequence) {
        tv.text = text
    }

    /**
     * Also taken as sp, the same unit the XML attribute uses.
     */
    fun setTextSize(size: Float) {
        tv.textSize = size
    }

    fun setBackground(@DrawableRes resId: Int) {
        iv.setImageDrawable(ResourcesCompat.getDrawable(resources, resId, null))
    }

    fun setMoveRotate(moveRotate: Float) {
        iv.setMoveRotate(moveRotate)
    }

    fun setAngle(angle: Float) {
        iv.setAngle(angle)
    }
}
