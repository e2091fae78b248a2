/*
 * Swipe-to-refresh layout that, once inflated, sets a four-color progress spinner and lets the
 * spinner travel from its original top offset down to 100 dp below it.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils

class SuperRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        setColorSchemeResources(
            R.color.t_29E694,
            R.color.t_8062E7,
            R.color.t_FF4E83,
            R.color.t_262529
        )
        // Passing true makes the spinner scale in as it is pulled.
        setProgressViewOffset(true, mOriginalOffsetTop, mOriginalOffsetTop + DimenUtils.dp2px(100))
    }
}
