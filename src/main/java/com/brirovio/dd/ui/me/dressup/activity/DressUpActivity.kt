/*
 * Main dress-up store page. It loads the balance through the base class and a categorised item
 * list from DressViewModel. It flattens that list into category headers and items and shows them
 * in a three-column grid. Tapping a header opens that category's page, and tapping an item opens
 * an info dialog. Pull-to-refresh observes the list again, and the top bar fades in as the page
 * scrolls. initListeners binds mAdapter, so it needs initViews to have created the adapter first.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.dream.like.lite.R
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUp
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.me.dressup.adapter.DressUpAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.vm.DressViewModel
import kotlin.math.abs

class DressUpActivity : BaseDressUpActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DressUpActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mViewStatusBar: View by activityView(R.id.view_status_bar)
    private val mTopBarBac: View by activityView(R.id.top_bar_bac)
    private val mTvTitle: AppCompatTextView by activityView(R.id.tv_title)
    private val mTabContainer: View by activityView(R.id.ll_tab_container)
    private val mRefreshLayout: SwipeRefreshLayout by activityView(R.id.refresh_layout)
    private val mTvCar: AppCompatTextView by activityView(R.id.tv_car)
    private val mTvHeadwear: AppCompatTextView by activityView(R.id.tv_headwear)
    private val mTvBubble: AppCompatTextView by activityView(R.id.tv_bubble)
    private val mTvWait: AppCompatTextView by activityView(R.id.tv_wait)
    private val mRvProduct: RecyclerView by activityView(R.id.rv_product)
    private val mTvDiamond: AppCompatTextView by activityView(R.id.tv_diamonds)
    private val mTvBean: AppCompatTextView by activityView(R.id.tv_beans)
    private val mIvBackpack: AppCompatImageView by activityView(R.id.iv_backpack)
    private val mScrollView: NestedScrollView by activityView(R.id.scroll_view)
    /**
     * A flat list that backs both the adapter and the span lookup. Header entries built from the
     * response have itemType 1.
     */
    private val dressUpList = ArrayList<DressUpList>()
    private lateinit var mDressViewModel: DressViewModel
    private lateinit var mAdapter: DressUpAdapter
    private fun initClickListeners() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        mIvBackpack.setOnClickListener {
            openBackpack()
        }
        mTvBean.setOnClickListener {
            openTaskCenter()
        }
        mTvDiamond.setOnClickListener {
            openWallet()
        }
        mTvCar.setOnClickListener {
            DressUpMoreActivity.start(
                this@DressUpActivity,
                DressUpMoreActivity.getTypeCar()
            )
        }
        mTvHeadwear.setOnClickListener {
            DressUpMoreActivity.start(
                this@DressUpActivity, DressUpMoreActivity.getTypeHeadwear()
            )
        }
        mTvBubble.setOnClickListener {
            DressUpMoreActivity.start(
                this@DressUpActivity, DressUpMoreActivity.getTypeBubble()
            )
        }
        mTvWait.setOnClickListener(WaitClickListener())
    }

    class WaitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private fun observeDressList() {
        mDressViewModel.mainDressList.observe(this, createDressObserver())
    }

    private fun createDressObserver(): Observer<ApiResponse<List<DressUp>>> {
        return Observer {
            // The spinner and the loading view are both cleared on every response, success or not,
            // so a failed load leaves neither showing.
            mRefreshLayout.isRefreshing = false
            if (it.isSuccess) {
                val data = it.data
                // Clearing first stops a refresh from appending a second copy of every category.
                dressUpList.clear()
                for (item in data) {
                    // Header row for the category. Its itemType of 1 makes getSpanSize give it all
                    // three columns.
                    dressUpList.add(
                        DressUpList(1, item.category)
                    )
                    // At most six items are shown per category
                    val dataCount = if (item.list.size > 6) 6 else item.list.size
                    // For example, a category with 8 items adds 7 entries: one header and 6 items,
                    // which fill two rows of three.
                    for (i in 0 until dataCount) {
                        dressUpList.add(item.list[i])
                    }
                }
                // getSpanSize indexes dressUpList by adapter position, so the adapter data and
                // this list must keep the same order.
                mAdapter.setNewData(dressUpList)
            }
            dismissLoading()
        }
    }

    private fun showInfoDialog(data: DressUpList) {
        DressUpInfoDialog(data).show(supportFragmentManager, "info_dialog")
    }

    override fun showDressInfo(data: DressUpList) {
        showInfoDialog(data)
    }

    override fun loadData() {
        super.loadData()
        // The loading view shown here is dismissed by the dress observer once the list response
        // arrives.
        showLoading()
        observeDressList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        mDressViewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)
        mAdapter =
            DressUpAdapter(false)
        mAdapter.onItemClickListener =
            OnItemClickListener { _, _, position ->
                if (ClickUtil.isFastClick(mRvProduct)) {
                    return@OnItemClickListener
                }

                val dressUp = mAdapter.data[position] as DressUpList
                // An itemType of 0 opens the info dialog. Any other type, such as a header, opens
                // DressUpMoreActivity in category mode for that row's category.
                if (dressUp.itemType == 0) {
                    showInfoDialog(dressUp)
                } else {
                    DressUpMoreActivity.startWithCategory(
                        this@DressUpActivity, DressUpMoreActivity.getTypeCategory(), dressUp.category
                    )
                }
            }
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, mViewStatusBar)
        mRefreshLayout.setOnRefreshListener {
            // Each read of mainDressList sends a new request; its answer clears the refresh
            // spinner.
            observeDressList()
        }
        mTvTitle.typeface = GilroyHeavyItalicTextView.FONT
        val layoutManager =
            GridLayoutManager(this, 3)
        mRvProduct.layoutManager = layoutManager
        mAdapter.bindToRecyclerView(mRvProduct)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A header takes all 3 spans so each category starts on its own row. Items take 1
                // span, so three fit per row.
                return if (dressUpList[position].itemType == 1) 3 else 1
            }
        }
        // Fade the top bar in as the page scrolls past the tab container
        mScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                val alpha = abs(scrollY).toFloat() / mTabContainer.measuredHeight
                mViewStatusBar.alpha = alpha
                mTopBarBac.alpha = alpha
            })
        initClickListeners()
    }

    override fun createAccountObserver(): Observer<ApiResponse<Account>> {
        return Observer {
            if (it.isSuccess) {
                val account = it.data
                // Beans and diamonds come from the account's bean and jewel fields. Nothing
                // changes when the response is not a success.
                mTvBean.text = account.bean.toString()
                mTvDiamond.text = account.jewel.toString()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dress_up
    }
}
