/*
 * Shows a paged list of current contribution ranks for one live room, loaded through GiftViewModel
 * on lazy load and extended by the adapter's load-more callback. The page and offset fields are
 * shared state: loadNextPage advances both before reloading. renderData and handleLoadFailure use
 * page to decide whether a result replaces the list or is added to it. Tapping a row opens either
 * the user's profile dialog or the user's live room, depending on whether the local user is
 * streaming and whether that user is live.
 */
package com.brirovio.dd.ui.rank.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.dd.ui.rank.adapter.CurrentRankAdapter
import com.brirovio.dd.vm.GiftViewModel

class ThisRankFragment : LazyFragment() {
    private lateinit var adapter: CurrentRankAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Zero-based page index; 0 means the first load, so its results replace the list instead of
     * being added.
     */
    private var page = 0
    private lateinit var viewModel: GiftViewModel
    private var liveId: Long = 0
    /**
     * Item offset sent with each request; it is recomputed from page and pageSize, e.g. page 2
     * with pageSize 30 gives offset 60.
     */
    private var offset = 0
    private var pageSize = 30
    override fun getLayoutId(): Int {
        return R.layout.fragment_this_rank_layout
    }

    /**
     * The id comes from the "lid" key written by newInstance and stays 0 without arguments; the
     * adapter and view model are created here because initViews and lazyLoadData both use them.
     */
    override fun initData(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            liveId = args.getLong("lid")
        }
        adapter = CurrentRankAdapter()
        viewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }

    override fun initViews(view: View?) {
        recyclerView = view!!.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        // Each load-more request from the adapter moves to the next page.
        adapter.setOnLoadMoreListener { onLoadMore() }
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int -> onItemClick(adapter, itemView, position) }
    }

    override fun lazyLoadData() {
        // Asks for pageSize items from the current offset and sends every emitted response to
        // handleResult, which ignores null.
        val source = viewModel.getCurrentContributionRanks(liveId, pageSize, offset)
        source.observe(this) { response -> handleResult(response) }
    }

    private fun handleResult(response: ApiResponse<List<GiftRank>>?) {
        if (response == null) return
        if (response.isSuccess()) {
            renderData(response)
        } else {
            handleLoadFailure()
        }
    }

    private fun loadNextPage() {
        // For example, going from page 0 to page 1 with the default size sets offset to 30; the
        // reload then goes through lazyLoad.
        page++
        offset = page * pageSize
        lazyLoad()
    }

    private fun handleLoadFailure() {
        // A failed first load shows the empty layout with no rows.
        if (page == 0) {
            adapter.setEmptyView(R.layout.emptyview, recyclerView)
            adapter.setNewData(null)
        } else {
            // Roll back the page so the next load-more retries it
            page--
            adapter.loadMoreFail()
        }
    }

    private fun renderData(response: ApiResponse<List<GiftRank>>) {
        val data: List<GiftRank>? = response.getData()
        if (page == 0) {
            if (data == null || data.isEmpty()) {
                adapter.setEmptyView(R.layout.emptyview, recyclerView)
                adapter.setNewData(null)
            } else {
                adapter.setNewData(data)
                // The first page is shown, and load-more is disabled if that page does not fill
                // the list.
                adapter.disableLoadMoreIfNotFullPage()
            }
        } else {
            if (data == null || data.isEmpty()) {
                // An empty later page ends load-more, so no more pages are requested.
                adapter.loadMoreEnd()
            } else {
                adapter.addData(data)
                adapter.loadMoreComplete()
            }
        }
    }

    private fun onLoadMore() {
        loadNextPage()
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        itemView: View,
        position: Int,
    ) {
        // The row is read from this fragment's own adapter; the lambda's adapter argument is not
        // used.
        val item = this.adapter.getItem(position)
        // Tapping a row for a mystery user does nothing.
        if (item == null || item.user.isMystery) return
        // Only leave for the user's live room when not streaming ourselves and the user is live
        val showProfileInstead = LivePushActivity.liveStarted || (item.live == null)
        if (showProfileInstead) {
            showProfileDialog(item)
        } else {
            openLiveRoom(item)
        }
    }

    private fun openLiveRoom(giftRank: GiftRank) {
        val user = giftRank.user
        if (user != null) {
            PageRouter.openLive(context, this, user.uid)
        }
    }

    private fun showProfileDialog(giftRank: GiftRank) {
        val user = giftRank.user
        if (user != null) {
            // The dialog gets this room's live id and the tapped user's uid and is shown in the
            // child fragment manager under a fixed tag.
            val dialog = ProfileDialog.newInstance(liveId, user.uid)
            dialog.show(childFragmentManager, "profile_dialog")
        }
    }

    companion object {
        /**
         * Stores the live id under "lid", the key that initData reads.
         */
        fun newInstance(lid: Long): ThisRankFragment {
            val args = Bundle()
            args.putLong("lid", lid)
            val fragment = ThisRankFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
