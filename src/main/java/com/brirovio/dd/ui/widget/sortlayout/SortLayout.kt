/*
 * items alone sets the order: entry i is slot i, measured as a square of width / 3 and placed by
 * onLayout at column i % 3, row i / 3. A long press on a container marks it as dragging. From then
 * on, dispatchTouchEvent takes the gesture and moves the view by the finger's offset from the
 * first touch. On release, drop swaps two entries, re-adds the child views in the new order and
 * rebinds every item. UrlHolder gets an item's url right before that item's hasImage is asked,
 * both when binding and when a drag starts.
 */
package com.brirovio.dd.ui.widget.sortlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.brirovio.dd.ui.widget.MyFrameLayout
import media.sort.layout.data.model.item.SortData
import java.util.Collections

/**
 * A grid of square slots, three to a row. Each item sits in a MyFrameLayout; a long press on a
 * slot with an image lets it be dragged onto another slot, the two swap places and the listener
 * hears of the new order.
 */
class SortLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val items = ArrayList<SortItem<*>>()
    private var listener: OnSortChangeListener? = null
    private var dragging: View? = null
    private var downX = 0f
    private var downY = 0f

    fun setOnSortChangeListener(listener: OnSortChangeListener) {
        this.listener = listener
    }

    fun addItem(item: SortItem<*>) {
        val container = MyFrameLayout(context)
        container.addView(item.createView(container))
        container.setOnLongClickListener { startDrag(it) }
        item.view = container
        items.add(item)
        addView(container)
    }

    /** Binds every item at its slot and shows or hides its image. */
    fun refreshItems() {
        items.forEachIndexed { position, item -> item.bind(position) }
    }

    override fun removeAllViews() {
        items.forEach { it.release() }
        items.clear()
        super.removeAllViews()
    }

    private fun startDrag(view: View): Boolean {
        // Matches the container by identity; a view that isn't in items refuses the long press.
        val item = items.firstOrNull { it.view === view } ?: return false
        UrlHolder.hold(item.data.url)
        // Returning false for a slot without an image leaves the long press unconsumed, and no
        // drag starts.
        if (!item.hasImage()) return false
        dragging = view
        // Raises the view over its neighbours while it is dragged; onLayout places slots by items
        // order, so the child order doesn't move it.
        view.bringToFront()
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = dragging
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Recorded for every gesture, because the drag only begins at the long press later in
            // the same gesture; measuring from this point keeps the view under the finger.
            downX = ev.x
            downY = ev.y
        } else if (view != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    view.translationX = ev.x - downX
                    view.translationY = ev.y - downY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = null
                    view.translationX = 0f
                    view.translationY = 0f
                    // Translation is reset first, so a rejected drop snaps the view back through
                    // requestLayout.
                    if (ev.actionMasked == MotionEvent.ACTION_UP) drop(view, ev.x, ev.y) else requestLayout()
                }
            }
            // While dragging, every event is consumed here and none reaches the children.
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun drop(view: View, x: Float, y: Float) {
        val from = items.indexOfFirst { it.view === view }
        val to = slotAt(x, y)
        if (from < 0 || to < 0 || to >= items.size || from == to) {
            requestLayout()
            return
        }
        Collections.swap(items, from, to)
        // super.removeAllViews skips this class's override, which would release the items and
        // empty the list.
        super.removeAllViews()
        items.forEach { addView(it.view) }
        refreshItems()
        listener?.onSortChanged()
    }

    private fun slotAt(x: Float, y: Float): Int {
        val cell = width / COLUMNS
        // cell is 0 when the view is under 3 px wide.
        if (cell == 0 || x < 0 || y < 0) return -1
        // Example: a width of 900 gives 300 px cells, and a drop at (650, 420) maps to row 1,
        // column 2, slot 5. An x past the right edge clamps to the last column, while a y below
        // the last row gives an index that drop rejects.
        return (y / cell).toInt() * COLUMNS + (x / cell).toInt().coerceAtMost(COLUMNS - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored; 7 items in a 900 px width take 3 rows, so the view is 900 px
        // tall.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = width / COLUMNS
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        val rows = (items.size + COLUMNS - 1) / COLUMNS
        setMeasuredDimension(width, rows * cell)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = (r - l) / COLUMNS
        items.forEachIndexed { i, item ->
            val left = i % COLUMNS * cell
            val top = i / COLUMNS * cell
            item.view?.layout(left, top, left + cell, top + cell)
        }
    }

    interface OnSortChangeListener {
        fun onSortChanged()
    }

    /**
     * One slot's model and view. createView builds the content inside the slot's container;
     * bindView fills it for the slot's position.
     */
    abstract class SortItem<T : SortData>(context: Context, @JvmField val data: T) {

        @JvmField
        var view: View? = null

        abstract fun release()

        abstract fun createView(viewGroup: View?): View

        abstract fun onShow(position: Int)

        abstract fun onHide(position: Int)

        abstract fun hasImage(): Boolean

        open fun bindView(itemView: View, viewGroup: View, position: Int, model: T) {}

        internal fun bind(position: Int) {
            // view must be the container set by addItem, with the content from createView as its
            // child 0.
            val container = view as ViewGroup
            UrlHolder.hold(data.url)
            bindView(container.getChildAt(0), container, position, data)
            // hasImage picks onShow or onHide, and it is checked after UrlHolder holds this item's
            // url.
            if (hasImage()) onShow(position) else onHide(position)
        }
    }

    private companion object {
        const val COLUMNS = 3
    }
}
