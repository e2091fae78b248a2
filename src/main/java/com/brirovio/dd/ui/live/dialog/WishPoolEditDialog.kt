/*
 * Shows a bottom sheet where the streamer edits a wish list of gifts for a live room and saves it
 * with an auto-wish switch. Starting data comes either from a WishPoolParam passed in the
 * arguments or, if none was passed, from getLiveWish on GiftViewModel. The adapter's list can hold
 * null entries that stand for empty slots, so every total and the submitted list skip them. Back
 * presses and outside touches never close the sheet directly; both open WishPoolExitTipDialog, and
 * only its exit button dismisses this one.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.analytics.AnalyticsTracker
import com.brirovio.dd.analytics.EventType
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.app.ui.dialogfix.OutsideTouchDialog
import com.brirovio.dd.ui.live.adapter.WishPoolEditGiftAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.GiftViewModel

/**
 * Cancelling is turned off in onCreateDialog, and the key and outside-touch callbacks implemented
 * here are the only ways the user can leave without saving.
 */
class WishPoolEditDialog : BaseLiveDialog(), DialogInterface.OnKeyListener, OutsideTouchDialog.TouchOutsideListener {

    private val giftAdapter by lazy { WishPoolEditGiftAdapter() }

    private val rvGifts: RecyclerView by dialogView(R.id.rv_gift)
    private val tvTotal: TextView by dialogView(R.id.tv_candy_value)
    private val swAuto: Switch by dialogView(R.id.switch_auto)
    private val tvConfirm: TextView by dialogView(R.id.tv_confirm)
    /**
     * Stays null when no param was passed and the server returned no wish data; setupViews and
     * loadGifts use that null to choose what to show.
     */
    private var giftParam: WishPoolParam? = null
    private var liveId = 0L
    private var userId = 0L
    private lateinit var giftViewModel: GiftViewModel

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an argument is missing, liveId and userId stay 0 and giftParam stays null, which
        // sends setupViews down the loading path.
        val args = arguments
        if (null != args) {
            val giftParam = args.getSerializable(WISH_POOL_PARAM)
            if (giftParam != null) {
                this.giftParam = giftParam as WishPoolParam?
            }
            liveId = args.getLong(LIVE_ID)
            userId = args.getLong(USER_ID)
        }
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_edit, null)
        // Not cancelable, so back and outside taps reach onKey and onOutsideTouch instead of
        // closing the sheet.
        val dialog = OutsideTouchDialog(context!!, R.style.BottomDialog)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(this)
        dialog.setOutsideListener(this)
        val window = dialog.window!!
        // Full width with a fixed height of 291dp, anchored to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(291))
        window.setGravity(Gravity.BOTTOM)
        applyLiveWindowFlags(dialog)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateDialog, so the content view is already set when
        // setupViews binds the list and switch.
        setupViews()
    }
    //endregion

    private fun setupViews() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvGifts.addItemDecoration(LinearItemDecoration2(0, DimenUtils.dp2px(8)))
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = giftAdapter
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            val oldGift = giftAdapter.data[position]
            // An empty slot has a null entry, so -1 is passed as the id of the gift that the
            // chosen gift replaces.
            val gid = oldGift?.gid ?: -1L
            val dialog = WishPoolChooseGiftDialog.newInstance(liveId, oldGift)
            dialog.setOnSelectListener { newGift ->
                giftAdapter.updateGift(gid, newGift)
                // The total is recomputed from the adapter's current entries, so it reflects the
                // replacement just made.
                updateTotal(giftAdapter.data.filterNotNull())
            }
            dialog.show(childFragmentManager, "WishPoolChooseGiftDialog")
        }
        giftAdapter.setDeleteAction {
            updateTotal(giftAdapter.data.filterNotNull())
        }
        if (giftParam == null) {
            loadGifts()
        } else {
            // A passed-in param makes the confirm button visible at once; on the loading path it
            // appears only after a successful response.
            tvConfirm.visibility = View.VISIBLE
            updateTotal(giftParam!!.gifts)
            giftAdapter.setGifts(giftParam!!.gifts as ArrayList<WishPoolGift?>)
            swAuto.isChecked = giftParam!!.isAuto
        }
        tvConfirm.setOnClickListener { submit() }
    }

    /**
     * Sums price times count for each gift and converts each product to Long. For example, a gift
     * at 10 with count 3 and one at 5 with count 2 give 30 + 10 = 40. An empty list shows 0.
     */
    private fun updateTotal(list: List<WishPoolGift>) {
        var total = 0L
        list.forEach {
            total += (it.revenuePrice * it.wishCount).toLong()
        }
        tvTotal.text = total.toString()
    }

    private fun loadGifts() {
        giftViewModel.getLiveWish(liveId, userId).observe(this, Observer {
            // On success with data, a param is built from the response and the list, total and
            // switch are filled in. On failure, the error is shown as a toast and the sheet
            // closes.
            if (it.isSuccess) {
                tvConfirm.visibility = View.VISIBLE
                if (it.data != null) {
                    val param = WishPoolParam()
                    param.isAuto = it.data?.isAutoWish ?: false
                    param.gifts = it.data?.gifts
                    param.lid = liveId
                    giftParam = param
                }
                giftParam?.let { param ->
                    updateTotal(param.gifts)
                    giftAdapter.setGifts(param.gifts as ArrayList<WishPoolGift?>)
                    swAuto.isChecked = param.isAuto
                }
                // No wish yet: show one empty slot to pick a gift into
                if (giftParam == null) {
                    giftAdapter.addGift(null)
                }
            } else {
                ToastUtils.showShortText(it.localizedMessage)
                dismissAllowingStateLoss()
            }
        })
    }

    private fun submit() {
        // Empty slots are dropped. If nothing is left, a hint is shown and no request is sent.
        val data = giftAdapter.data.filterNotNull()
        if (data.isEmpty()) {
            ToastUtils.showShortResId(R.string.choose_gift_tip)
            return
        }
        // Built fresh from the adapter and the switch, so edits made on screen replace whatever
        // giftParam held.
        val param = WishPoolParam()
        param.isAuto = swAuto.isChecked
        param.gifts = data
        param.lid = liveId
        saveWish(param)
    }

    private fun saveWish(param: WishPoolParam) {
        // The loading indicator is shown only when the host is a BaseActivity, and it is hidden
        // again on every response.
        if (activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
        giftViewModel.editWishPoolGifts2(param).observe(this, Observer {
            if (activity is BaseActivity) {
                (activity as BaseActivity).dismissLoading()
            }
            if (it.isSuccess) {
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.WISH_START)
                dismissAllowingStateLoss()
            }
            // The response message is shown as a toast whether the save succeeded or failed. Only
            // success logs the event and closes the sheet.
            ToastUtils.showShortText(it.localizedMessage)
        })
    }

    private fun showExitTip() {
        val dialog = WishPoolExitTipDialog()
        dialog.setExitAction {
            dismissAllowingStateLoss()
        }
        dialog.show(childFragmentManager, "WishPoolExitTipDialog")
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (null == event) {
            return false
        }
        // Only the key-down of back is consumed, and it opens the exit prompt. The matching key-up
        // and all other keys return false.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            showExitTip()
            return true
        }
        return false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // commitAllowingStateLoss lets the sheet be added even after the host has saved its
            // state. Any IllegalStateException that is still thrown is logged instead of crashing.
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("WishPoolEditDialog", e.localizedMessage)
        }
    }

    override fun onOutsideTouch(): Boolean {
        showExitTip()
        return true
    }

    companion object {
        private const val WISH_POOL_PARAM = "wishPoolParam"
        private const val LIVE_ID = "lid"
        private const val USER_ID = "uid"

        /**
         * Passes no param, so the sheet fetches the current wish from the server.
         */
        fun newInstance(liveId: Long, userId: Long): WishPoolEditDialog {
            return newInstanceWithParam(liveId, userId, null)
        }

        fun newInstanceWithParam(liveId: Long, userId: Long, param: WishPoolParam?): WishPoolEditDialog {
            val fragment = WishPoolEditDialog()
            val args = Bundle()
            args.putSerializable(WISH_POOL_PARAM, param)
            args.putLong(LIVE_ID, liveId)
            args.putLong(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
