/*
 * Shows a bottom-sheet ranking of free-gift scores for one target id, which newInstance passes in
 * through the fragment arguments. initData creates the adapter and view model and reads the id.
 * bindViews attaches the adapter and the rule button. setupListeners then fetches the list and
 * fills both the rows and the viewer's own row. bindViews relies on initData having created the
 * adapter first, and the fetch relies on tid having been read.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.FreeGiftRank
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.PageRouter
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.FreeGiftRankAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.app.util.LiveDrawables
import com.brirovio.dd.vm.LiveItemsViewModel

class FreeGiftRankDialog : BaseDialog(){
    
    private val ivRule by dialogView<AppCompatImageView>(R.id.iv_rule)
    private val rv by dialogView<RecyclerView>(R.id.rv)
    private val rlSelfContainer by dialogView<RelativeLayout>(R.id.rl_self_container)
    private val tvRank by dialogView<AppCompatTextView>(R.id.tv_rank)
    private val ivAvatar by dialogView<AppCompatImageView>(R.id.iv_avatar)
    private val tvName by dialogView<AppCompatTextView>(R.id.tv_name)
    private val label by dialogView<LabelView>(R.id.label)
    private val tvCount by dialogView<AppCompatTextView>(R.id.tv_count)
    private val ivTag by dialogView<AppCompatImageView>(R.id.iv_tag)
    
    private lateinit var rankAdapter : FreeGiftRankAdapter
    private lateinit var viewModel : LiveItemsViewModel
    /**
     * Stays 0 when there is no arguments bundle, and Bundle.getLong also returns 0 when the "tid"
     * key is absent.
     */
    private var tid = 0L;
    
    companion object {
        /**
         * Stores the id under the "tid" key that initData reads back, so the two keys must match.
         */
        fun newInstance(tid:Long): FreeGiftRankDialog {
            val args = Bundle()
            args.putLong("tid",tid)
            val fragment = FreeGiftRankDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getWindowHeight(): Int {
        return defaultWindowHeight()
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_gift_rank_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        rankAdapter = FreeGiftRankAdapter()
        // Positions index the list set in setupListeners, and the cast assumes every item the
        // adapter holds is a FreeGiftRank.
        rankAdapter.setOnItemClickListener { adapter, view, position ->
                val item= rankAdapter.data[position] as FreeGiftRank
                // While pushing a live stream, or without a jump url, open the user's profile instead
                if(LivePushActivity.liveStarted || item.jumpUrl.isNullOrBlank()) {
                    startActivity(UserInfoActivity.createIntent(context, item.user.uid))
                }else{
                    PageRouter.openUrlInFragment(this, item.jumpUrl)
                }
        }
        // Built with its constructor, so each dialog instance has its own view model.
        this.viewModel = LiveItemsViewModel()
        arguments?.let { 
            tid =  it.getLong("tid")
        }
    }

    override fun bindViews(view: View) {
        rv.layoutManager  = LinearLayoutManager(context)
        rankAdapter.bindToRecyclerView(rv)
        // The rule page opens as a nested WebViewDialog in childFragmentManager, with user
        // parameters appended to the rule url and an empty second argument.
        ivRule.setOnClickListener { 
            WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getFreeGiftRuleUrl(),""))
                    .show(childFragmentManager,"freegift_rule_dialog")
        }
        ivTag.setImageBitmap(LiveDrawables.getFreeGiftBitmap())
    }

    override fun setupListeners() {
        // Observed with this dialog as the owner, and a null result is ignored, so the previous
        // contents stay on screen.
        viewModel.fetchFreeGiftRankList2(tid).observe(this){
            if(it != null){
                // The viewer's own row is only updated when mine is present; otherwise those views
                // keep whatever they showed before.
                it.data.mine?.run {
                    tvRank.text = rank
                    GlideImageUtils.loadWithPlaceholders(
                        context,
                        user.avatar,
                        R.drawable.ic_placeholder_avatar,
                        R.drawable.ic_placeholder_avatar,
                        ivAvatar
                    )
                    tvName.text = user.name
                    label.setData(user.labelList)
                    tvCount.text = score.toString()
                }
                // Replaces the whole list on every non-null result, even when mine was null.
                rankAdapter.setNewData(it.data.rankList)
            }
        }
    }
}
