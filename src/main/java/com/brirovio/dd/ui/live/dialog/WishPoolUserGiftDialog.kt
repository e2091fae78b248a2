/*
 * Shows one anchor's wish pool as a bottom dialog, with a horizontal list of wish gifts and a rank
 * view, and lets the viewer send those gifts in combos. onCreate reads the arguments and gets the
 * view model. onActivityCreated wires the views, loads the wish once and registers for pushed
 * payloads, which onDestroyView unregisters. A combo tap runs through prepareAndSendGift and
 * sendGift to the view model, and the observed result either updates the account or stops the
 * combo and reports the failure. The last combo gift is kept in selectedGift and posted as a
 * GiftSelectEvent when the dialog is cancelled or dismissed.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.analytics.AnalyticsTracker
import com.brirovio.dd.analytics.EventType
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.dispatch.payload.PayloadDispatcher
import com.brirovio.dd.guestlive.listener.PayloadListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.event.GiftSelectEvent
import com.brirovio.dd.ui.listener.GiftSender
import com.brirovio.dd.ui.listener.NameMaskHelper
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl
import com.brirovio.dd.ui.live.adapter.WishPoolUserGiftAdapter
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.wish.WishPoolRankView
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.LiveUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.util.Logger2
import com.brirovio.dd.vm.GiftViewModel
import org.greenrobot.eventbus.EventBus

class WishPoolUserGiftDialog : BaseLiveDialog(), PayloadListener {
    /**
     * livingId, anchorUid and anchorName are set only in onCreate from the bundle built by
     * newInstance; without arguments they stay 0 and empty.
     */
    private var livingId: Long = 0
    private var anchorUid: Long = 0
    private var anchorName: String = ""
    private val rvGifts: RecyclerView by dialogView(R.id.rv_gift)
    private val rankView: WishPoolRankView by dialogView(R.id.rank_view)
    private val titleTv: TextView by dialogView(R.id.tv_title)
    private val adapter: WishPoolUserGiftAdapter by lazy { WishPoolUserGiftAdapter() }
    /**
     * Assigned in onCreate, so any use before onCreate throws.
     */
    private lateinit var giftViewModel: GiftViewModel
    /**
     * Overwritten by every combo callback, including with null, so only the latest tapped gift is
     * reported on close.
     */
    private var selectedGift: WishPoolGift? = null

    /**
     * Created on first need and reused, so repeated balance failures show the same fragment
     * instance.
     */
    private var insufficientDialog: DiamondInsufficientDialog? = null

    private fun setupViews() {
        // The string resource's format placeholder is filled with anchorName; context!! requires
        // the fragment to be attached.
        titleTv.text = context!!.getString(R.string.wish_panel_user_title).format(anchorName)
        rvGifts.addItemDecoration(LinearItemDecoration2(0, DimenUtils.dp2px(8)))
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvGifts.layoutManager = linearLayoutManager
        rvGifts.adapter = adapter
        adapter.setListenerAction(object : WishPoolUserGiftAdapter.ComboActionListener {
            override fun onComboEnd() {
            }

            override fun onComboSend(gid: Int, position: Int, gift: WishPoolGift?) {
                // Assigned before the null check, so a null gift clears the previous selection.
                selectedGift = gift
                if (gift == null) return
                LiveUtils.updateGiftCombo(gift)
                prepareAndSendGift(gid, position, gift)
            }
        })
        rankView.setOnUserClickListener(object : WishPoolRankView.OnUserClickListener {
            override fun onUserClick(uid: Long, isAnchor: Boolean) {
                // The child fragment manager nests the profile dialog inside this dialog's
                // lifecycle.
                val fm = childFragmentManager
                NameMaskHelper.showProfileDialog(livingId, uid, isAnchor, fm)
            }
        })
    }

    private fun showInsufficientDialog() {
        if (insufficientDialog == null) {
            insufficientDialog = DiamondInsufficientDialog().apply {
                // Inside apply, the listeners read the field through !!, which is safe only
                // because the field is assigned before either listener can fire.
                setCancelListener { insufficientDialog!!.dismissAllowingStateLoss() }
                setRechargeListener {
                    insufficientDialog!!.dismissAllowingStateLoss()
                    startActivity(Intent(activity, WalletActivity::class.java))
                }
            }
        }
        // The isAdded check keeps the same fragment from being added twice while it is already
        // showing.
        if (!insufficientDialog!!.isAdded) {
            insufficientDialog!!.show(childFragmentManager, "diamondInsufficientDialog")
        }
    }

    private fun loadWish() {
        // Each call adds a new observer to the returned LiveData, tied to this fragment's
        // lifecycle; an error result only shows a toast.
        giftViewModel.getLiveWish(livingId, anchorUid).observe(this) {
            if (it.isSuccess())
                bindWish(it.data)
            else {
                ToastUtils.showShortText(it.messageI18n)
            }
        }
    }

    private fun bindWish(liveWish: LiveWish?) {
        // A null wish leaves the current list and rank unchanged.
        if (liveWish == null) return
        val wishGiftList = liveWish.gifts
        adapter.setNewDiffData(WishPoolDataDiffImpl(wishGiftList))
        rankView.setData(liveWish)

    }

    private fun prepareAndSendGift(gid: Int, pos: Int, gift: Gift) {
        // Mutates the gift object passed in, which sendGift forwards as its last request argument.
        gift.gIftType = -1
        sendGift(gid, pos, gift)
    }

    private fun sendGift(gid: Int, pos: Int, gift: Gift) {
        // The adapter's gid is sent separately from gift.gid, widened to Long.
        giftViewModel.sendGift(gift.gid, livingId, anchorUid, gift.loopId, gid.toLong(), gift.gIftType)
            .observe(this) {
                if (it.isSuccess()) {
                    val sendResult = it.data
                    // Re-enables combo taps after a successful send, and the returned account
                    // replaces the view model's balance.
                    adapter.setComboEnabled(true)
                    giftViewModel.setAccount(sendResult.account)
                    AnalyticsTracker.getInstance().trackWishSent()
                    GiftSender.sendGift(sendResult, gift)
                } else {
                    adapter.setComboEnabled(false)
                    // The "stop" payload asks the adapter for a partial rebind of the tapped item,
                    // which ends its combo state.
                    adapter.notifyItemChanged(pos, "stop")
                    // Only the balance failure code opens the recharge prompt; every other failure
                    // shows the server message.
                    if (ResultCode.F_BALANCE == it.code) {
                        showInsufficientDialog()
                    } else {
                        ToastUtils.showShortText(it.messageI18n)
                    }
                }
            }
    }

    override fun onWish(wish: PayloadWrapper<LiveWish>?) {
        // Binding is posted to the UI thread; if the fragment has no activity, the push is
        // dropped.
        activity?.runOnUiThread {
            wish?.let { bindWish(it.payload) }
        }
    }

    /**
     * Posts the selection after the dialog is torn down; onCancel does the same for back or
     * outside taps.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        selectedGift?.let {
            EventBus.getDefault().post(GiftSelectEvent(it))
        }
    }

    companion object Factory {

        /**
         * The bundle keys must match the ones onCreate reads, and the "tid" key carries the anchor
         * uid.
         */
        fun newInstance(livingId: Long, uid: Long, anchorName: String): WishPoolUserGiftDialog {
            val dialog = WishPoolUserGiftDialog()
            val bundle = Bundle()
            bundle.putLong("living_id", livingId)
            bundle.putLong("tid", uid)
            bundle.putString("anchor_name", anchorName)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        loadWish()
        // Registered after the views exist, so onWish can bind right away; paired with
        // removeListener in onDestroyView.
        PayloadDispatcher.getInstance().addListener(this)
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.WISH_VIEW)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedGift?.let {
            EventBus.getDefault().post(GiftSelectEvent(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this dialog, so it is dropped when the dialog is destroyed.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        arguments?.let {
            livingId = it.getLong("living_id")
            anchorUid = it.getLong("tid")
            anchorName = it.getString("anchor_name", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_user, null)
        // Inflates without a parent and passes a 360dp size to the shared bottom dialog builder.
        return createBottomDialog(view, DimenUtils.dp2px(360))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PayloadDispatcher.getInstance().removeListener(this)
    }

    override fun accepts(payload: PayloadWrapper<*>?): Boolean {
        // Only payloads for this anchor reach onWish; a null payload throws here.
        return payload!!.anchorUid == anchorUid
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A manual transaction with commitAllowingStateLoss lets the dialog open after the host
        // saved its state; if it still throws IllegalStateException, the error is only logged and
        // nothing is shown.
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: java.lang.IllegalStateException) {
            Logger2.logError("WishPoolUserGiftDialog", e.localizedMessage)
        }
    }


}
