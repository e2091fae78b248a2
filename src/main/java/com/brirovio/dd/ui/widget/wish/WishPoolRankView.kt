/*
 * Shows how many viewers backed a live wish, plus the avatars and amounts of up to three
 * supporters, and reports taps on those avatars. setData stores the wish and fills the header
 * text, then either shows the empty image or fills the three fixed slots. notifyUserClick later
 * reads the same stored wish to map a tapped slot to a user. The layout is inflated and the click
 * handlers attached in onFinishInflate, so setData needs a view inflated from XML.
 */
package com.brirovio.dd.ui.widget.wish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.binding.childView
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.im.payload.live.WishUser
import com.brirovio.dd.loader.GlideImageUtils

class WishPoolRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var userClickListener: OnUserClickListener? = null

    private val emptyIv: ImageView by childView(R.id.iv_rank_empty)
    private val rankLl: LinearLayoutCompat by childView(R.id.ll_rank)
    private val rankAvatarIv1: ImageView by childView(R.id.iv_avatar1)
    private val rankAvatarIv2: ImageView by childView(R.id.iv_avatar2)
    private val rankAvatarIv3: ImageView by childView(R.id.iv_avatar3)
    private val rankNumTv1: TextView by childView(R.id.tv_num1)
    private val rankNumTv2: TextView by childView(R.id.tv_num2)
    private val rankNumTv3: TextView by childView(R.id.tv_num3)
    private val senderCountTv: TextView by childView(R.id.tv_viewer_tip)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.view_wish_pool_rank, this)
        // Each avatar frame passes its slot index, 0 to 2, which is the matching position in
        // wish.users.
        findViewById<View>(R.id.fl_avatar1)?.setOnClickListener { notifyUserClick(0) }
        findViewById<View>(R.id.fl_avatar2)?.setOnClickListener { notifyUserClick(1) }
        findViewById<View>(R.id.fl_avatar3)?.setOnClickListener { notifyUserClick(2) }
    }

    private var wish: LiveWish? = null
    fun setData(wish: LiveWish?) {
        // A null wish is ignored, leaving both the shown content and the stored wish as they were.
        if (wish == null) return
        this.wish = wish
        // The count is inserted into the string resource, and the same count text plus a fixed
        // color are passed to SpanUtils.colorSpan along with the full sentence.
        val contentSequence = SpanUtils.colorSpan(context.getString(R.string.viewers_rooted_for_streamer).format(wish.count.toString()), wish.count.toString(), Color.parseColor("#FFFFA800"))
        senderCountTv.text = contentSequence
        // Null or empty supporters hide the rank row and show the empty image; the wish stays
        // stored.
        if (wish.users == null || wish.users.isEmpty()) {
            rankLl.visibility = View.GONE
            emptyIv.visibility = View.VISIBLE
            return
        }
        rankLl.visibility = View.VISIBLE
        emptyIv.visibility = View.GONE
        // Slots beyond the list size are reset rather than left alone, because setData may run
        // again on the same view and an earlier supporter's avatar would otherwise stay in an
        // unused slot. Example: going from three supporters to one resets slots 2 and 3 to the
        // placeholder and 0.
        when (wish.users.size) {
            1 -> {
                val user = wish.users[0] as WishUser
                GlideImageUtils.loadWithPlaceholders(context, user.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv1)
                rankNumTv1.text = TextFormatUtils.formatCompactNumber(user.value)
                rankAvatarIv2.setImageDrawable(null)
                rankAvatarIv2.setBackgroundResource(R.drawable.ic_placeholder_avatar)
                rankNumTv2.text = "0"
                rankAvatarIv3.setImageDrawable(null)
                rankAvatarIv3.setBackgroundResource(R.drawable.ic_placeholder_avatar)
                rankNumTv3.text = "0"
            }
            2 -> {
                val user1 = wish.users[0] as WishUser
                val user2 = wish.users[1] as WishUser
                GlideImageUtils.loadWithPlaceholders(context, user1.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv1)
                rankNumTv1.text = TextFormatUtils.formatCompactNumber(user1.value)
                GlideImageUtils.loadWithPlaceholders(context, user2.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv2)
                rankNumTv2.text = TextFormatUtils.formatCompactNumber(user2.value)
                rankAvatarIv3.setImageDrawable(null)
                rankAvatarIv3.setBackgroundResource(R.drawable.ic_placeholder_avatar)
                rankNumTv3.text = "0"
            }
            in 3..Int.MAX_VALUE -> {
                val user1 = wish.users[0] as WishUser
                val user2 = wish.users[1] as WishUser
                val user3 = wish.users[2] as WishUser
                GlideImageUtils.loadWithPlaceholders(context, user1.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv1)
                rankNumTv1.text = TextFormatUtils.formatCompactNumber(user1.value)
                GlideImageUtils.loadWithPlaceholders(context, user2.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv2)
                rankNumTv2.text = TextFormatUtils.formatCompactNumber(user2.value)
                GlideImageUtils.loadWithPlaceholders(context, user3.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, rankAvatarIv3)
                rankNumTv3.text = TextFormatUtils.formatCompactNumber(user3.value)
            }
            else -> {
            }
        }
    }

    fun setOnUserClickListener(listener: OnUserClickListener) {
        userClickListener = listener
    }

    private fun notifyUserClick(pos: Int) {
        val wish = wish ?: return
        // Taps before any setData, or on a slot past the end of the list, do nothing. With two
        // supporters, a tap on slot index 2 finds 2 > 1 and returns.
        if (pos > wish.users.size - 1) {
            return
        }
        val user = wish.users[pos] as WishUser
        // The listener gets the supporter's uid and isMystery flag; with no listener set, the tap
        // is dropped.
        userClickListener?.onUserClick(user.uid, user.isMystery)
    }

    interface OnUserClickListener {
        fun onUserClick(uid: Long, mystery: Boolean)
    }
}
