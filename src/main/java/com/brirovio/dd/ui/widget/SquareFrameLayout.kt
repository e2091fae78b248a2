/*
 * Makes a frame layout square by measuring its height against the measure spec given for its
 * width.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height constraint is dropped, so an exact 200px width spec gives a 200px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
