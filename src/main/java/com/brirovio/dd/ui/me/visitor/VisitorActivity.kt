/*
 * Shows a visitor screen: it fetches visitor data through RelationViewModel, writes the total and
 * today's counts into two text views and hands the visitor list to VisitorAdapter inside a
 * RecyclerView. initViews creates the adapter and the view model, so it must run before
 * initListeners and loadData, because both read those lateinit fields. Tapping a row opens that
 * visitor's profile in UserInfoActivity. An EmptyView with a visitor-specific tip is shown when
 * the list is empty.
 */
package com.brirovio.dd.ui.me.visitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.Visitor
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.vm.RelationViewModel

class VisitorActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VisitorActivity::class.java))
        }
    }
    private val mStatusBarView: View by activityView(R.id.view_status_bar)
    private val mScrollView: NestedScrollView by activityView<NestedScrollView>(R.id.scroll_view)
    private val mTotalVisitor: AppCompatTextView by activityView<AppCompatTextView>(R.id.tv_total_visitor)
    private val mTodayVisitor: AppCompatTextView by activityView<AppCompatTextView>(R.id.tv_today_visitor)
    private val mRv: RecyclerView by activityView<RecyclerView>(R.id.rv)
    private lateinit var mAdapter: VisitorAdapter
    private lateinit var mRelationViewModel: RelationViewModel
    private lateinit var mEmptyView: EmptyView

    /**
     * A failed response is ignored, so the counts and list keep what they showed before. On
     * success the data is read as a Visitor, and both counts pass through formatCompactNumber
     * before display.
     */
    private fun onVisitorLoaded(activity: VisitorActivity, response: ApiResponse<*>) {
        if (response.isSuccess()) {
            activity.mTotalVisitor.text = TextFormatUtils.formatCompactNumber((response.data as Visitor).total)
            activity.mTodayVisitor.text = TextFormatUtils.formatCompactNumber((response.data as Visitor).today)
            // setNewData replaces the whole list instead of appending to it.
            activity.mAdapter.setNewData((response.data as Visitor).list)
        }
    }

    private fun onItemClick(
        activity: VisitorActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // If getItem yields null for the tapped position, the click ends without navigating.
        val userBase = activity.mAdapter.getItem(position) ?: return
        activity.startActivity(UserInfoActivity.createIntent(activity, userBase.uid))
    }

    override fun loadData() {
        // The observer is tied to this activity's lifecycle, so results arriving after it is
        // destroyed are not delivered.
        mRelationViewModel.fetchVisitor2().observe(this) { response -> onVisitorLoaded(this, response!!) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mAdapter = VisitorAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(this, adapter, view, position) }
        mRelationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, mStatusBarView)
        mScrollView.isNestedScrollingEnabled = false
        mRv.layoutManager = LinearLayoutManager(this)
        // The layout manager is assigned first, and the empty view is attached after the adapter
        // is bound to mRv.
        mAdapter.bindToRecyclerView(mRv)
        mEmptyView = EmptyView(this)
        // The empty view hides its first tip line and shows only the visitor_empty text as its
        // second tip.
        mEmptyView.setTips1Visible(false)
        mEmptyView.setTips2(R.string.visitor_empty)
        mAdapter.setEmptyView(mEmptyView)
        findViewById<View>(R.id.back_img)?.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visitor_layout
    }
}
