/*
 * Shows the user's visit history as a paged list. The footprint view model emits stored local
 * entries for the requested range. Their uids are passed to fetchFootprints, and the returned
 * Footprint records get the local visit times before being bound to the adapter. page and offset
 * are shared by the load-more, refresh and clear paths. When each local emission arrives, page ==
 * 0 decides whether the adapter's data is replaced or appended to. Items open a profile or live
 * room, and the follow button updates its row in place.
 */
package com.brirovio.dd.ui.me.footprint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.like.lite.R
import com.brirovio.app.util.FragmentUtils
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.data.model.LocalFootprint
import com.brirovio.dd.data.model.Relation
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.footprint.adapter.FootprintAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.vm.FootprintViewModel
import com.brirovio.dd.vm.RelationViewModel

/**
 * 我的足迹
 */
class FootprintActivity : BaseActivity() {

    /**
     * 状态栏, 清空, 返回, 下拉刷新
     */
    private val mViewStatusBar: View by activityView(R.id.view_status_bar)
    private val mIvBack: AppCompatImageView by activityView(R.id.back_img)
    private val mIvDel: AppCompatImageView by activityView(R.id.ic_del)
    private val mRefreshLayout: SwipeRefreshLayout by activityView(R.id.refresh_layout)


    /**
     *
     * 业务逻辑: 分页
     */
    private val pageSize = 30

    /**
     * Start index passed to the view model, always page * pageSize; for example, page 2 gives 60.
     */
    private var offset = 0
    /**
     * Zero-based page index; while it is 0, a fetched result replaces the list instead of being
     * appended.
     */
    private var page = 0


    private val mRv: RecyclerView by activityView(R.id.rv)
    private lateinit var mEmptyView: EmptyView

    /**
     * Assigned in initViews; any use before that throws, because the property is lateinit.
     */
    private lateinit var mAdapter: FootprintAdapter

    private lateinit var mRelationViewModel: RelationViewModel
    private lateinit var mFootprintViewModel: FootprintViewModel

    /**
     * The reset flag and local list are captured when the local emission arrives, so the merge
     * uses that emission's visit times.
     */
    private fun createFootprintObserver(reset: Boolean, list: List<LocalFootprint>): Observer<ApiResponse<List<Footprint>>> {
        return Observer { response ->
            mRefreshLayout.isRefreshing = false
            if (response != null) {
                if (response.isSuccess) {
                    mergeVisitTimes(list, response.data)
                    bindFootprints(response.data, reset)
                } else {
                    if (!reset) {
                        // Undoes the increment from loadNextPage, so the next load-more requests
                        // the same offset again.
                        page--
                        mAdapter.loadMoreFail()
                    } else {
                        ToastUtils.showShortText(response.localizedMessage)
                    }
                }
            }
        }
    }


    /**
     * A reset replaces all rows and turns off load-more when the first page does not fill the
     * screen. An empty append marks the end of paging.
     */
    private fun bindFootprints(footprints: List<Footprint>, reset: Boolean) {
        if (reset) {
            mAdapter.setNewData(footprints)
            mAdapter.disableLoadMoreIfNotFullPage()
        } else {
            if (footprints.isEmpty()) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.addData(footprints)
                mAdapter.loadMoreComplete()
            }
        }
        // The clear button is enabled only while the adapter holds at least one row.
        mIvDel.isEnabled = (!mAdapter.data.isEmpty())
    }

    /**
     * For each fetched footprint, copies the time of every local entry with the same uid, so the
     * last matching local entry wins. A null fetched list changes nothing. The cost is fetched
     * size times local size.
     */
    private fun mergeVisitTimes(list: List<LocalFootprint>, footprints: List<Footprint>?) {
        if (footprints != null) {
            for (footprint in footprints) {
                for (localFootprint in list) {
                    if (footprint.user.uid == localFootprint.uid) {
                        footprint.time = localFootprint.time
                    }
                }
            }
        }
    }

    private fun loadNextPage() {
        // For example, from page 0 this sets page to 1 and offset to 30.
        page++
        offset = page * pageSize
        loadFootprints(false)
    }

    /**
     * Closes the open dialogs, clears the stored footprints through the view model, then reloads
     * from page 0 so the result replaces the list.
     */
    private fun clearFootprints() {
        FragmentUtils.dismissAllDialogs(supportFragmentManager)
        mFootprintViewModel.clearFootprints()

        reloadFootprints()
    }

    private fun reloadFootprints() {
        page = 0
        offset = 0
        loadFootprints(true)
    }

    private fun showClearDialog() {
        val dialog = ConfirmDialog2.newInstance(true)
        title = (getString(R.string.clear_footprint))
        dialog.setMessage(getString(R.string.clear_footprint_desc))
        dialog.setCancelText(getString(R.string.cancel_uc))
        dialog.setOkText(getString(R.string.empty))
        dialog.setCancelListener { v: View? -> dialog.dismissAllowingStateLoss() }
        dialog.setOkListener { v: View? -> clearFootprints() }
        dialog?.show(supportFragmentManager, "clear_footprint_dialog")
    }

    /**
     * Only starts the request; results arrive through the footprints observer registered in
     * initViews.
     */
    private fun loadFootprints(reset: Boolean) {
        mFootprintViewModel.loadFootprints(offset, pageSize)
    }

    private fun followUser(relation: Relation, uid: Long, position: Int) {
        // On success, marks the relation as followed and redraws only that row; on failure, the
        // row stays unchanged and the message is shown as a toast.
        mRelationViewModel.followUser(true, uid).observe(this) { response ->
            if (response.isSuccess) {
                relation.setFollow(true)
                mAdapter.notifyItemChanged(position)
            } else {
                ToastUtils.showShortText(response.localizedMessage)
            }
        }
    }

    override fun loadData() {
        loadFootprints(true)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        mAdapter = FootprintAdapter()

        mAdapter.setOnLoadMoreListener { loadNextPage() }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val footprint = adapter.getItem(position) as Footprint?
            if (footprint == null) {

                return@setOnItemClickListener
            }
            startActivity(UserInfoActivity.createIntent(this, footprint.user.uid))
        }

        // Handles taps on child views inside a row; a null item at the tapped position is ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val footprint = adapter.getItem(position) as Footprint?
            if (footprint == null) {
                return@setOnItemChildClickListener
            }

            when (view.id) {
                R.id.iv_avatar -> {
                    // A footprint with a non-null live opens the live room; otherwise the user's
                    // profile is opened.
                    if(footprint.live != null){
                        PageRouter.openLive(this, this, footprint.user.uid)
                    }else{
                        startActivity(UserInfoActivity.createIntent(this, footprint.user.uid))
                    }
                }
                R.id.iv_follow -> {
                     followUser(footprint.relation, footprint.user.uid, position)
                }
            }
        }


        mRelationViewModel =
            ViewModelProviders.of(this).get(RelationViewModel::class.java)

        mFootprintViewModel =
            ViewModelProviders.of(this).get(FootprintViewModel::class.java)


        // Each local emission starts a remote fetch for its uids, judged as a reset or an append
        // by the value of page at that moment.
        mFootprintViewModel.footprints.observe(this) { list ->
            if (list != null) {
                Logger2.logDebug("fzt", list.toString())

                // 1. Extract uid list
                val uids: ArrayList<Long> = ArrayList()
                val n = list.size
                var i = 0
                while (i < n) {
                    // The !! throws if the emitted list contains a null entry.
                    uids.add(list[i]!!.uid)
                    i++
                }


                // 2. Fetch footprints by uid list
                mFootprintViewModel.fetchFootprints(uids)
                    .observe(this, createFootprintObserver(page == 0, list))

            }
        }
    }
    /**
     * Reads mAdapter, so this must run after initViews has assigned it.
     */
    override fun initListeners() {


        StatusBarUtils.setLightStatusBarOff(this, mViewStatusBar)
        mIvBack.setOnClickListener(View.OnClickListener { finish() })
        mIvDel.setOnClickListener(View.OnClickListener {
            showClearDialog()
        })


        mRv?.layoutManager = LinearLayoutManager(this)
        mEmptyView = EmptyView(this)
        mEmptyView.setTips1Visible(false)
        mEmptyView.setTips2(R.string.footprint_empty)

        mAdapter.emptyView = mEmptyView

        mAdapter.bindToRecyclerView(mRv)

        // Pull-to-refresh resets paging to the first page, so the next result replaces the list.
        mRefreshLayout.setOnRefreshListener {
            reloadFootprints()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_footprint_layout
    }


    companion object {
        /**
         * 只起Activity
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FootprintActivity::class.java))
        }
    }

}
