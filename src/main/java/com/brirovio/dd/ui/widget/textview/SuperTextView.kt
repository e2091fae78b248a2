package com.brirovio.dd.ui.widget.textview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class SuperTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Clicks on finger lift unless text is selected, so ending a selection gesture doesn't
        // count as a click; a clickable view is clicked by super instead. super still gets every
        // event.
        if (event != null && event.action == MotionEvent.ACTION_UP && !hasSelection() && !isClickable) {
            performClick()
        }
        return super.onTouchEvent(event)
    }
}
