/*
 * Builds a row of small square dot views inside the given LinearLayout and highlights one of them
 * to mark a position among count items. The constructor adds all dots and gives the dot at
 * selectedIndex the selected drawable. selectDot then repaints each dot from the same two
 * drawables. With count of 0 or 1 no dot is added and selectDot does nothing.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils

class DotIndicator(private val context :Context, private val layout: LinearLayout, private val count: Int, selectedIndex: Int) {

    private val dotSize = DimenUtils.dp2px(5)
    private val dots = ArrayList<ImageView>()

    init {
        if (count > 1) {
            (0 until count).forEach { i ->
                val imageView = ImageView(context)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(10, 0, 10, 0)
                params.width = dotSize
                params.height = dotSize
                if (i == selectedIndex) {
                    imageView.setBackgroundResource(R.drawable.selected_dot)
                } else {
                    imageView.setBackgroundResource(R.drawable.no_selected_dot)
                }
                layout.addView(imageView, params)
                dots.add(imageView)
            }
        }
    }

    fun selectDot(index: Int) {
        if (count > 1) {
            (0 until count).forEach { i ->
                if (index % count == i) {
                    dots[i].setBackgroundResource(R.drawable.selected_dot)
                } else {
                    dots[i].setBackgroundResource(R.drawable.no_selected_dot)
                }
            }
        }
    }
}
