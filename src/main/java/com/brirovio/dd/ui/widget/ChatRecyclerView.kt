/*
 * A RecyclerView that, on every touch-down, clears focus from the focused view in its hierarchy.
 * It then dispatches the event normally, so scrolling and item clicks still work.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ChatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            findFocus()?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }
}
