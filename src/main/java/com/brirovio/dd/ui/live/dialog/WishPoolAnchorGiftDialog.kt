/*
 * Shows a bottom dialog with the current user's wish-pool gifts and rank. The data comes once from
 * GiftViewModel and then from live payloads sent by PayloadDispatcher. Both paths go through
 * bindWish, which keeps the latest wish for the edit button. onCreate reads the room and anchor
 * ids. onActivityCreated builds the list, starts observing and registers the listener, and
 * onDestroyView unregisters it. Tapping edit opens WishPoolEditDialog with the current gifts and
 * closes this dialog.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.dispatch.payload.PayloadDispatcher
import com.brirovio.dd.guestlive.listener.PayloadListener
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ui.live.adapter.WishPoolAnchorGiftAdapter
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.wish.WishPoolRankView
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.util.DimenUtils
import com.brirovio.dd.vm.GiftViewModel

class WishPoolAnchorGiftDialog : BaseLiveDialog(), PayloadListener {
    private val rvGifts by dialogView<RecyclerView>(R.id.rv_gift)
    private val tvEdit by dialogView<TextView>(R.id.tv_edit)
    private val rankView by dialogView<WishPoolRankView>(R.id.rank_view)
    private var livingId: Long = 0
    private var anchorUid: Long = 0
    /**
     * Stays null until a successful load or a payload binds a wish, so tapping edit before that
     * does nothing.
     */
    private var currentWish: LiveWish? = null
    private val adapter by lazy { WishPoolAnchorGiftAdapter() }

    private lateinit var giftViewModel: GiftViewModel

    companion object {
        fun newInstance(
            livingId: Long,
            anchorUid: Long
        ):WishPoolAnchorGiftDialog {
            return WishPoolAnchorGiftDialog().apply {
                // These keys must match the ones onCreate reads; a missing key reads back as 0.
                arguments = bundleOf(
                    "living_id" to livingId, "uid" to anchorUid
                )
            }
        }
    }


    private fun initViews() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvGifts.addItemDecoration(LinearItemDecoration2(0, DimenUtils.dp2px(8)))
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = adapter
        tvEdit.setOnClickListener { showEditDialog() }
    }


    private fun showEditDialog() {
        val wish = currentWish ?: return
        val dialog =
            WishPoolEditDialog.newInstanceWithParam(livingId, anchorUid, WishPoolParam().apply {
                isAuto = wish.isAutoWish()
                currentWish?.let {
                    // Passes a new list so adding or removing gifts in the edit dialog leaves this
                    // wish's list unchanged.
                    gifts = ArrayList(it.gifts)
                }
                this.lid = livingId
            })
        // Throws if the dialog is no longer attached to an activity.
        dialog.show(activity!!.supportFragmentManager, "WishPoolEditDialog")
        // Closes this dialog once the edit dialog is shown.
        dismissAllowingStateLoss()
    }

    private fun observeWish() {
        // The observer uses this dialog as lifecycle owner. The edit button is made visible only
        // after a successful response, and a failure shows a toast instead.
        giftViewModel.getLiveWish(livingId, anchorUid).observe(this) { response ->
            if (response.isSuccess) {
                bindWish(response.data)
                tvEdit.visibility = View.VISIBLE
            } else {
                ToastUtils.showShortText(response.localizedMessage)
            }
        }
    }

    private fun bindWish(wish: LiveWish?) {
        // A null wish leaves the last bound data on screen.
        wish ?: return
        currentWish = wish
        // Hands the adapter a diff built from the new gift list.
        adapter.setNewDiffData(WishPoolDataDiffImpl(wish.gifts))
        rankView.setData(wish)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().let {
                it.add(this, tag)
                // Committing with state loss lets the dialog open after state is saved; an
                // IllegalStateException from the transaction is logged, not thrown.
                it.commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Logger2.logError("WishPoolAnchorGiftDialog", e.localizedMessage)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = View.inflate(context, R.layout.dialog_wish_pool_anchor, null)
        // Bottom-anchored, 357dp tall.
        return createDialog(rootView, R.style.BottomDialog, DimenUtils.dp2px(357), Gravity.BOTTOM)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views are set up before observing and listening because both paths bind into the
        // adapter and rankView.
        initViews()
        observeWish()
        PayloadDispatcher.getInstance().addListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and ids are ready here, before onActivityCreated uses them.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        arguments?.run {
            livingId = getLong("living_id")
            anchorUid = getLong("uid")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration made in onActivityCreated.
        PayloadDispatcher.getInstance().removeListener(this)
    }

    // Only payloads for the room hosted by the current user are handled.
    override fun accepts(payloadWrapper: PayloadWrapper<*>?): Boolean {
        // Throws on a null wrapper.
        return payloadWrapper!!.anchorUid == UserManager.getInstance().getUser().uid
    }

    override fun onWish(payloadWrapper: PayloadWrapper<LiveWish>?) {
        // Moves the bind onto the UI thread; the payload is dropped if the dialog has no activity.
        activity?.runOnUiThread {
            applyWishPayload(payloadWrapper)
        }
    }

    private fun applyWishPayload(payloadWrapper: PayloadWrapper<*>?) {
        payloadWrapper ?: return
        // A null payload is passed through to bindWish, which ignores it.
        bindWish(payloadWrapper.payload as LiveWish?)
    }
}
