/*
 * Shows a bottom dialog with a ranking list and a header row for one ranked entry. newInstance
 * stores the tid, live id and anchor flag in the arguments, and initData reads them back.
 * bindViews wires up the list, the rule button and the send row. setupListeners then fetches the
 * ranking for tid through LiveViewModel, fills the header from the result's target and gives its
 * list to the adapter. The fetch needs initData to have run first, or it queries with tid 0.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.RankHotList
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.PageRouter
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.RankHotAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.vm.LiveViewModel

class RankHotDialog : BaseDialog() {

    private val mIvRule by dialogView<AppCompatImageView>(R.id.iv_rule)
    private val mRv by dialogView<RecyclerView>(R.id.rv)
    private val mTvRank by dialogView<AppCompatTextView>(R.id.tv_rank)
    private val mIvAvatar by dialogView<AppCompatImageView>(R.id.iv_avatar)
    private val mTvName by dialogView<AppCompatTextView>(R.id.tv_name)
    private val mLabelView by dialogView<LabelView>(R.id.label)
    private val mTvCount by dialogView<AppCompatTextView>(R.id.tv_count)
    private val mLlSend by dialogView<LinearLayoutCompat>(R.id.ll_send_gift)

    private val adapter by lazy { RankHotAdapter() }
    private val viewModel by lazy { ViewModelProviders.of(this).get(LiveViewModel::class.java) }

    /**
     * These stay 0 and false until initData copies them from the arguments, and Bundle getters
     * also return those defaults for missing keys.
     */
    private var tid: Long = 0
    private var liveId: Long = 0
    private var isAnchor: Boolean = false

    /**
     * Stays null unless setClickListener is called, and then a tap on the send row does nothing.
     */
    private var clickListener: View.OnClickListener? = null

    companion object {
        /**
         * These keys must match the ones initData reads, or the values come back as Bundle
         * defaults.
         */
        fun newInstance(tid: Long, liveId: Long, isAnchor: Boolean): RankHotDialog {
            val args = Bundle()
            args.putLong("tid", tid)
            args.putLong("live_id", liveId)
            args.putBoolean("is_anchor", isAnchor)
            val dialog = RankHotDialog()
            dialog.arguments = args
            return dialog
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun getWindowHeight(): Int {
        return BaseDialog.defaultWindowHeight()
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            tid = it.getLong("tid")
            liveId = it.getLong("live_id")
            isAnchor = it.getBoolean("is_anchor")
        }
    }

    override fun bindViews(view: View) {
        mRv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(mRv)
        // A tap on a live user opens their room, and any other tap opens their profile.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val userInfo = item.user
            val uid = userInfo.uid
            // Users who are live open their room unless this device is pushing a stream
            if (!LivePushActivity.liveStarted && item.live != null) {
                PageRouter.openLive(context, this@RankHotDialog, uid)
            } else {
                // Mystery users get no profile dialog, so tapping them does nothing unless their
                // room can be opened.
                if (!userInfo.isMystery) {
                    val d = ProfileDialog.newInstance(this@RankHotDialog.liveId, uid)
                    d.show(childFragmentManager, "profileDialog")
                }
            }
        }
        // The anchor never sees the send row, so clickListener can only fire for viewers.
        mLlSend.visibility = if (isAnchor) View.GONE else View.VISIBLE
        mIvRule.setOnClickListener { showRuleDialog() }
        mLlSend.setOnClickListener {
            clickListener?.onClick(it)
        }
    }

    override fun setupListeners() {
        // The observer is tied to this dialog's lifecycle. A failed result is ignored, and the
        // list and header keep whatever they last showed.
        viewModel.fetchRankHotList2(tid).observe(this, Observer {
            if (it.isSuccess()) {
                bindRankInfo(it.data.target)
                adapter.setNewData(it.data.list)
            }
        })
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rank_hot
    }

    private fun bindRankInfo(target: RankHotList?) {
        // A null target leaves the header views as they were laid out.
        if (target == null) return
        // Ranks from 50 up collapse to one label: 49 shows "49", while 50 and 120 both show "50+".
        mTvRank.text = if (target.rank >= 50) "50+" else "${target.rank}"
        // The placeholder avatar is passed in both drawable slots.
        GlideImageUtils.loadWithPlaceholders(
            context, target.user.avatar,
            R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,
            mIvAvatar
        )
        mTvName.text = target.user.name
        mLabelView.setData(target.user.labelList)
        mTvCount.text = TextFormatUtils.formatCompactNumber(target.count)
    }

    private fun showRuleDialog() {
        // Using the child fragment manager ties the rule page to this dialog rather than to the
        // host activity.
        WebViewDialog.newInstance(UrlManager.getInstance().rankHotRuleUrl)
            .show(childFragmentManager, "rank_hot_rule_dialog")
    }


}
