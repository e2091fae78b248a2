/*
 * Shows a live room's wish pool in one of three states: a placeholder frame, a horizontally paged
 * list of wished gifts, or a completion frame with the first user's avatar. setLiveWish picks the
 * state from the gifts' counts. reset returns anchors to the placeholder and hides the view for
 * everyone else. While the list is shown, WishHandler delivers message 1 on the main looper. Each
 * autoScroll advances one page and queues the next message three seconds later.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.childView
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.live.adapter.LiveWishAdapter
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl
import java.lang.ref.WeakReference

/**
 * 愿望池
 */
class LiveWishView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val initFlRef by childView<FrameLayout>(R.id.fl_init)
    private val completeFlRef by childView<FrameLayout>(R.id.fl_complete)
    private val avatarRef by childView<ImageView>(R.id.iv_avatar)
    private val wishRvRef by childView<RecyclerView>(R.id.rv_wish)

    private var livingId = -1L
    /**
     * Built with whatever livingId holds on first access; later ids reach it through setLivingId.
     */
    private val adapter by lazy {
        LiveWishAdapter(livingId)
    }
    private val messageHandler by lazy {
        WishHandler(this)
    }
    private var liveWish: LiveWish? = null
    private var wishActive: Boolean = false
    private var anchor: Boolean = false

    private fun cancelAutoScroll() {
        messageHandler.removeMessages(1)
    }

    /**
     * Wrapping example: with 4 items and item 3 fully visible, next is (3 + 1) % 4 = 0, so the
     * list returns to the start. If no item is fully visible, such as mid-scroll, this tick skips
     * the scroll but still reschedules.
     */
    private fun autoScroll() {
        if (wishRvRef?.layoutManager == null) {
            return
        }
        // With fewer than two items it returns before rescheduling, which ends the loop.
        if (adapter.data.isEmpty() || adapter.data.size == 1) {
            return
        }
        val lm = wishRvRef?.layoutManager as LinearLayoutManager
        val pos = lm.findFirstCompletelyVisibleItemPosition()
        if (pos != RecyclerView.NO_POSITION) {
            val next = (pos + 1) % adapter.data.size
            wishRvRef?.smoothScrollToPosition(next)
        }
        scheduleAutoScroll()
    }

    private fun scheduleAutoScroll() {
        // A single delayed message of kind 1 is the whole loop state, and cancelAutoScroll removes
        // it.
        messageHandler.sendEmptyMessageDelayed(1, 3000)
    }

    fun reset() {
        cancelAutoScroll()
        liveWish = null
        wishActive = false
        setLivingId(-1L)
        adapter.setNewData(null)
        wishRvRef.visibility = View.GONE
        completeFlRef.visibility = View.GONE

        // Anchors keep the placeholder visible even without a wish, while viewers see nothing.
        if (anchor) {
            initFlRef.visibility = View.VISIBLE
            visibility = View.VISIBLE
        } else {
            initFlRef.visibility = View.GONE
            visibility = View.GONE
        }
    }

    fun startAutoScroll() {
        if (wishRvRef?.layoutManager == null) {
            return
        }
        if (adapter.data.isEmpty() || adapter.data.size == 1) {
            return
        }
        // Cancelling first keeps repeated calls from stacking extra ticks into parallel loops.
        cancelAutoScroll()
        scheduleAutoScroll()
    }

    fun getLivingId(): Long {
        return livingId
    }

    fun isEmptyWish(wish: LiveWish?): Boolean {
        return wish == null || wish.gifts.isNullOrEmpty()
    }

    fun stopAutoScroll() {
        cancelAutoScroll()
    }

    fun isWishActive(): Boolean {
        return wishActive
    }

    fun release() {
        reset()
        // reset removes only kind 1 messages, and this clears anything else still queued.
        messageHandler.removeCallbacksAndMessages(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_live_wish, this)
        wishRvRef?.setLayoutManager(
            BannerLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        )
        wishRvRef?.setHasFixedSize(true)
        // Snaps one item per fling, so the list pages like a banner.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(wishRvRef)
        adapter.bindToRecyclerView(wishRvRef)
        // Item taps are forwarded as a click on this whole view.
        adapter.setOnItemClickListener { _, _, _ ->
            performClick()
        }
    }

    fun setAnchor(anchor: Boolean) {
        this.anchor = anchor
    }

    fun setLiveWish(wish: LiveWish?) {
        liveWish = wish

        if (isEmptyWish(wish)) {
            reset()
        } else {
            wishActive = true
            visibility = View.VISIBLE
            // Completion example: gifts with received/wished counts 3/3 and 5/2 give count 2,
            // equal to size 2. A third gift at 1/4 would leave count below size and keep the list.
            val count = liveWish?.gifts?.count {
                it.receiveCount >= it.wishCount
            } ?: 0
            val completed = count == liveWish?.gifts?.size
            if (completed) {
                cancelAutoScroll()
                initFlRef.visibility = View.GONE
                wishRvRef.visibility = View.GONE
                completeFlRef.visibility = View.VISIBLE
                adapter.setNewData(null)
                // Only the first user's avatar is shown.
                val user = liveWish?.users?.get(0)
                if (user != null) {
                    GlideImageUtils.loadWithPlaceholders(
                        context,
                        user.avatar,
                        R.drawable.ic_placeholder_avatar,
                        R.drawable.ic_placeholder_avatar,
                        avatarRef
                    )
                }
            } else {
                initFlRef.visibility = View.GONE
                wishRvRef.visibility = View.VISIBLE
                completeFlRef.visibility = View.GONE
                cancelAutoScroll()
                // liveWish and its gifts are non-null here because isEmptyWish returned false.
                adapter.setNewDiffData(WishPoolDataDiffImpl(liveWish!!.gifts))
                // Scrolls to the item the adapter reports as pending an animation, if any, and
                // then restarts the three-second loop.
                val scrollIndex = adapter.findPendingAnimationIndex()
                if (scrollIndex != RecyclerView.NO_POSITION) {
                    wishRvRef?.smoothScrollToPosition(scrollIndex)
                }
                scheduleAutoScroll()
            }
        }
    }

    fun setLivingId(livingId: Long) {
        this.livingId = livingId
        adapter.setLiveId(livingId)
    }

    /**
     * Replaces the default smooth scroll with a slower one, so each auto-scroll step glides
     * visibly.
     */
    class BannerLinearLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) :
        LinearLayoutManager(context, orientation, reverseLayout) {
        override fun smoothScrollToPosition(
            view: RecyclerView?,
            state: RecyclerView.State?,
            position: Int
        ) {
            val context = view!!.context
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    // Milliseconds per pixel: at densityDpi 400 this is 0.5 ms, so a 1080 px page
                    // takes roughly 540 ms.
                    return 200F / displayMetrics?.densityDpi!!
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Holds the view weakly so queued messages don't keep it alive; once the view is collected,
     * messages are ignored.
     */
    class WishHandler(wishView: LiveWishView) : Handler(Looper.getMainLooper()) {

        private val wishViewRef: WeakReference<LiveWishView> = WeakReference(wishView)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (wishViewRef.get() == null) return
            when (msg.what) {
                1 -> wishViewRef.get()!!.autoScroll()
            }
        }
    }
}
