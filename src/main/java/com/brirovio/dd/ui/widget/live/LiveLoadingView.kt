/*
 * Image view used as a spinner: show makes it visible and starts the rotate animation, hide makes
 * it gone and clears the animation, and detaching from the window also clears it.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import com.dream.like.lite.R


class LiveLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    fun hide() {
        visibility = GONE
        clearAnimation()
    }

    fun show() {
        visibility = VISIBLE
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }


}
