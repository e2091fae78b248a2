/*
 * A FrameLayout that carries a mutable url string, empty by default, which it never reads.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MyFrameLayout @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(ctx, attrs, defStyle) {
    var url = ""

}
