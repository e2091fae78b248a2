/*
 * Shows a paged list of monthly income records, either serve records or bonus records depending on
 * a flag passed at launch, with a month picker and pull-to-refresh. initViews reads the flag,
 * creates the view model and adapter, and selects the current month. initListeners needs that
 * adapter to attach it to the list. Choosing a month or refreshing resets page and offset and
 * reloads; scrolling to the end asks the adapter for the next page. Every request reads the shared
 * yearMonth, offset and pageSize, and every response goes through handleResult.
 */
package com.brirovio.dd.ui.me.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.like.lite.R
import com.brirovio.date_picker.DatePickerDialog
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.LiveDataBonus
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.account.adapter.IncomeRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TimeUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.UserViewModel
import java.util.Calendar
import java.util.Date

class LiveActivityIncomeRecordActivity : BaseActivity() {
    private val statusBar: View by activityView(R.id.view_status_bar)
    private val tvDate: AppCompatTextView by activityView(R.id.tv_date)
    private val refreshLayout: SwipeRefreshLayout by activityView(R.id.refresh_layout)
    private val rv: RecyclerView by activityView(R.id.rv)
    /**
     * Built lazily on first tap, so minDate has already been set by initViews. It offers only year
     * and month. A pick stores the time, rewrites yearMonth and reloads from the first page.
     */
    private val datePicker by lazy {
        DatePickerDialog(
            this, { millis ->
                selectedDate = millis
                updateDateText(millis)
                loadData()
            }, minDate, System.currentTimeMillis()
        ).apply {
            setShowYear(true)
            setShowMonth(true)
            setShowDay(false)
            setCanShowPreciseTime(false)
        }
    }
    private lateinit var adapter: IncomeRecordAdapter
    private lateinit var userViewModel: UserViewModel
    private lateinit var emptyView: EmptyView
    private var minDate: Long = 0L
    private var selectedDate: Long = 0L
    private var showServeRecords: Boolean = false

    /**
     * Each call observes a fresh LiveData from the view model. refresh turns on the spinner and
     * decides whether results replace the list or are appended.
     */
    private fun loadRecords(refresh: Boolean) {
        refreshLayout.isRefreshing = refresh
        // showServeRecords chooses the serve records or the bonus records; both are handled the same way.
        if (showServeRecords) {
            userViewModel.getLiveDataServe(yearMonth, offset, pageSize)
                .observe(this) { handleResult(it, refresh) }
        } else {
            userViewModel.getLiveDataBonus(yearMonth, offset, pageSize)
                .observe(this) { handleResult(it, refresh) }
        }
    }

    /**
     * A null response only stops the spinner. A failed load-more steps page back so the next
     * attempt asks for the same page again. A failed refresh shows a toast instead.
     */
    private fun handleResult(response: ApiResponse<List<LiveDataBonus>>?, refresh: Boolean) {
        refreshLayout.isRefreshing = false
        if (response != null) {
            if (response.isSuccess) {
                showRecords(response.data, refresh)
            } else {
                if (!refresh) {
                    page--
                    adapter.loadMoreFail()
                } else ToastUtils.showShortText(response.localizedMessage)
            }
        }
    }

    private fun showRecords(records: List<LiveDataBonus>, refresh: Boolean) {
        if (refresh) {
            adapter.setNewData(records)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            // An empty page while loading more tells the adapter there is nothing further to
            // fetch.
            if (records.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(records)
                adapter.loadMoreComplete()
            }
        }
    }

    private fun loadNextPage() {
        // Increments page before multiplying. For example, page 0 becomes 1 and offset becomes 30,
        // then page 2 gives offset 60.
        offset = ++page * pageSize
        loadRecords(false)
    }

    private fun reloadFirstPage() {
        page = 0
        offset = 0
        loadRecords(true)
    }

    private var yearMonth: String = ""
    private var pageSize = 30
    private var page = 0
    private var offset = 0


    private fun updateDateText(millis: Long) {
        // The year-month string is both the label text and the month parameter for every request.
        val timeStr = TimeUtils.formatTime(millis, "yyyy-MM")
        yearMonth = timeStr
        tvDate.text = timeStr
    }

    /**
     * Performs the same reset as reloadFirstPage, which the month picker relies on after a new
     * selection.
     */
    override fun loadData() {
        page = 0
        offset = 0
        loadRecords(true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Same key that start writes, so launching another way defaults to bonus records.
        showServeRecords = intent.getBooleanExtra("is_event", false)
        userViewModel = ViewModelProviders.of(this)[UserViewModel::class.java]
        adapter = IncomeRecordAdapter()
        adapter.setOnLoadMoreListener { loadNextPage() }
        // The earliest selectable date lies two months back
        val calendar = Calendar.getInstance().apply { time = Date() }
        // Calendar.add rolls the year too, so in January this lands in November of the previous
        // year.
        calendar.add(Calendar.MONTH, -2)
        minDate = calendar.time.time
        selectedDate = System.currentTimeMillis()
        updateDateText(selectedDate)
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, statusBar)
        refreshLayout.setOnRefreshListener { reloadFirstPage() }
        rv.layoutManager = LinearLayoutManager(this)
        emptyView = EmptyView(this)
        adapter.emptyView = emptyView
        adapter.bindToRecyclerView(rv)
        findViewById<View>(R.id.back_img)?.setOnClickListener { finish() }
        // Opens the picker positioned at the currently selected month.
        tvDate.setOnClickListener { datePicker.show(selectedDate) }
    }

    override fun getLayoutId(): Int = R.layout.activity_live_activity_income_record_layout

    companion object {
        fun start(context: Context, showServeRecords: Boolean) {
            context.startActivity(Intent(context, LiveActivityIncomeRecordActivity::class.java).also {
                it.putExtra("is_event", showServeRecords)
            })
        }
    }
}
