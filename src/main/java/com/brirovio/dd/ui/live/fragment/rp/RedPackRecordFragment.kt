/*
 * Shows a paged list of red-pack records, received or sent depending on the "type" argument, with
 * pull-to-refresh and load-more. resetAndLoad requests page 0, and each load-more raises the page
 * and derives the offset from it. Every request's LiveData is observed with a reset flag.
 * handleResult uses that flag to replace the list, append to it, or undo a failed page step.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.like.lite.R
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity
import com.brirovio.dd.ui.live.adapter.rp.RedPackRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.RedPackViewModel

class RedPackRecordFragment : BaseFragment() {

    private lateinit var adapter: RedPackRecordAdapter
    /**
     * Any value other than "received" makes the requests fetch sent records.
     */
    private var type = "received"
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: EmptyView

    private val pageSize = 30
    private var page = 0
    /**
     * The offset is always pageSize times page, so page 2 gives an offset of 60.
     */
    private var offset = 0

    private lateinit var viewModel: RedPackViewModel

    companion object Factory {
        fun newInstance(type: String): RedPackRecordFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = RedPackRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_red_pack_record_layout

    override fun initData(savedInstanceState: Bundle?) {
        type = arguments?.getString("type") ?: "received"
        viewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        adapter = RedPackRecordAdapter(type)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if(item != null){
                // Records of type "rain" do not open the detail screen when tapped.
                if("rain" != item.type){
                    RedPackActivity.startById(requireContext(), item.redPackId)
                }
            }
        }
        adapter.setOnLoadMoreListener {
            loadNextPage()
        }
    }

    override fun initViews(view: View?) {

        refreshLayout = view!!.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { resetAndLoad() }

        recyclerView = view.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        emptyView = EmptyView(context)
        // The adapter shows this view whenever its list is empty.
        adapter.setEmptyView(emptyView)
    }

    override fun initListeners() {
        resetAndLoad()
    }

    private fun loadNextPage() {
        page += 1
        offset = pageSize * page
        requestRecords(false)
    }

    private fun resetAndLoad() {
        page = 0
        offset = 0
        requestRecords(true)
    }

    private fun requestRecords(reset: Boolean) {
        val requestResult = if (TextUtils.equals(type, "received")) {
            viewModel.fetchReceivedRecords(offset, pageSize)
        } else {
            viewModel.fetchSentRecords(offset, pageSize)
        }

        // The reset flag is captured in the observer, so the response is applied either as a
        // refresh or as an appended page.
        requestResult.observe(this, createObserver(reset))
    }

    private fun createObserver(reset: Boolean): Observer<ApiResponse<List<RedPackRecord>>> {
        return Observer { apiResponse ->
            handleResult(reset, apiResponse)
        }
    }

    private fun handleResult(reset: Boolean, apiResponse: ApiResponse<List<RedPackRecord>>?) {
        // The refresh spinner stops on every response, including failures.
        refreshLayout.isRefreshing = false
        if (apiResponse != null) {
            if (apiResponse.isSuccess()) {
                updateList(apiResponse.data!!, reset)
            } else {
                if (!reset) {
                    // A failed load-more undoes the page increment, so the next attempt asks for
                    // the same offset again. For example, if page 2 fails, page goes back to 1,
                    // and the retry recomputes offset 60.
                    page -= 1
                    adapter.loadMoreFail()
                } else {
                    // A failed refresh only shows the message and leaves the current list on
                    // screen.
                    ToastUtils.showShortText(apiResponse.localizedMessage)
                }
            }
        }
    }

    private fun updateList(datas: List<RedPackRecord>, reset: Boolean) {
        if (reset) {
            adapter.setNewData(datas)
            // After a refresh, load-more is turned off when the first page does not fill the
            // screen.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            if (datas.isEmpty()) {
                // An empty page marks the end of the data, so no further pages are requested.
                adapter.loadMoreEnd()
            } else {
                adapter.addData(datas)
                adapter.loadMoreComplete()
            }
        }
    }
}
