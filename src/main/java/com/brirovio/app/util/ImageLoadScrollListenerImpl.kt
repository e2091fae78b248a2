/*
 * A RecyclerView scroll listener that pauses image loading for a context while the list is moving
 * and resumes it once scrolling goes idle. It holds the context weakly, so it stops working once
 * that context is collected or its activity is destroyed.
 */
package com.brirovio.app.util

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.loader.GlideImageUtils
import java.lang.ref.WeakReference

/**
 * 滚动加载view优化
 * 快速拖动暂停加载
 */
open class ImageLoadScrollListenerImpl(context: Context?) : RecyclerView.OnScrollListener() {

    private val contextRef = WeakReference(context)
    private var enabled = true

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Nothing is paused or resumed while disabled or after the context is gone.
        if (!enabled) return
        val context = contextRef.get() ?: return

        if (context is Activity) {
            if (context.isDestroyed) return
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            GlideImageUtils.resumeRequests(contextRef.get())
        } else {
            GlideImageUtils.pauseRequests(contextRef.get())
        }
    }
}
