/*
 * Shows a paged ranking of gift contributors for one live session, read from the "lid" argument.
 * page, pageSize and offset are shared state. loadMore raises page and offset, then calls
 * setupListeners again to fetch that slice. ShowData and onLoadFailed both act on page 0 in one
 * way and on later pages in another: page 0 replaces the list or shows an empty view, while later
 * pages append rows or end or fail the load-more. A tapped row opens the ranker's live room or
 * their profile.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.rank.adapter.CurrentRankAdapter
import com.brirovio.dd.ui.PageRouter
import com.brirovio.app.util.DimenUtils
import com.brirovio.dd.vm.GiftViewModel

class CurrentSessionContributorsDialog : BaseDialog() {
    private lateinit var rv: RecyclerView

    protected override fun getLayoutId(): Int {
        return R.layout.dialog_current_session_contributors_layout
    }

    protected override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowHeight(): Int {
        return DimenUtils.dp2px(520)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            // Without arguments liveId stays 0.
            liveId = args.getLong("lid")
        }
        viewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        adapter = CurrentRankAdapter()
        // The load-more listener is set before the adapter is bound to the RecyclerView in
        // bindViews.
        adapter.setOnLoadMoreListener { loadMore() }
    }

    override fun bindViews(view: View) {
        rv = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onItemClicked(position) })
    }

    override fun setupListeners() {
        // Each call starts a new request and a new observer tied to this dialog's lifecycle. Null
        // responses are ignored.
        viewModel.getCurrentContributionRanks(
            liveId,
            pageSize,
            offset
        ).observe(this, Observer{response ->
            if (response != null) {
                if (response.isSuccess()) {
                    ShowData(response)
                } else {
                    onLoadFailed()
                }
            }
        })
    }

    /**
     * A failed first page shows the empty view. A failed later page moves page back one, so the
     * next load-more asks for the same page number again.
     */
    private fun onLoadFailed() {
        if (page == 0) {
            adapter.setEmptyView(R.layout.emptyview, rv)
            adapter.setNewData(null)
        } else {
            page--
            adapter.loadMoreFail()
        }
    }

    private fun ShowData(response: ApiResponse<MutableList<GiftRank?>>?) {
        val list: MutableList<GiftRank?>? = response?.data
        // A full first page keeps load-more on. disableLoadMoreIfNotFullPage turns it off when the
        // rows do not fill the list.
        if (page == 0) {
            if (list.isNullOrEmpty()) {
                adapter.setEmptyView(R.layout.emptyview, rv)
                adapter.setNewData(null)
            } else {
                adapter.setNewData(list)
                adapter.disableLoadMoreIfNotFullPage()
            }
        } else {
            // An empty later page marks the end of the data, so load-more stops.
            if (list.isNullOrEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(list)
                adapter.loadMoreComplete()
            }
        }
    }

    /**
     * Offset follows page times pageSize: page 1 gives 30, page 2 gives 60.
     */
    private fun loadMore() {
        page++
        offset = page * pageSize
        setupListeners()
    }

    private fun onItemClicked(position: Int) {
        val rank = adapter.getItem(position)
        // Null rows and mystery users do nothing when tapped.
        if (rank == null || rank.user.isMystery) {
            return
        }

        // The live room opens only when LivePushActivity.liveStarted is false and the ranker has a
        // live. Otherwise the profile is shown.
        if (!LivePushActivity.liveStarted && rank.live != null) {
            seeLive(rank)
        } else {
            showProfile(rank)
        }
    }

    private fun seeLive(rank: GiftRank) {
        val user = rank.user
        if (user != null) {
            PageRouter.openLive(context, this, user.uid)
        }
    }

    private fun showProfile(rank: GiftRank) {
        val user = rank.user
        if (user != null) {
            // The profile dialog gets this session's liveId along with the ranker's uid.
            val dialog: ProfileDialog = ProfileDialog.newInstance(liveId, user.uid)
            dialog.show(childFragmentManager, "profile_dialog")
        }
    }

    private var liveId: Long = 0
    private lateinit var viewModel: GiftViewModel
    private lateinit var adapter: CurrentRankAdapter
    private var page = 0
    private var pageSize = 30
    private var offset = 0

    companion object ContributorsDialogFactory {
        fun newInstance(liveId: Long): CurrentSessionContributorsDialog {
            val args = Bundle()
            // The key must match the "lid" read in initData.
            args.putLong("lid", liveId)
            val dialog = CurrentSessionContributorsDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
