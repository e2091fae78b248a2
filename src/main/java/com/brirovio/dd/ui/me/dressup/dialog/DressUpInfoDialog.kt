/*
 * Shows one dress-up store item in a dialog: a background and icon picked by quality, the name,
 * the description, a type label, the duration, bean and diamond prices, optional discount tiers
 * and an animated preview. The item comes from the constructor or is rebuilt from the JSON kept
 * under "data" in the arguments. onActivityCreated registers for events, wires the listeners and
 * fills the views, in that order. Changes from AmountView and taps on tier rows both rewrite the
 * price texts and keep each row's selected state in step with the amount. Buying opens
 * DressBuySuccessDialog with the current amount and closes this dialog.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.DressUpDiscount
import com.brirovio.dd.data.model.DressUpList
import com.google.gson.Gson
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.event.FullScreenPreviewEvent
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.ui.dialogfix.WeakListenerDialog
import com.brirovio.dd.ui.me.store.CarPreviewDialog
import com.brirovio.dd.ui.widget.AmountView
import com.brirovio.dd.ui.widget.live.AnimationUrls
import com.brirovio.dd.ui.widget.live.BigGiftView
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.DressViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Supplies the animation URLs to BigGiftView through AnimationUrls, and through PlayListener it
 * learns when playback starts or fails.
 */
class DressUpInfoDialog(dressUpList: DressUpList? = null) : AppCompatDialogFragment(), AnimationUrls,
        BigGiftView.PlayListener {

    private val flContainer by dialogView<FrameLayout>(R.id.fl_container)
    private val ivLevel by dialogView<AppCompatImageView>(R.id.iv_level)
    private val ivPreview by dialogView<AppCompatImageView>(R.id.iv_preview)
    private val ivPlay by dialogView<BigGiftView>(R.id.iv_play)
    private val ivFullPlay by dialogView<AppCompatImageView>(R.id.iv_full_play)
    private val tvName by dialogView<AppCompatTextView>(R.id.tv_name)
    private val tvDesc by dialogView<AppCompatTextView>(R.id.tv_desc)
    private val tvCategory by dialogView<AppCompatTextView>(R.id.tv_category)
    private val tvSpecifications by dialogView<AppCompatTextView>(R.id.tv_specifications)
    private val amountView by dialogView<AmountView>(R.id.amount_view)
    private val rlBean by dialogView<RelativeLayout>(R.id.rl_bean)
    private val tvBean by dialogView<AppCompatTextView>(R.id.tv_bean)
    private val rlDiamond by dialogView<RelativeLayout>(R.id.rl_diamond)
    private val tvDiamond by dialogView<AppCompatTextView>(R.id.tv_diamond)
    private val ivClose by dialogView<AppCompatImageView>(R.id.iv_close)
    /**
     * This text and tvDiscountDiamond show the price before discount, struck through by
     * bindListeners.
     */
    private val tvDiscountBean by dialogView<AppCompatTextView>(R.id.tv_discount_bean)
    private val tvDiscountDiamond by dialogView<AppCompatTextView>(R.id.tv_discount_diamond)
    /**
     * Holds one row per entry of dressUpList.discounts, in the same order, so a child's index
     * matches its tier's index.
     */
    private val llDiscountContainer by dialogView<LinearLayoutCompat>(R.id.ll_discount_container)

    init {
        // Kept in the arguments too, so the dialog the system recreates shows the same item.
        if (dressUpList != null) arguments = Bundle().apply { putString("data", Gson().toJson(dressUpList)) }
    }

    /**
     * The constructor value comes first. After the system recreates the dialog through the
     * parameterless constructor, the value is parsed back from the arguments. If it is still null,
     * the methods that read it return early.
     */
    private val dressUpList: DressUpList? by lazy {
        dressUpList ?: Gson().fromJson(arguments?.getString("data"), DressUpList::class.java)
    }

    /**
     * Uses the translated text for the type. When that is empty, only CAR, BUBBLE and HEAD_BOX
     * fall back to built-in strings. Any other type, or a null type, returns the empty text.
     */
    private fun getTypeLabel(dressUpList: DressUpList): String {
        var typeName = I18nRepo.getInstance().getResource(dressUpList.type)
        // Fall back to built-in labels when no translated text is available
        if (typeName.isEmpty()) {
            when (dressUpList.type) {
                null -> {
                }
                "CAR" -> typeName = resources.getString(R.string.store_car)
                "BUBBLE" -> typeName = resources.getString(R.string.store_bubble)
                "HEAD_BOX" -> typeName = resources.getString(R.string.store_headwear)
            }
        }
        return typeName
    }


    private fun initViewModel() {
        // Lets onFullScreenPreviewStop receive events. onDestroyView undoes this.
        EventBus.getDefault().register(this)
        ViewModelProviders.of(this).get(DressViewModel::class.java)
    }

    private fun bindListeners() {
        // Assigning flags replaces every other paint flag, so antialiasing has to be turned back
        // on after each assignment.
        tvDiscountBean.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountBean.paint.isAntiAlias = true //抗锯齿
        tvDiscountDiamond.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountDiamond.paint.isAntiAlias = true //抗锯齿

        // Both directions recompute the prices from the new amount.
        amountView.mOnAmountClickListener = object : AmountView.OnAmountClickListener {
            override fun add(amount: Int) {
                refreshPrices(amount)
            }

            override fun subtract(amount: Int) {
                refreshPrices(amount)
            }
        }

        ivClose.setOnClickListener { this@DressUpInfoDialog.dismissAllowingStateLoss() }

        // The diamond button buys with diamonds and the bean button with beans. Both go through
        // confirmPurchase.
        rlDiamond.setOnClickListener {
            confirmPurchase(it, true)
        }
        rlBean.setOnClickListener {
            confirmPurchase(it, false)
        }

        ivFullPlay.setOnClickListener { showPreview() }
    }

    private fun bindData() {
        val dressUpList = this.dressUpList ?: return
        flContainer.setBackgroundResource(LiveDrawables.getDressUpQualityDialogBg(dressUpList.quality))
        ivLevel.setImageResource(LiveDrawables.getDressUpQualityIcon(dressUpList.quality))
        GlideImageUtils.loadWithPlaceholder(context, dressUpList.iconUrl,
                R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, ivPreview)

        tvName.text = dressUpList.name
        tvDesc.text = dressUpList.description
        tvCategory.text = getTypeLabel(dressUpList)
        // For example, days = 30 gives "30*Day".
        tvSpecifications.text = "${dressUpList.days}*Day"

        // The quantity starts at 1, so no tier row is selected at first.
        amountView.currentAmount = 1
        addDiscountViews(dressUpList)

        tvBean.text = "${dressUpList.bean}"
        // The struck-through texts start with the base price. Their visibility is later set only
        // by refreshPrices and applyDiscount.
        tvDiscountBean.text = "${dressUpList.bean}"
        tvDiamond.text = "${dressUpList.jewel}"
        tvDiscountDiamond.text = "${dressUpList.jewel}"

        // A currency whose price is 0 has its button hidden.
        rlBean.visibility = if (dressUpList.bean != 0L) View.VISIBLE else View.GONE
        rlDiamond.visibility = if (dressUpList.jewel != 0L) View.VISIBLE else View.GONE
        ivFullPlay.visibility = if (dressUpList.isFullScreen) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Playback starts only when at least one animation URL is present. It is set to loop, so
        // it keeps running until stopped or dismissed.
        if (dressUpList.svgaUrl.isNotEmpty()
                || dressUpList.mp4Url.isNotEmpty()) {
            ivPlay.setLifecycleOwner(this)
            ivPlay.playListener = this
            ivPlay.setLoop(true)
            startPlayback()
        }
    }

    /**
     * First writes the base price times the amount and hides the struck-through prices. If a
     * tier's multiple equals the amount, it overwrites the texts with that tier's prices. For
     * example, bean 100 and amount 3 give "300". A tier with multiple 3, bean 250 and beanBefore
     * 300 then shows 250, with 300 struck through.
     */
    private fun refreshPrices(amount: Int) {
        val dressUpList = this.dressUpList ?: return
        val discounts = dressUpList.discounts
        tvBean.text = "${dressUpList.bean * amount}"
        tvDiamond.text = "${dressUpList.jewel * amount}"
        tvDiscountBean.visibility = View.GONE
        tvDiscountDiamond.visibility = View.GONE

        for (i in discounts.indices) {
            val discount = discounts[i]
            // Relies on child i being the row for discounts[i]. Each row is selected only when its
            // multiple equals the amount.
            llDiscountContainer.getChildAt(i).isSelected = discount.multiple == amount
            if (discount.multiple == amount) {
                tvBean.text = discount.bean.toString()
                tvDiamond.text = discount.jewel.toString()
                tvDiscountBean.text = discount.beanBefore.toString()
                tvDiscountDiamond.text = discount.jewelBefore.toString()
                tvDiscountBean.visibility = View.VISIBLE
                tvDiscountDiamond.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Selects only the tapped row. It sets the quantity to the tier's multiple, so later + and −
     * steps start from there, and it shows the tier's prices with the undiscounted ones struck
     * through.
     */
    private fun applyDiscount(position: Int, discount: DressUpDiscount) {
        for (i in 0 until llDiscountContainer.childCount) {
            llDiscountContainer.getChildAt(i).isSelected = (i == position)
        }

        amountView.currentAmount = discount.multiple
        tvBean.text = discount.bean.toString()
        tvDiamond.text = discount.jewel.toString()
        tvDiscountBean.text = discount.beanBefore.toString()
        tvDiscountDiamond.text = discount.jewelBefore.toString()
        tvDiscountBean.visibility = View.VISIBLE
        tvDiscountDiamond.visibility = View.VISIBLE
    }

    private fun showPreview() {
        val dressUpList = this.dressUpList ?: return
        // Stops the looping animation while the preview is on top. It resumes when a
        // FullScreenPreviewEvent with isStart false arrives.
        CarPreviewDialog.newInstance(dressUpList.svgaUrl, dressUpList.mp4Url, "")
                .show(childFragmentManager, "preview_dialog")
        ivPlay.stop()
    }

    /**
     * Builds one row per tier, labelled with its total days and percent off. For example, multiple
     * 3 and days 7 give "21 Day", and discountInPercent 20 gives "20%OFF".
     */
    private fun addDiscountViews(dressUpList: DressUpList) {
        dressUpList.discounts.forEachIndexed { index, dressUpDiscount ->
            val discountViewAll = View.inflate(context, R.layout.dress_up_discount_layout, null)
            val dressupNumTv = discountViewAll.findViewById<AppCompatTextView>(R.id.dressup_num_tv)
            val dressupDiscountTv = discountViewAll.findViewById<AppCompatTextView>(R.id.dressup_discount_tv)

            dressupNumTv.text = "${dressUpDiscount.multiple * dressUpList.days} Day"
            dressupDiscountTv.text = "${dressUpDiscount.discountInPercent}%OFF"

            discountViewAll.setOnClickListener {
                // Tapping the row that is already selected returns to quantity 1 at base prices.
                // Tapping any other row applies that tier.
                if (it.isSelected) {
                    amountView.currentAmount = 1
                    refreshPrices(1)
                } else {
                    applyDiscount(index, dressUpDiscount)
                }
            }
            llDiscountContainer.addView(discountViewAll)
        }
    }

    private fun confirmPurchase(view: View, useDiamond: Boolean) {
        // Ignores repeated taps in quick succession and assumes the item is loaded.
        if (ClickUtil.isFastClick(view)) return

        val dialog = DressBuySuccessDialog(
                dressUpList!!,
                amountView.currentAmount,
                true,
                useDiamond
        )
        // The dialog is shown in the parent fragment's or the activity's manager, not in this
        // dialog's child manager, so it stays up after the dismissal below. If neither is there,
        // nothing is shown, but this dialog still closes.
        if (parentFragment != null) {
            dialog.show(requireParentFragment().childFragmentManager, "confirm_dialog")
        } else if (activity != null) {
            dialog.show(requireActivity().supportFragmentManager, "confirm_dialog")
        }
        dismissAllowingStateLoss()
    }

    /**
     * Shows the static icon until play() hides it, so the icon stays visible if playback never
     * starts.
     */
    private fun startPlayback() {
        ivPreview.visibility = View.VISIBLE
        ivPlay.addGift(this, true)
    }

    override fun getMp4Url(): String? {
        return dressUpList?.mp4Url
    }

    override fun getSvgaUrl(): String? {
        return dressUpList?.svgaUrl
    }

    override fun onPlayProgress(progress: Long) {

    }

    /**
     * Hides only the animation view, so the static icon remains.
     */
    override fun onPlayError() {
        ToastUtils.showShortResId(R.string.network_error)
        ivPlay.visibility = View.GONE
    }

    override fun onPlayEnd() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        bindListeners()
        bindData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The content is inflated here rather than in onCreateView.
        val view = View.inflate(context, R.layout.dialog_dress_up_info, null)
        return WeakListenerDialog(requireContext()).apply {
            setContentView(view)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // Full width, content height and centred. The null background leaves only the layout's
            // own quality background visible.
            window!!.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
                setBackgroundDrawable(null)
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering before posting the stop event keeps this dialog's own handler from
        // restarting playback on views being torn down. Other subscribers still receive the event.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(FullScreenPreviewEvent(false))
        ivPlay.dismiss()
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullScreenPreviewStop(event: FullScreenPreviewEvent) {
        if (!event.isStart) {
            startPlayback()
        }
    }

    /**
     * Called when the animation starts, so it replaces the static icon.
     */
    override fun play() {
        ivPreview.visibility = View.GONE
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing while allowing state loss lets the dialog be shown after state is saved. Any
        // IllegalStateException from the transaction is logged and the dialog is not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("DressUpInfoDialog", e.localizedMessage)
        }
    }

}
