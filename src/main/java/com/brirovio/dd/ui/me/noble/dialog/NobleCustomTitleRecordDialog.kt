/*
 * Shows a bottom sheet listing the user's custom-title records. initData creates a NobleViewModel
 * scoped to this dialog. bindViews attaches a CustomTitleRecordAdapter and an empty-state view to
 * the list. setupListeners then requests the records and hands successful results to the adapter.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.noble.adapter.CustomTitleRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.ScreenUtils
import com.brirovio.dd.vm.NobleViewModel

class NobleCustomTitleRecordDialog : BaseDialog() {

    private lateinit var nobleViewModel: NobleViewModel
    private val adapter by lazy {
        CustomTitleRecordAdapter()
    }

    private val rv: RecyclerView by dialogView(R.id.rv)

    override fun getLayoutId(): Int {
        return R.layout.dialog_noble_custom_title_record_layout
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Leaves 214 dp of screen above the sheet; at 3 px per dp, a 2340 px tall screen gives 2340 -
     * 642 = 1698 px.
     */
    override fun getWindowHeight(): Int {
        return ScreenUtils.getDisplayHeight(context) - DimenUtils.dp2px(214)
    }

    companion object {
        fun newInstance(): NobleCustomTitleRecordDialog {
            val args = Bundle().apply {

            }

            return NobleCustomTitleRecordDialog().apply {
                arguments = args
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel::class.java)
    }

    override fun bindViews(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)

        // Only the second tip line is shown, with the no-records text, whenever the adapter has no
        // rows.
        val emptyView = EmptyView(context)
        emptyView.setTips2(R.string.no_record_now)
        emptyView.setTips1Visible(false)
        adapter.emptyView = emptyView
    }

    override fun setupListeners() {
        showLoading()
        // hideLoading runs for every emission, so a null or failed result ends the spinner but
        // keeps whatever rows were already shown.
        nobleViewModel.fetchNobleTitleRecords().observe(this) {
            if (it != null && it.isSuccess) {
                adapter.setNewData(it.data)
            }
            hideLoading()
        }
    }
}
