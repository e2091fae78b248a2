/*
 * Adds a fixed gap after every item of a RecyclerView except the last. The gap goes below items
 * for a vertical list and to the right for any other orientation.
 */
package com.brirovio.dd.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用分隔线，支持水平和竖直方向。
 *
 * @property orientation 方向，竖直:1 其他为水平
 * @property spacing 间距
 */
class LinearItemDecoration2(private val orientation: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        // Any value other than VERTICAL is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            // A list holding a single item gets no offset at all.
            if (position == ZERO && parent.adapter?.itemCount == ONE) {
                outRect.set(0, 0, 0, 0)
                return
            }
            // With 3 items and spacing 8, positions 0 and 1 get 8 px, and position 2 keeps the
            // zero offset RecyclerView starts from.
            if (position != parent.adapter?.itemCount!! - 1) {
                outRect.set(0, 0, 0, spacing)
            }
        } else {
            if (position == ZERO && parent.adapter?.itemCount == ONE) {
                outRect.set(0, 0, 0, 0)
                return
            }
            if (position != parent.adapter?.itemCount!! - 1) {
                outRect.set(0, 0, spacing, 0)
            }
        }
    }

    companion object {
        private const val ZERO = 0
        private const val ONE = 1
    }
}
