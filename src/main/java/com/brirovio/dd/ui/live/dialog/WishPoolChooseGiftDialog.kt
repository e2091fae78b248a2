/*
 * A bottom dialog lets the user pick a wish-pool gift from a grid and a wish count, then passes
 * the gift back through a callback. newInstance stores the lid and any earlier gift in the
 * arguments, and onCreate reads them. onActivityCreated first wires the count options and the
 * grid, then asks GiftViewModel for the gift list. When the list arrives, the earlier gift is
 * reselected, or the first item if there was none, and the confirm button is shown. Confirm joins
 * the adapter's selected gift with the count taken from whichever count view is selected, sets
 * wishCount, calls the listener and dismisses.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.live.adapter.WishPoolChooseGiftAdapter
import com.brirovio.dd.ui.widget.VerticalScrollBarDecoration
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.GiftViewModel

class WishPoolChooseGiftDialog : BaseLiveDialog() {

    /**
     * lazy accepts WishPoolAdapterCreator as its initializer because that object implements () ->
     * WishPoolChooseGiftAdapter, so the adapter is built on first access.
     */
    private val adapter by lazy(WishPoolAdapterCreator)

    private var lid: Long = 0
    private lateinit var giftViewModel: GiftViewModel
    /**
     * A null value makes the 10 option and the first grid item the defaults.
     */
    private var selectedGift: WishPoolGift? = null

    private val rvGifts: RecyclerView  by dialogView(R.id.gift_rv_gift)
    private val progressBar: ProgressBar by dialogView(R.id.gift_pbr_loading)

    private val tvConfirm: TextView by dialogView(R.id.tv_confirm)
    private val tvNum10: TextView by dialogView(R.id.tv_num_10)
    private val tvNum100: TextView by dialogView(R.id.tv_num_100)
    private val tvNum999: TextView by dialogView(R.id.tv_num_999)
    private val tvNumOther: TextView by dialogView(R.id.tv_num_custom)
    private val llNumOther: LinearLayoutCompat by dialogView(R.id.ll_num_custom)

    /**
     * If no listener is set, confirm still dismisses but delivers nothing.
     */
    private var onSelectListener: ((WishPoolGift) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            selectedGift = getParcelable(KEY_GIFT)
            lid = getLong(KEY_LID)
        }

        giftViewModel  = ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }

    /**
     * setupViews runs before loadGifts, so the grid already has its adapter and click handler when
     * data arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        loadGifts()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_choose_gift, null)
        // The dialog height is 360 dp converted to pixels.
        return createBottomDialog(view, DimenUtils.dp2px(360))
    }

    private fun loadGifts() {
        progressBar.visibility = View.VISIBLE

        // The dialog is the lifecycle owner, so results are only delivered while it is active, and
        // each emission goes to onGiftsLoaded.
        giftViewModel.getWishPoolGifts(lid).observe(this, Observer {
            onGiftsLoaded(it)
        })
    }

    private fun onGiftsLoaded(rsp: ApiResponse<*>) {
        progressBar.visibility = View.GONE

        if (rsp.isSuccess()) {
            // The cast assumes a successful response carries a WishPoolParam; any other type
            // throws ClassCastException.
            val gifts = (rsp.data as WishPoolParam).gifts
            adapter.setNewData(gifts)

            selectedGift?.apply {
                // The gift is matched by gid and receiveCount, and a result of -1 means no match,
                // so nothing is scrolled.
                val sp = adapter.selectGiftById(gid, receiveCount)
                if (sp != -1) {
                    rvGifts.scrollToPosition(sp)
                }
            }?: adapter.selectPosition(0)

            // The confirm button is made visible only after a successful load.
            tvConfirm.visibility = View.VISIBLE
        } else {
            ToastUtils.showShortText(rsp.localizedMessage)
        }
    }

    private fun setupViews() {

        selectedGift?.apply {
            if (wishCount > 0) {
                // For example, a wishCount of 50 goes into the custom field and selects it, while
                // 100 selects only tvNum100. A wishCount of 0 or less selects nothing, so confirm
                // does nothing until the user picks a count.
                if (wishCount !in intArrayOf(10, 100, 999)) {
                    tvNumOther.text = wishCount.toString()
                    llNumOther.isSelected = true
                } else {
                    tvNum10.isSelected = wishCount == 10
                    tvNum100.isSelected = wishCount == 100
                    tvNum999.isSelected = wishCount == 999
                }
            }
        }?: tvNum10.id.let(::dealWishNumSelectUI)

        val layoutManager = GridLayoutManager(context, 4)
        rvGifts.addItemDecoration(VerticalScrollBarDecoration())
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
        }

        tvNum10.setOnClickListener {   dealWishNumSelectUI(it.id)   }
        tvNum100.setOnClickListener {   dealWishNumSelectUI(it.id)  }
        tvNum999.setOnClickListener {  dealWishNumSelectUI(it.id)  }
        llNumOther.setOnClickListener { showCustomNumDialog() }
        tvConfirm.setOnClickListener { confirm() }

        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
    /**
     * Each view is selected only if its id matches, so passing one of the four ids leaves exactly
     * one selected, like a radio group.
     */
    private fun dealWishNumSelectUI(id:Int) {
        tvNum10.isSelected = id == tvNum10.id
        tvNum100.isSelected = id == tvNum100.id
        tvNum999.isSelected = id == tvNum999.id
        llNumOther.isSelected = id == llNumOther.id
    }

    private fun showCustomNumDialog() {
        val dialog = WishPoolNumEditDialog.newInstance(tvNumOther.text.toString())
        dialog.setOnConfirmListener {
            // Empty input is ignored, and the previous custom value and selection are kept.
            if (!TextUtils.isEmpty(it)) {
                tvNumOther.text = it
                dealWishNumSelectUI(llNumOther.id)
            }
        }
        dialog.show(childFragmentManager, "WishPoolNumEditDialog")
    }

    private fun confirm() {
        val gift = adapter.getSelectedGift() ?: return
        val selectedCount = getSelectedCount()
        // With no count chosen, the dialog stays open.
        if (selectedCount == -1) return
        gift.wishCount = selectedCount
        onSelectListener?.invoke(gift)
        dismissAllowingStateLoss()
    }

    // Returns -1 when no count option is selected
    private fun getSelectedCount(): Int {

        return when {
            tvNum10.isSelected -> 10
            tvNum100.isSelected -> 100
            tvNum999.isSelected -> 999
            // toInt throws NumberFormatException if the custom text is not a valid integer.
            llNumOther.isSelected -> tvNumOther.text.toString().toInt()
            else -> -1
        }
    }

    fun setOnSelectListener(listener: (WishPoolGift) -> Unit) {
        onSelectListener = listener
    }

    /**
     * Committing with state loss avoids the exception a plain commit throws after
     * onSaveInstanceState. Any IllegalStateException is logged instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("WishPoolChooseGiftDialog", e.localizedMessage)
        }
    }

    companion object {

        private const val KEY_GIFT = "gift"
        private const val KEY_LID = "lid"

        /**
         * gift may be null; the null is stored, so selectedGift is null in onCreate.
         */
        fun newInstance(lid: Long, gift: Gift?): WishPoolChooseGiftDialog {
            val dialog = WishPoolChooseGiftDialog()
            Bundle().apply {
                putParcelable(KEY_GIFT, gift)
                putLong(KEY_LID, lid)
            }.let {
                dialog.arguments = it
            }
            return dialog
        }
    }

    private object WishPoolAdapterCreator : () -> WishPoolChooseGiftAdapter {

        override fun invoke(): WishPoolChooseGiftAdapter {
            return WishPoolChooseGiftAdapter()
        }
    }
}
