/*
 * Bottom-sheet dialog that lets the user choose a five-digit (super) or six-digit (premium) ID,
 * preview it, confirm it and submit it. newInstance packs the arguments, initData reads them and
 * derives the length limit and view model, and bindViews fills the labels for the chosen type and
 * wires the listeners. Typing updates the counter, the preview and the button state. Tapping the
 * enabled button opens a confirm dialog whose OK runs submitSetId, which checks the ID and, only
 * when it is unregistered, calls checkAndSetId to set it. The keyboard slides in and out with the
 * edit field's focus.
 */
package com.brirovio.dd.ui.bright.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.event.BalanceChangedEvent
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.BrightNumberView
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.vm.BrightViewModel
import org.greenrobot.eventbus.EventBus

class SetSuperIdDialog : BaseDialog() {

    /**
     * Selects super versus premium: five or six digits, the labels shown, and the idType string
     * sent to the view model.
     */
    private var isSuper: Boolean = false
    /**
     * Shown in the preview whenever the edit field is blank, and replaced after a successful set.
     */
    private var currentId: Long = -1
    /**
     * Diamond cost shown on the button and in the confirm OK text, unless isFirst is true.
     */
    private var price: Long = 0
    /**
     * When true, the action is labelled as a setup, with no price or diamond icon.
     */
    private var isFirst: Boolean = false
    /**
     * Set in initData to 5 for super and 6 otherwise; it drives the length filter, the counter and
     * the button enabling.
     */
    private var maxIdLength = 0

    private lateinit var viewModel: BrightViewModel

    /**
     * Created on the first insufficient-balance result and reused after that.
     */
    private var diamondDialog: DiamondInsufficientDialog? = null

    private val rootView: View by dialogView(R.id.root_view)
    private val tvTitle: AppCompatTextView by dialogView(R.id.tv_title)
    private val tvSubTitle: AppCompatTextView by dialogView(R.id.tv_sub_title)
    private val edit: AppCompatEditText by dialogView(R.id.tv_title_edit)
    private val tvRule: AppCompatTextView by dialogView(R.id.tv_rule)
    private val tvTitleCount: AppCompatTextView by dialogView(R.id.tv_title_count)
    private val brightIdView: BrightNumberView by dialogView(R.id.bright_id_view)
    private val keyboard: NumKeyBoardView by dialogView(R.id.keyboard)
    private val tvBtn: AppCompatTextView by dialogView(R.id.tv_btn)
    private val flBtn: FrameLayout by dialogView(R.id.fl_btn)

    companion object {
        // These keys must match the ones read in initData; a key missing there falls back to the
        // Bundle default of false or 0.
        fun newInstance(
            isSuper: Boolean,
            id: Long,
            isFirst: Boolean,
            price: Long
        ): SetSuperIdDialog {
            val bundle = Bundle()
            bundle.putBoolean("is_super", isSuper)
            bundle.putLong("id", id)
            bundle.putBoolean("first", isFirst)
            bundle.putLong("price", price)
            return SetSuperIdDialog().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Runs in two steps: it first asks whether the ID is registered, and only an unregistered ID
     * moves on to checkAndSetId. A registered ID ends with no message, and a failure shows the
     * error text.
     */
    private fun submitSetId(isSuper: Boolean, id: Long) {
        showLoading()
        val idType = if (isSuper) "super" else "premium"
        viewModel.checkId(idType, id).observe(this) { result ->
            if (result != null) {
                if (result.isSuccess) {
                    if (!result.data!!.isRegistered) {
                        checkAndSetId(idType, id)
                    }
                } else {
                    ToastUtils.showShortText(result.localizedMessage)
                }
            }
            // Runs for every emitted value, null included, so loading is hidden even while setId
            // is still pending.
            hideLoading()
        }
    }

    private class AnimationEndListener(
        private val show: Boolean,
        private val dialog: SetSuperIdDialog
    ) :
        Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {

        }

        /**
         * Hides the keyboard only after the slide-out finishes, so the user sees it leave.
         */
        override fun onAnimationEnd(animation: Animation?) {
            if (!show) {
                dialog.keyboard.visibility = View.INVISIBLE
            }
        }

        override fun onAnimationStart(animation: Animation?) {
            // Makes the keyboard visible before the slide-in starts; otherwise it would animate
            // while invisible.
            if (show) {
                dialog.keyboard.visibility = View.VISIBLE
            }
        }
    }

    private fun createAnimationListener(show: Boolean): AnimationEndListener {
        return AnimationEndListener(show, this)
    }

    /**
     * For example, countText "3" with maxIdLength 5 yields "3 /5" with the "3" in yellow.
     */
    private fun buildColoredHint(countText: String): SpannableStringBuilder {
        return SpanUtils.colorSpan(
            "$countText /$maxIdLength",
            countText, Color.parseColor("#FAFF29")
        )
    }

    /**
     * 构建确认message
     */
    private fun buildConfirmMessage(id: String): String {
        // The format string takes the type label and then the entered ID. Super mode passes the
        // noble label and premium passes the super label, matching the titles set in bindViews.
        val tips = getString(R.string.modify_id_tips)
        return String.format(
            tips,
            if (isSuper) getString(R.string.noble_id) else getString(R.string.super_id),
            id
        )
    }

    /**
     * 获取确认弹框消耗钻石的描述文本
     */
    private fun getConfirmCost(): CharSequence {
        // A first-time setup shows a plain yes label instead of a cost.
        if (isFirst) {
            return getString(R.string.yes)
        }
        // The "#" in "#price" is replaced by the small diamond image, so a price of 100 shows the
        // icon followed by 100.
        return SpanUtils.imageSpan(
            context,
            "#$price",
            "#",
            R.drawable.ic_diamond_small
        )
    }

    private fun showDiamondInsufficientDialog() {
        if (diamondDialog == null) {
            val diamondDialog = DiamondInsufficientDialog()
            diamondDialog.setCancelListener {
                diamondDialog.dismissAllowingStateLoss()
            }
            diamondDialog.setRechargeListener {
                diamondDialog.dismissAllowingStateLoss()
                diamondDialog.startActivity(WalletActivity.createIntent(diamondDialog.context, false))
            }
            this.diamondDialog = diamondDialog
        }
        // The isAdded check keeps the same instance from being shown again while it is already on
        // screen.
        diamondDialog?.let {
            if (!it.isAdded) {
                diamondDialog?.show(
                    childFragmentManager, "diamondInsufficientDialog"
                )
            }
        }
    }

    private fun animateKeyboard(show: Boolean) {
        // Offsets are fractions of the keyboard's own height. Showing slides it from one height
        // below into place, hiding does the reverse, and the horizontal offset stays zero.
        val animation: TranslateAnimation = if (show) {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
            )
        } else {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
            )
        }
        animation.duration = 200
        animation.setAnimationListener(createAnimationListener(show))
        keyboard.startAnimation(animation)
    }

    override fun getDialogStyle(): Int = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutId(): Int = R.layout.dialog_set_super_id_layout

    override fun setupListeners() {

    }

    /**
     * Fills the state fields used by bindViews and the listeners. Without arguments they keep
     * their initial values, but maxIdLength is still derived from isSuper.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.let {
            isSuper = it.getBoolean("is_super")
            currentId = it.getLong("id")
            isFirst = it.getBoolean("first")
            price = it.getLong("price")
        }
        maxIdLength = if (isSuper) 5 else 6
        viewModel = ViewModelProviders.of(this).get(BrightViewModel::class.java)
    }

    private fun initListeners() {
        // Gaining focus slides the keyboard in, and losing focus slides it out.
        edit.setOnFocusChangeListener { _, hasFocus ->
            animateKeyboard(hasFocus)
        }
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s == null) {
                    return
                }

                // The counter and button are recomputed on each change. The button is enabled only
                // at exactly maxIdLength characters, for example 6 of 6 for premium.
                tvTitleCount.text = buildColoredHint(s.length.toString())
                flBtn.isEnabled = s.length == maxIdLength
                // A blank field falls back to the current ID, so the preview always shows an ID.
                brightIdView.setId(if (!s.isBlank()) s.toString() else currentId.toString())
            }
        })
        // Setting a listener makes the view clickable, so it consumes taps instead of passing them
        // to its parents.
        edit.setOnClickListener {
            //no action
        }
        rootView.setOnClickListener {
            //no action
        }
        // The button is looked up through the dialog, and a tap opens the confirm dialog.
        dialog?.findViewById<View>(R.id.fl_btn)?.setOnClickListener {
            showConfirmDialog()
        }
        keyboard.setOnClickListener {
            //no action
        }
    }

    override fun bindViews(view: View) {
        // Listeners are attached before the filter and labels are set. The counter is then seeded
        // with "0" below, because the watcher fires only on edits.
        initListeners()
        keyboard.setEditText(edit)
        // Stays disabled until the watcher sees a full-length entry.
        flBtn.isEnabled = false
        if (isSuper) {
            tvTitle.text = getString(R.string.noble_id)
            tvSubTitle.text = getString(R.string.noble_id_setting)
            brightIdView.setType("super")
            tvRule.text = getString(R.string.noble_id_rule)
            edit.setHint(R.string.limited_to_five_digits)
        } else {
            tvTitle.text = getString(R.string.super_id)
            tvSubTitle.text = getString(R.string.super_id_setting)
            brightIdView.setType("premium")
            tvRule.text = getString(R.string.super_id_rule)
            edit.setHint(R.string.limited_to_six_digits)
        }
        brightIdView.setId(currentId.toString())
        // The filter caps input at maxIdLength, so the counter never goes past its limit.
        edit.filters = arrayOf(
            InputFilter.LengthFilter(maxIdLength)
        )
        // For example, with price 200 and not first, the button reads "200 " plus the modify label
        // with a diamond icon. A first setup shows the setup label, and 0 means no drawable.
        tvBtn.text =
            if (isFirst) getString(R.string.setup) else price.toString() + " " + getString(R.string.modify)
        tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isFirst) 0 else R.drawable.ic_diamond_n,
            0,
            0,
            0
        )
        tvTitleCount.text = buildColoredHint("0")
    }

    /**
     * On success it stores the new ID as current and posts BalanceChangedEvent so subscribers can
     * refresh. F_BALANCE opens the recharge prompt, other failures show a toast, and null results
     * are ignored.
     */
    private fun checkAndSetId(idType: String, id: Long) {
        viewModel.setId(idType, id).observe(this) { result ->
            if (result != null) {
                if (result.isSuccess) {
                    currentId = id
                    EventBus.getDefault().post(BalanceChangedEvent())
                    ToastUtils.showShortText(result.localizedMessage)
                } else {
                    if (result.code == ResultCode.F_BALANCE) {
                        showDiamondInsufficientDialog()
                    } else {
                        ToastUtils.showShortText(result.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showConfirmDialog() {
        // The text is captured once, so the message, the highlight and the submitted ID all use
        // the same value.
        val idText = edit.text.toString()
        val confirmDialog = ConfirmDialog2.newInstance(true)
        confirmDialog.setMessage(
            SpanUtils.colorSpan(
                buildConfirmMessage(idText),
                idText,
                Color.parseColor("#FFA800")
            )
        )
        confirmDialog.setOkText(getConfirmCost())
        confirmDialog.setCancelText(getString(R.string.no))
        confirmDialog.setOkListener {
            // Submits the text captured when this confirm dialog was built, parsed as a Long, with
            // the type chosen at creation.
            submitSetId(isSuper, idText.toLong())
        }
        confirmDialog.setCancelListener {
            // Cancel dismisses only the confirm dialog, so the ID dialog stays open for another
            // entry.
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.show(childFragmentManager, "set_id_dialog")
    }
}
