/*
 * Shows a paged list of bean records for one month and one record type, along with a month total.
 * The month text in the date label is also the query key. loadData reads that text, asks the
 * activity-scoped UserViewModel for a page, and fills the adapter, replacing rows on refresh and
 * appending them on load-more. lazyLoadData starts a refresh. The month picker, the load-more
 * listener and the retry in the error view start later loads, and loadData returns early until
 * initData has set the view model.
 */
package com.brirovio.dd.ui.me.wallet.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.date_picker.DatePickerDialog
import com.brirovio.dd.binding.fragmentView
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.wallet.adapter.BeansRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.NetErrorView
import com.brirovio.app.util.TimeUtils
import com.brirovio.dd.vm.UserViewModel

class BeansFragment : LazyFragment() {
    private var viewModel: UserViewModel? = null
    private val dateTv by fragmentView<TextView>(R.id.tv_date_select)
    private val totalTv by fragmentView<TextView>(R.id.tv_total)
    private val listRv by fragmentView<RecyclerView>(R.id.rv)

    /**
     * Millisecond time the picker opens on; initData sets it to the current time, and each pick
     * replaces it.
     */
    private var selectedTime: Long = 0
    private val minTime:Long = 1640966400000//2022/1/1 00:00:00
    /**
     * Total from the latest first-page response that carried one.
     */
    private var total:Long = 0

    /**
     * Zero-based page counter; the request offset is pageIndex * pageSize, so page 2 asks for
     * records 60 to 89.
     */
    private var pageIndex: Int = 0
    private val pageSize: Int = 30
    private val adapter: BeansRecordAdapter by lazy { BeansRecordAdapter() }

    /**
     * Record type read from the arguments, empty when absent, and passed to the request as it is.
     */
    private var type:String = ""
    private var datePicker:DatePickerDialog?=null

    companion object {
        fun newInstance(type:String) = BeansFragment().apply {
            arguments = Bundle().apply {
                putString("type",type)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dateTv.text = TimeUtils.formatTime(System.currentTimeMillis(),"yyyy/MM")

        listRv.layoutManager = LinearLayoutManager(context)
        listRv.setHasFixedSize(true)
        adapter.bindToRecyclerView(listRv)
        // Load-more asks for the next page with refresh set to false.
        adapter.setOnLoadMoreListener {
            loadData(false)
        }

        dateTv.setOnClickListener {
            showDatePicker()
        }
    }

    private fun showDatePicker(){
        // The picker is built once and reused, so its range runs from minTime to the time of the
        // first open, and later opens keep that end point.
        if(datePicker == null){
            datePicker = DatePickerDialog(context,{
                selectedTime = it
                dateTv.text = TimeUtils.formatTime(it,"yyyy/MM")
                // Clearing the list first keeps rows from the previous month off screen while the
                // new month loads.
                adapter.setNewData(null)
                loadData(true)
            },minTime,System.currentTimeMillis()).apply {
                setCancelable(false)
                setShowDay(false)
                setCanShowPreciseTime(false)
                setScrollLoop(false)
                setCanShowAnim(false)
            }
        }

        // Opens on the last picked time.
        datePicker?.show(selectedTime)
    }

    override fun initViews(view: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Scoped to the host activity, so fragments of the same activity share this view model.
        viewModel = ViewModelProviders.of(requireActivity()).get(UserViewModel::class.java)
        selectedTime = System.currentTimeMillis()
        arguments?.let {
            type = it.getString("type","")
        }
    }

    override fun lazyLoadData() {
        loadData(true)
    }

    /**
     * 请求数据
     */
    private fun loadData(refresh:Boolean) {
        if(viewModel == null){
            return
        }

        // A refresh restarts at page 0. Load-more moves the counter forward before the request,
        // and onNetWorkError moves it back if the request fails.
        if(refresh){
            pageIndex = 0
        }else{
            pageIndex++
        }

        // The query date is the label text, which this fragment only sets in yyyy/MM form, for
        // example 2023/05.
        val date = dateTv.text.toString().trim()
        // Blocks picking another month while a request is pending; any emission turns the label
        // back on, even a null one.
        dateTv.isEnabled = false
        viewModel?.getBeansRecord(date,type,pageIndex*pageSize,pageSize)?.observe(this){
            dateTv.isEnabled = true
            if(it == null){
                return@observe
            }
            if(it.isSuccess){
                it.data?.let { data ->
                    val totalL = data.total
                    // A total of -1 is skipped and the shown value stays as it was; otherwise only
                    // first-page responses update it.
                    if(totalL != -1L){
                        if(pageIndex == 0){
                            total = totalL
                            totalTv.text = total.toString()
                        }
                    }

                    if(refresh){
                        // An empty or null first page shows the empty view instead of rows.
                        if (data.list.isNullOrEmpty()) {
                            adapter.setEmptyView(emptyView)
                            adapter.setNewData(null)
                        } else {
                            adapter.setNewData(data.list)
                            // If the first page does not fill the list, load-more is switched off
                            // so it does not fire straight away.
                            adapter.disableLoadMoreIfNotFullPage()
                        }
                    }else{
                        if (data.list.isNullOrEmpty()) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.addData(data.list)
                            // A page shorter than pageSize is treated as the last one, so 12 of 30
                            // ends loading while a full 30 leaves it open.
                            if(data.list?.size!! < pageSize){
                                adapter.loadMoreEnd()
                            }else{
                                adapter.loadMoreComplete()
                            }
                        }
                    }
                }
            }else{
                //请求网络错误
                onNetWorkError(refresh)
            }
        }
    }

    private fun onNetWorkError(isRefresh:Boolean) {
        if(isRefresh){
            // A failed refresh replaces the list with the error view, whose retry reloads from
            // page 0.
            adapter.setEmptyView(netErrorView)
            adapter.setNewData(null)
        }else{
            // Moving the counter back means a retry of the failed load-more asks for the same page
            // again.
            pageIndex--
            adapter.loadMoreFail()
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_beans_record

    /**
     * Built on first use and then reused for every empty result.
     */
    private val emptyView by lazy {
        EmptyView(context).apply {
            this.setGravity(Gravity.CENTER)
            this.layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private val netErrorView by lazy {
        NetErrorView(context).apply {
            this.setGravity(Gravity.CENTER)
            this.layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            // Retry reloads from the first page.
            setOnRefreshListener {
                loadData(true)
            }
        }
    }
}
