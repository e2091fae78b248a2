/*
 * Lets a noble user preview and set a custom title, and charges diamonds when an existing title is
 * changed. setupListeners shows a loader and waits for title2 to report the current title and
 * price. The text watcher keeps the preview, the character counter and the submit button in step
 * with the input. The button opens a confirmation whose wording depends on isTitleUnset.
 * Confirming calls submitTitle, and a balance failure opens a recharge prompt. The keyboard helper
 * is attached in initData and detached in onDestroyView.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.KeyboardHeightHelper
import com.brirovio.app.util.KeyboardUtil
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.CustomerTitleView
import com.brirovio.dd.vm.NobleViewModel

class NobleCustomerTitleDialog : BaseDialog() {
    private val rootView: View by dialogView(R.id.root_view)
    private val tvCustomTitle: CustomerTitleView by dialogView(R.id.tv_customer_title)
    private val edtTitle: AppCompatEditText by dialogView(R.id.edt_title)
    private val tvTitleCount: AppCompatTextView by dialogView(R.id.tv_title_count)
    private val tvBtn: AppCompatTextView by dialogView(R.id.tv_btn)
    private val flBtn: FrameLayout by dialogView(R.id.fl_btn)

    /**
     * Set by the title2 observer when the server has no title. buildTitleTip reads it to choose
     * between the first-time message and the diamond-cost message.
     */
    private var isTitleUnset = false

    private lateinit var nobleViewModel: NobleViewModel

    /**
     * Price from the last successful title2 response. It is reused for the button label after a
     * submit and for the diamond tip.
     */
    private var diamondPrice = 0L

    private var diamondDialog: DiamondInsufficientDialog? = null

    /**
     * Shown in the preview whenever the input is blank. It is replaced by the loaded title, and by
     * the submitted one on success.
     */
    private var currentTitle = "??????"

    override fun getLayoutId(): Int = R.layout.noble_customer_title_layout

    override fun getDialogStyle(): Int = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun bindViews(view: View) {
        // Stays disabled until afterTextChanged sees a non-empty input.
        flBtn.isEnabled = false
        edtTitle.addTextChangedListener(createTextWatcher())

        dialog?.findViewById<View>(R.id.iv_history)?.setOnClickListener {
            NobleCustomTitleRecordDialog.newInstance().showDialog(childFragmentManager)
        }

        dialog?.findViewById<View>(R.id.fl_btn)?.setOnClickListener {
            showSetTitleDialog()
        }
    }

    private fun createTextWatcher() = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val count = "${s.length}"
            // For the input "abc" this builds "3 /4" and passes "3" and the color to
            // SpanUtils.colorSpan.
            tvTitleCount.text = SpanUtils.colorSpan("$count /4", count, Color.parseColor("#FAFF29"))
            flBtn.isEnabled = s.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Blank input, including whitespace only, falls back to currentTitle so the preview is
            // never left empty.
            tvCustomTitle.setText(if (s.isBlank()) {
                currentTitle
            } else {
                s
            })
        }
    }

    override fun initData(arguments: Bundle?) {
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel::class.java)
        // While the keyboard is shown, tapping the root view hides it
        keyboardHelper.attach(activity, object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                // The listener is set again on every height change. onKeyboardHidden clears it, so
                // root taps do nothing while the keyboard is closed.
                rootView.setOnClickListener(clickListener)
            }

            override fun onKeyboardHidden() {
                rootView.setOnClickListener(null)
            }
        })
    }

    override fun setupListeners() {
        // The loader stays until the first title2 emission. hideLoading runs even for a null or
        // failed result.
        showLoading()
        nobleViewModel.title2.observe(this) {
            it?.let {
                if (it.isSuccess) {
                    val title = it.data.title
                    // A null or blank title gives a plain "make it now" button with no icon. A
                    // real title gives a "<price> modify" label with a leading diamond icon.
                    currentTitle = if (title.isNullOrBlank()) {
                        isTitleUnset = true
                        tvBtn.setText(getString(R.string.custom_make_it_now))
                        tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        "??????"
                    } else {
                        isTitleUnset = false
                        tvBtn.setText("${it.data.price}" + " " + getString(R.string.modify))
                        tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_n, 0, 0, 0)
                        title
                    }
                    diamondPrice = it.data.price
                    tvCustomTitle.setText(currentTitle)
                }
            }
            hideLoading()
        }
    }

    private fun submitTitle() {
        showLoading()
        val newTitle = edtTitle.text.toString()
        // Each submit observes the LiveData that setTitle2 returns. The result handling below runs
        // for each emission.
        nobleViewModel.setTitle2(newTitle).observe(this) {
            it?.let { reponse ->
                if (reponse.isSuccess) {
                    currentTitle = newTitle
                    // currentTitle is assigned first, so clearing the field makes the watcher show
                    // the new title in the preview and disable the button again.
                    edtTitle.setText("")
                    tvBtn.setText("$diamondPrice" + " " + getString(R.string.modify))
                } else {
                    // Only ResultCode.F_BALANCE opens the recharge prompt. The toast below is
                    // shown for success and for every failure.
                    if (it.code == ResultCode.F_BALANCE) {
                        showDiamondInsufficientDialog()
                    }
                }
                ToastUtils.showShortText(reponse.localizedMessage)
            }
            hideLoading()
        }
    }

    private fun showSetTitleDialog() {
        val dialog = ConfirmDialog2.newInstance(true)
        dialog.setMessage(buildTitleTip())
        dialog.setCancelText(getString(R.string.no))
        dialog.setOkText(getString(R.string.yes))
        dialog.setCancelListener {
            dialog.dismissAllowingStateLoss()
        }
        // submitTitle reads edtTitle before the dialog is dismissed, so the text confirmed is the
        // text sent.
        dialog.setOkListener {
            submitTitle()
            dialog.dismissAllowingStateLoss()
        }
        dialog.show(childFragmentManager, "set_title_dialog")
    }

    private fun buildTitleTip(): SpannableStringBuilder {
        var msg: SpannableStringBuilder
        // First-time message: the entered title is formatted in and highlighted. Otherwise the
        // price is formatted in, the first "#" becomes a diamond image and the first occurrence of
        // the price digits is highlighted. For example, a price of 50 colours the first "50" in
        // the text. The format string is expected to contain both "#" and the price.
        if (isTitleUnset) {
            val newTitle = edtTitle.text.toString()
            val tipText = String.format(getString(R.string.change_title_tips), newTitle)
            msg = SpanUtils.colorSpan(tipText, newTitle, highlightColor)
        } else {
            val tipText = String.format(getString(R.string.change_title_for_diamond_tips), diamondPrice)
            msg = SpannableStringBuilder(tipText)
            val tagIndex = msg.indexOf("#")
            val drawable = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.ic_diamond_ss, null)
            msg.setSpan(ImageSpan(drawable!!), tagIndex, tagIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val diamondIndex = msg.indexOf(diamondPrice.toString())
            msg.setSpan(
                    ForegroundColorSpan(highlightColor),
                    diamondIndex,
                    diamondIndex + diamondPrice.toString().length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return msg
    }

    private fun showDiamondInsufficientDialog() {
        // The dialog is created once and its listeners are wired once. The isAdded check stops a
        // second show while it is still attached.
        if (diamondDialog == null) {
            diamondDialog = DiamondInsufficientDialog()
            diamondDialog?.setCancelListener(View.OnClickListener {
                diamondDialog?.dismissAllowingStateLoss()
            })
            diamondDialog?.setRechargeListener(View.OnClickListener {
                diamondDialog?.dismissAllowingStateLoss()
                diamondDialog?.startActivity(WalletActivity.createIntent(diamondDialog?.context, false))
            })
        }
        if (diamondDialog != null && !diamondDialog!!.isAdded) {
            diamondDialog?.show(childFragmentManager, "diamondInsufficientDialog")
        }
    }

    /**
     * Declared below the methods but initialized when the instance is constructed, so it is set
     * before buildTitleTip can run.
     */
    private val highlightColor = Color.parseColor("#FFA800")

    /**
     * Lazy, so the same helper instance is attached in initData and detached in onDestroyView.
     */
    private val keyboardHelper by lazy {
        KeyboardHeightHelper()
    }

    /**
     * The single listener that initData's keyboard callbacks add to and remove from rootView.
     */
    private val clickListener by lazy {
        View.OnClickListener {
            KeyboardUtil.hideKeyboard(context, rootView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardHelper.detach()
    }

    companion object {
        /**
         * The arguments bundle is empty. The dialog takes everything from NobleViewModel.
         */
        fun newInstance(): NobleCustomerTitleDialog {
            return NobleCustomerTitleDialog().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
}
