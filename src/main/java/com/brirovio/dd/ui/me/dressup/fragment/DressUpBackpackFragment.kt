/*
 * Lists the "my" dress-up items for one tab chosen by the "type" argument: 1 cars, 2 headwear, 3
 * bubbles, each fetched through DressViewModel and shown with refresh, empty and error states.
 * Tapping an item's switch asks ShopViewModel to toggle its use for that tab and shows a loading
 * state. On success it reloads the whole list, so the switch reflects the server. Tapping the
 * preview or obtain link routes to the noble page, the VIP page or an info dialog. The fragment
 * listens on EventBus from initData until onDestroyView so it can reopen that dialog.
 */
package com.brirovio.dd.ui.me.dressup.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.event.DressUpWrapper
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.dressup.adapter.DressUpBackpackAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.vip.VipActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.NetErrorView
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.DressViewModel
import com.brirovio.dd.vm.ShopViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpBackpackFragment : LazyFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var dressViewModel: DressViewModel
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var adapter: DressUpBackpackAdapter
    private lateinit var errorView: NetErrorView
    private lateinit var emptyView: EmptyView

    private var tabType = 1

    companion object {

        /**
         * Puts type into the arguments bundle; initData reads it with !!, so the fragment must be
         * created through here or given equivalent arguments.
         */
        fun newInstance(type: Int): DressUpBackpackFragment {
            val b = Bundle()
            b.putInt("type", type)
            val f = DressUpBackpackFragment()
            f.arguments = b
            return f
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView; buyCancel is the @Subscribe method that
        // lets EventBus accept this registration.
        EventBus.getDefault().register(this)
        tabType = arguments!!.getInt("type")

        dressViewModel = ViewModelProviders.of(this)[DressViewModel::class.java]
        shopViewModel = ViewModelProviders.of(this)[ShopViewModel::class.java]

        adapter = DressUpBackpackAdapter()
        adapter.onItemChildClickListener = createItemChildClickListener()
    }

    private fun createItemChildClickListener(): BaseQuickAdapter.OnItemChildClickListener {
        return BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        if (item != null) {
            when (view.id) {
                R.id.preview_container, R.id.tv_obtain -> onObtainClick(item)
                R.id.switch_btn -> {
                    toggleItemSelected(item, !item.isSelected)
                }
            }
        }
    }

    private fun toggleItemSelected(item: DressUpList, selected: Boolean) {
        // The tab type picks the matching use call for the same item code; a tab outside 1..3 gets
        // no request, so nothing is observed.
        val liveData: LiveData<ApiResponse<Any>>? = when (tabType) {
            1 -> {
                shopViewModel.useCar2(item.code, selected)
            }
            2 -> {
                shopViewModel.useHeadBox2(item.code, selected)
            }
            3 -> {
                shopViewModel.useBubbles2(item.code, selected)
            }
            else -> null
        }
        showLoading()
        liveData?.observe(this, Observer {
            onToggleResult(it)
        })
    }

    private fun onToggleResult(response: ApiResponse<Any>) {
        // On success the list is reloaded with refresh=true rather than patched locally, so every
        // item's selected state comes from the server; on failure the message is shown and the
        // list is left as it was.
        if (response.isSuccess) {
            dismissLoading()
            loadData(true)
        } else {
            hideLoadingWithText(response.localizedMessage, false)
        }
    }

    private fun onObtainClick(item: DressUpList) {
        // Checked in order: a positive noble code wins over a VIP code, and the info dialog opens
        // only for valid items with neither. For example, codeForNoble 0 with codeForVip 3002
        // opens the VIP page at index 1, while an invalid item with both codes 0 does nothing.
        if (item.codeForNoble > 0) {
            openNobleActivity()
        } else if (item.codeForVip > 0) {
            openVipPage(item.codeForVip)
        } else if (item.isValid) {
            showInfoDialog(item)
        }
    }

    private fun showInfoDialog(item: DressUpList) {
        val dialog = DressUpInfoDialog(item)
        dialog.show(childFragmentManager, "info_dialog")
    }

    private fun openVipPage(codeForVip: Int) {
        // 3001 maps to tab 0 and 3002 to tab 1; any other value falls back to 0.
        val index = when (codeForVip) {
            3001 -> {
                0
            }
            3002 -> {
                1
            }
            else -> {
                0
            }
        }
        startActivity(VipActivity.createIntentWithIndex(context, index))
    }

    private fun openNobleActivity() {
        NobleActivity.start(requireContext())
    }

    private fun observeMyBubbles(refresh: Boolean) {
        dressViewModel.getMyBubbleList().observe(this, createDataObserver(refresh))
    }

    private fun observeMyCars(refresh: Boolean) {
        dressViewModel.getMyCarList().observe(this, createDataObserver(refresh))
    }

    private fun observeMyHeadwear(refresh: Boolean) {
        dressViewModel.getMyHeadwearList().observe(this, createDataObserver(refresh))
    }

    private fun loadData(refresh: Boolean) {
        when (tabType) {
            1 -> {
                observeMyCars(refresh)
            }
            2 -> {
                observeMyHeadwear(refresh)
            }
            3 -> {
                observeMyBubbles(refresh)
            }
        }
    }

    /**
     * Each call builds a fresh observer that carries its own refresh flag, so that flag decides
     * how the next result is applied.
     */
    private fun createDataObserver(refresh: Boolean): Observer<ApiResponse<List<DressUpList>>> {
        return Observer { onDataLoaded(refresh, it) }
    }

    private fun onDataLoaded(refresh: Boolean, apiResponse: ApiResponse<List<DressUpList>>) {
        if (apiResponse.isSuccess) {
            val data = apiResponse.data
            // Refresh replaces the list, showing emptyView when nothing came back, and turns
            // load-more off if the page is not full. The other path appends the batch and reports
            // load-more complete, or end when the batch is empty.
            if (refresh) {
                // 下拉刷新
                if (data == null || data.isEmpty()) {
                    adapter.setNewData(null)
                    adapter.emptyView = emptyView
                } else {
                    adapter.setNewData(data)
                    adapter.disableLoadMoreIfNotFullPage()
                }
            } else {
                // 加载更多
                if (data == null || data.isEmpty()) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.addData(data)
                    adapter.loadMoreComplete()
                }
            }
        } else {
            // Any failure clears the list and shows errorView, whose retry reloads with
            // refresh=true.
            adapter.emptyView = errorView
            adapter.setNewData(null)
            ToastUtils.showLongText(apiResponse.localizedMessage)
        }
        // Runs for every outcome, so the loading state and the pull-to-refresh spinner stop after
        // success and failure alike.
        dismissLoading()
        refreshLayout.isRefreshing = false
    }

    /**
     * 购买取消后重新显示装扮信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyCancel(event: DressUpWrapper) {
        // The main thread is required because this shows a DialogFragment through
        // childFragmentManager.
        showInfoDialog(event.data)
    }

    override fun initViews(view: View?) {
        if (view != null) {
            refreshLayout = view.findViewById(R.id.refresh_layout)
            recyclerView = view.findViewById(R.id.rv)
        }
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Relies on initData having already created the adapter; emptyView and errorView are built
        // just after and attached only when onDataLoaded needs them.
        adapter.bindToRecyclerView(recyclerView)
        emptyView = EmptyView(context)
        errorView = NetErrorView(context)
        errorView.setOnRefreshListener { view -> onErrorRetry(view) }
    }

    private fun onErrorRetry(view: View) {
        loadData(true)
    }

    private fun onRefresh() {
        loadData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dress_up_backpack
    }

    /**
     * Shows loading first; onDataLoaded dismisses it when the first response arrives.
     */
    override fun lazyLoadData() {
        showLoading()
        loadData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
