/*
 * Shows a bottom-anchored dialog where a live-room viewer spends beans to exchange for a free
 * gift. onCreate reads the live id and anchor uid from the arguments built by create and gets the
 * view model. onCreateView inflates the layout, wires the clicks and observes fetchFreeGiftInfo2;
 * a successful result is cached in mFreeGiftInfo and drawn by updateViews. An exchange goes from a
 * confirm dialog to a balance check, then to buyFreeGift2, and on success the cached info is
 * adjusted locally, redrawn and announced with a FreeGiftEvent. A short balance opens a prompt
 * that leads to the task center web view.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.dream.like.lite.R
import com.en.download.util.DownloadUtils
import com.brirovio.dd.event.FreeGiftEvent
import com.brirovio.dd.data.model.FreeGiftInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.binding.loadImage
import com.brirovio.dd.storage.AppDirs
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.ConfirmDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.Logger2
import com.brirovio.dd.vm.LiveItemsViewModel

import java.io.File

import org.greenrobot.eventbus.EventBus

class FreeGiftDialog : BaseLiveDialog() {
    private var mLiveId: Long = 0L
    private var mAnchorUid: Long = 0L
    private lateinit var mTvBeans: AppCompatTextView
    private lateinit var mIvFreeGift: AppCompatImageView
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvCount: AppCompatTextView
    private lateinit var mTvTimes: AppCompatTextView
    private lateinit var mTvCancel: AppCompatTextView
    private lateinit var mTvExchange: AppCompatTextView

    /**
     * Null until the first successful fetch, and while null the exchange paths do nothing. After a
     * purchase it is changed in place rather than fetched again.
     */
    private var mFreeGiftInfo: FreeGiftInfo? = null

    private lateinit var mLiveItemsViewModel: LiveItemsViewModel

    private fun initViews(view: View) {
        mTvBeans = view.findViewById(R.id.tv_beans)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvCount = view.findViewById(R.id.tv_count)
        mTvTimes = view.findViewById(R.id.tv_times)
        mTvCancel = view.findViewById(R.id.tv_cancel)
        mTvExchange = view.findViewById(R.id.tv_exchange)
        mIvFreeGift = view.findViewById(R.id.iv_free_gift)

        mTvBeans.setOnClickListener {
            openTaskCenter()
        }

        mTvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mTvExchange.setOnClickListener {
            tryExchange()
        }

        val confs = AppConfsRepo().confs
        val iconUrl = confs.freeGiftMeta ?: ""
        val savePath = AppDirs.getFreeGiftPath()
        // A null freeGiftMeta becomes an empty URL here, and the resolved path is then checked in
        // the fallback below.
        val iconPath: String = DownloadUtils.getFilePath(iconUrl, savePath, false)
        // Fall back to the bundled icon when no downloaded file is available
        val icon =
            if (TextUtils.isEmpty(iconPath) || !File(iconPath).exists() || File(iconPath).isDirectory) R.drawable.ic_live_free_gift else iconPath
        // initViews runs from onCreateView, so the fragment is attached and context is available.
        mIvFreeGift.loadImage(context!!, icon)
    }

    private fun tryExchange() {
        val freeGiftInfo = mFreeGiftInfo ?: return
        // With 0 remaining the click is ignored, matching the disabled button set in updateViews.
        if (freeGiftInfo.remainingTimes > 0) {
            showExchangeConfirm()
        }
    }

    private fun updateViews(freeGiftInfo: FreeGiftInfo?) {
        // A null info leaves every view as it was, showing the layout defaults.
        freeGiftInfo?.run {
            mTvBeans.text = bean.toString()
            mTvTitle.text = buildPriceText(price)
            mTvTimes.text = buildTimesText(remainingTimes)
            // For example, buyCount 3 shows "X3".
            mTvCount.text = "X$buyCount"
            mTvExchange.isEnabled = remainingTimes > 0
        }
    }

    private fun observeViewModel() {
        // Observed with the fragment as lifecycle owner, and failed results are ignored. Only a
        // success replaces the cached info.
        mLiveItemsViewModel.fetchFreeGiftInfo2().observe(this) { resource ->
            if (resource.isSuccess) {
                mFreeGiftInfo = resource.data
                updateViews(mFreeGiftInfo)
            }
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate, or both ids stay 0.
         */
        fun create(liveId: Long, anchorUid: Long): FreeGiftDialog {
            val bundle = Bundle()
            bundle.putLong("live_id", liveId)
            bundle.putLong("anchor_uid", anchorUid)
            val dialog = FreeGiftDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only after the dialog is built, so the full-width, bottom-gravity
        // layout is applied here rather than in onCreate.
        val window = dialog!!.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = View.inflate(context, R.layout.free_gift_dialog_layout, null)
        initViews(view)
        observeViewModel()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is done in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
        isCancelable = true
        val args = arguments
        if (args != null) {
            mLiveId = args.getLong("live_id")
            mAnchorUid = args.getLong("anchor_uid")
        }
        // Scoped to this fragment, so the fetch and purchase share one view model instance.
        mLiveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel::class.java)
    }

    /**
     * Commits with state loss allowed, so a show after the host has saved its state does not
     * throw. Any IllegalStateException that still occurs is logged instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError(
                FreeGiftDialog::class.java.name, e.localizedMessage
            )
        }
    }

    private fun showBuySuccessDialog() {
        // Builds an image referenced by the cache key free_gift_key, followed by the count in
        // orange. For example, buyCount 2 gives x2 after the icon.
        val message = "<img src='" + "cache=" + "free_gift_key" +
                "'/>" + "<font color='#FFA800'>" + "x" + mFreeGiftInfo?.buyCount + "</font>" + "&nbsp;"
        val dlg = ConfirmDialog2()
        dlg.setRichMessage(message, 50)
        dlg.setShowCancel(false)
        dlg.setOkText(getStringRes(R.string.a_confirm))
        dlg.setOkListener { view ->
            dismissBuySuccessDialog(dlg, view)
        }
        dlg.show(childFragmentManager, "star_buy_success_dialog")
    }


    private fun showExchangeConfirm() {
        // The confirm text puts the price into the localized format string, then appends the same
        // icon and count markup used by the success dialog.
        val message = "<font color='#3C3C3C'>" +
                String.format(
                    getStringRes(R.string.confirm_use_beans_to_exchanges), mFreeGiftInfo?.price
                ) +
                "</font>" +
                "&nbsp;" +
                "<img src='" + "cache=" + "free_gift_key" +
                "'/>" + "<font color='#FFA800'>" + "x" +
                mFreeGiftInfo?.buyCount + "</font>" +
                "&nbsp;"
        val dlg = ConfirmDialog2()
        dlg.setRichMessage(message, 20)
        dlg.setCancelText(getStringRes(R.string.cancel_uc))
        dlg.setCancelListener { view -> dismissExchangeConfirm(dlg, view) }
        dlg.setOkText(getStringRes(R.string.a_confirm))
        // Only the OK button moves on to the balance check and purchase, while cancel just closes
        // this prompt.
        dlg.setOkListener { view -> onExchangeConfirmed(dlg, view) }
        dlg.show(childFragmentManager, "exchange_start_dialog")
    }

    private fun dismissExchangeConfirm(dlg: ConfirmDialog2, view: View) {
        dlg.dismissAllowingStateLoss()
    }

    private fun dismissBuySuccessDialog(dlg: ConfirmDialog2, view: View) {
        dlg.dismissAllowingStateLoss()
    }

    private fun onExchangeConfirmed(dlg: ConfirmDialog2, view: View) {
        exchange(dlg)
    }

    private fun exchange(dlg: ConfirmDialog2) {
        mFreeGiftInfo?.let {
            // The balance must be strictly greater than the price. With bean 100 and price 100,
            // the task prompt opens instead of a purchase.
            if (it.bean.toInt() > it.price) {
                // Each confirmed exchange starts a new buyFreeGift2 call with its own observer.
                mLiveItemsViewModel.buyFreeGift2().observe(this) { resource ->
                    if (resource.isSuccess) {
                        dlg.dismissAllowingStateLoss()
                        showBuySuccessDialog()
                        // The event carries the current buyCount, which the local update below
                        // does not change.
                        EventBus.getDefault().post(FreeGiftEvent(mFreeGiftInfo?.buyCount!!))
                        // Adjusts the cached info instead of fetching it again. For example, bean
                        // 150 and price 100 leave 50, and remainingTimes goes from 2 to 1, which
                        // disables the button at 0.
                        it.bean -= it.price
                        it.remainingTimes -= 1
                        updateViews(mFreeGiftInfo)
                    }
                }
            } else {
                showTaskPrompt()
            }
        }

    }

    private fun showTaskPrompt() {
        val dlg = ConfirmDialog()
        dlg.setMessage(getStringRes(R.string.task_to_more_beans))
        dlg.setOkText(getStringRes(R.string.go))
        dlg.setCancelText(getStringRes(R.string.cancel_uc))
        dlg.setOkListener { view -> onTaskConfirmed(dlg, view) }
        dlg.setCancelListener { view -> dismissTaskPrompt(dlg, view) }
        // Uses the same tag as the buy success dialog.
        dlg.show(childFragmentManager, "star_buy_success_dialog")
    }

    private fun dismissTaskPrompt(dlg: ConfirmDialog, view: View) {
        dlg.dismissAllowingStateLoss()
    }

    private fun onTaskConfirmed(dlg: ConfirmDialog, view: View) {
        // Opens the task center web view first, then closes this prompt.
        openTaskCenter()
        dlg.dismissAllowingStateLoss()
    }

    private fun openTaskCenter() {
        // Appends user params with the anchor uid, then the live id and fixed size params. For
        // example, live id 42 ends with "&liveId=42&height=5&width=4".
        val webViewUrl: String =
            PageRouter.appendUserParams(UrlManager.getInstance().taskCenterLiveUrl, "liveUserId=" + mAnchorUid) +
                    "&liveId=" + mLiveId + "&height=5&width=4"
        WebViewDialog.newInstance(webViewUrl).show(childFragmentManager, "WebViewDialog")
    }

    private fun getStringRes(@StringRes resId: Int): String {
        return resources.getString(resId)
    }

    private fun buildTimesText(times: Int): CharSequence {
        // Passes the number as its own string alongside the formatted sentence, so that part can
        // be colored white.
        return SpanUtils.colorSpan(
            String.format(resources.getString(R.string.exchange_times), times),
            times.toString(),
            Color.parseColor("#FFFFFF")
        )
    }

    private fun buildPriceText(price: Int): CharSequence {
        // The price goes into the format string as text, and the same text is passed to be colored
        // yellow.
        return SpanUtils.colorSpan(
            String.format(resources.getString(R.string.need_beans), price.toString()),
            price.toString(),
            Color.parseColor("#FFD329")
        )
    }
}
