/*
 * Scrolls queued items from right to left in one row, like bullet chat. The first addItems starts
 * dispatch. Each item gets a recycled or newly inflated row, which the ItemBinder fills, and then
 * a linear six-second slide. Each sliding item releases the next once it has moved its own width
 * plus a gap. Finished rows return to a free list, and hasPendingItem clears when nothing runs or
 * waits, so a later addItems restarts dispatch.
 */
package com.brirovio.dd.ui.widget.live.bulletscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.ScreenUtils
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class BulletScreenView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isPause = false
    private val durationMillis = 6 * 1000L
    private val pendingQueue = LinkedList<T>()
    /**
     * This view's measured width; zero means it has not been measured yet.
     */
    private var fullScreenWidth = 0
    private val gap = DimenUtils.dp2px(12)
    private val mFreeViews = LinkedList<View>()
    private val hasPendingItem = AtomicBoolean(false)
    private val animators = arrayListOf<Animator>()
    /**
     * The display width, not this view's width, is used as every child's left edge.
     */
    private val startPosition = ScreenUtils.getDisplayWidth(context)

    private fun getBulletScreenItemView() = LayoutInflater.from(context).inflate(
        R.layout.bullet_chat_item_layout,
        null,
        false
    ).also {
        it.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private fun makeVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun animateItem(view: View) {
        var hasInitNext = false
        view.animate()
            .translationXBy(-2f * fullScreenWidth)
            .setInterpolator(LinearInterpolator())
            .setDuration(durationMillis)
            .setUpdateListener {
                // Start the next item once this one has moved far enough to leave a gap.
                val progress = (fullScreenWidth + view.measuredWidth) * it.animatedValue as Float
                if (progress >= view.measuredWidth + gap) {
                    // Each animation releases at most one queued item.
                    if (!hasInitNext) {
                        if (pendingQueue.isNotEmpty()) {
                            pendingQueue.poll()?.let {
                                hasInitNext = true
                                showItem(it)
                            }
                        }
                    }
                }
            }
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animators.remove(animation)
                    view.visibility = View.INVISIBLE
                    view.translationX = 0f
                    mFreeViews.add(view)
                    // Only the last running animation, with an empty queue, lets a later addItems
                    // start dispatch again.
                    if (animators.isEmpty() && pendingQueue.isEmpty()) {
                        hasPendingItem.set(false)
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    // Each starting item reapplies the pause state to the whole view.
                    visibility = if (isPause) {
                        INVISIBLE
                    } else {
                        VISIBLE
                    }
                    animators.add(animation)
                }
            })
            .start()
    }

    private fun dispatchNext() {
        pendingQueue.poll()?.let { showItem(it) }
    }

    private fun showItem(item: T) {
        // Reuses a finished row when one is free, or else adds a new one, so the child count grows
        // to the largest number of rows on screen at once.
        val itemView = if (mFreeViews.isEmpty()) {
            getBulletScreenItemView().also { addView(it) }
        } else {
            mFreeViews.poll()
        }
        // Throws if setAdapter was never called.
        adapter!!.bind(item, itemView)
        animateItem(itemView)
        // The row becomes visible on the next frame, after its animation has started.
        itemView.post {
            makeVisible(itemView)
        }
    }

    private fun scheduleDispatch() {
        // Before the first measure, this waits for one global layout to read the width and only
        // then starts the first item.
        if (fullScreenWidth == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    fullScreenWidth = measuredWidth
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    dispatchNext()
                }
            })
        } else {
            dispatchNext()
        }
    }

    fun addItem(item: T) {
        addItems(listOf(item))
    }

    fun addItems(items: List<T>) {
        pendingQueue.addAll(items)
        // Later adds only lengthen the queue, which running animations drain.
        if (!hasPendingItem.get()) {
            hasPendingItem.set(true)
            scheduleDispatch()
        }
    }

    /**
     * Pausing only hides the view; animations keep running and items keep being released.
     */
    fun pause() {
        isPause = true
        visibility = View.INVISIBLE
    }

    fun reset() {
        isPause = false
        hasPendingItem.set(false)
        // Cancelling a running animation still fires its end callback, which returns the row to
        // the free list.
        animators.clear()
        cancelAnimations()
        visibility = View.INVISIBLE
    }

    fun cancelAnimations() {
        pendingQueue.clear()
        for (i in 0 until childCount) {
            getChildAt(i).animate().cancel()
        }
    }

    // Every item starts at the right edge of the screen; the animation moves it across.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.layout(
                startPosition,
                0,
                startPosition + view.measuredWidth,
                view.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        fullScreenWidth = measuredWidth
    }

    interface ItemBinder<T> {
        fun bind(item: T, view: View)
    }

    private var adapter: ItemBinder<T>? = null

    fun setAdapter(adapter: ItemBinder<T>) {
        this.adapter = adapter
    }
}
