/*
 * Shows a dress-up purchase dialog with two modes: asking the user to confirm a purchase, or
 * reporting that one has finished. The purchase details go into the fragment arguments when it is
 * built, and lazy properties read them back. onCreateDialog inflates the layout, then
 * onActivityCreated gets the view model and fills the views. In confirm mode the button calls
 * purchase(), which watches the buy result, reacts to it and closes the dialog. onDestroyView then
 * reports a confirm-mode dialog that closed without a purchase.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.DressUpList
import com.google.gson.Gson
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.event.BuySuccessEvent
import com.brirovio.dd.event.DressUpWrapper
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.data.resource.ResultCode
import com.brirovio.dd.ui.PageRouter
import com.brirovio.app.ui.dialogfix.WeakListenerDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.vm.DressViewModel
import org.greenrobot.eventbus.EventBus

class DressBuySuccessDialog(
    data: DressUpList? = null,
    quantity: Int = 0,
    isConfirmMode: Boolean = false,
    useJewel: Boolean = false
) : AppCompatDialogFragment() {

    init {
        // Kept in the arguments too, so the dialog the system recreates shows the same purchase.
        if (data != null) arguments = Bundle().apply {
            putString("data", Gson().toJson(data))
            putInt("quantity", quantity)
            putBoolean("confirm_mode", isConfirmMode)
            putBoolean("use_jewel", useJewel)
        }
    }

    /**
     * The constructor argument wins when present; after the system rebuilds the fragment with
     * default arguments it is null, so the item is parsed back from the JSON stored in init.
     */
    private val data: DressUpList by lazy {
        data ?: Gson().fromJson(requireArguments().getString("data"), DressUpList::class.java)
    }
    /**
     * These three read only the arguments, so they need init to have run with non-null data, or
     * arguments set some other way; otherwise requireArguments throws.
     */
    private val quantity by lazy { requireArguments().getInt("quantity") }
    private val isConfirmMode by lazy { requireArguments().getBoolean("confirm_mode") }
    private val useJewel by lazy { requireArguments().getBoolean("use_jewel") }

    private lateinit var viewModel: DressViewModel
    private val tvName by dialogView<TextView>(R.id.tv_name)
    private val tvTitle by dialogView<AppCompatTextView>(R.id.tv_title)
    private val ivPreview by dialogView<AppCompatImageView>(R.id.iv_preview)
    private val rlBtn by dialogView<RelativeLayout>(R.id.rl_btn)
    private val tvBtn by dialogView<TextView>(R.id.tv_btn)
    private val tvDiamond by dialogView<TextView>(R.id.tv_diamond)
    private val tvDiscount by dialogView<TextView>(R.id.tv_discount)
    private val ivClose by dialogView<AppCompatImageView>(R.id.iv_close)
    /**
     * Set before the buy request starts, so onDestroyView can tell whether the confirm dialog was
     * left without buying.
     */
    private var purchaseStarted = false
    /**
     * Kept after its first creation, so later balance failures reuse the same dialog and its
     * listeners.
     */
    private var insufficientDialog: DiamondInsufficientDialog? = null

    /**
     * Builds a success-mode dialog that pays with beans.
     */
    constructor(data: DressUpList, quantity: Int) : this(data, quantity, false, false)

    /**
     * payWay is "JEWEL" or "BEAN", picked by useJewel. The result LiveData is watched with this
     * fragment as its lifecycle owner.
     */
    private fun purchase(payWay: String) {
        purchaseStarted = true
        viewModel.buyDress(data.code, quantity, payWay).observe(this) { resource ->
            if (resource.isSuccess) {
                EventBus.getDefault().post(BuySuccessEvent(data, quantity))
            } else if (resource.code == ResultCode.F_BALANCE) {
                showInsufficientDialog()
            } else {
                // If the I18nRepo lookup gives null or an empty string, the toast falls back to
                // the resource's localizedMessage.
                val msg: String? =
                    I18nRepo.getInstance().getResource(resource.messageI18n)
                ToastUtils.showShortText(
                    if (msg == null || msg.isEmpty()) resource.localizedMessage else msg
                )
            }
            // Runs after every branch, so each result closes this dialog, including the balance
            // failure that opens the other dialog.
            dismissAllowingStateLoss()
        }
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, so it does not outlive the dialog.
        viewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)
    }

    /**
     * Listeners are attached only when the dialog is first created. The content and button text
     * are set again on every call, and useJewel picks diamond or bean wording.
     */
    private fun showInsufficientDialog() {
        if (insufficientDialog == null) {
            insufficientDialog = DiamondInsufficientDialog()
            insufficientDialog!!.setCancelListener { v -> insufficientDialog!!.dismissAllowingStateLoss() }
            insufficientDialog!!.setRechargeListener { v ->
                if (useJewel) {
                    insufficientDialog!!.startActivity(
                        Intent(
                            insufficientDialog!!.context,
                            WalletActivity::class.java
                        )
                    )
                } else {
                    insufficientDialog!!.startActivity(
                        WebViewActivity.newIntent(
                            insufficientDialog!!.context,
                            PageRouter.appendUserParams(
                                UrlManager.getInstance().taskCenterUrl,
                                ""
                            )
                        )
                    )
                }
                insufficientDialog!!.dismissAllowingStateLoss()
            }
        }
        if (insufficientDialog != null) {
            insufficientDialog!!.setContent(resources.getString(if (useJewel) R.string.diamond_insufficient else R.string.bean_insufficient))
        }
        if (insufficientDialog != null) {
            insufficientDialog!!.setRechargeText(resources.getString(if (useJewel) R.string.recharge else R.string.get_more))
        }
        // Skipped if the dialog is already added, so a repeated failure does not add it twice. It
        // goes to the parent fragment's child manager when this dialog is nested, otherwise to the
        // activity's manager.
        if (insufficientDialog != null && !insufficientDialog!!.isAdded) {
            if (parentFragment != null) {
                insufficientDialog!!.show(
                    requireParentFragment().childFragmentManager,
                    "diamondInsufficientDialog"
                )
            } else if (activity != null) {
                insufficientDialog!!.show(
                    requireActivity().supportFragmentManager,
                    "diamondInsufficientDialog"
                )
            }
        }
    }

    private fun bindContent() {
        // For example, name "Crown", 7 days and quantity 3 give "[Crown 7*Day x3]".
        val dressTitle =
            "[" + data.name + " " + data.days + "*Day x" + quantity + "]"
        var content: String
        var start: Int
        var end: Int
        if (isConfirmMode) {
            tvName.text = requireContext().resources.getString(R.string.confirm_buy)
            content = requireContext().resources.getString(R.string.dress_up_confirm_buy_tip)
            content = String.format(content, dressTitle)
            // Assumes the title ends two characters before the end of the formatted tip. For a
            // 40-character tip and a 16-character title, the span covers 22 to 38.
            start = content.length - dressTitle.length - 2
            end = content.length - 2
        } else {
            tvName.text = requireContext().resources.getString(R.string.buy_success)
            content = requireContext().resources.getString(R.string.dress_up_buy_success_tip)
            content = String.format(content, dressTitle)
            // Assumes the title starts at index 4 of the success tip. A 16-character title is
            // highlighted from 4 to 20.
            start = 4
            end = dressTitle.length + 4
        }
        // Highlight the dress title inside the tip text
        val spName = SpannableString(content)
        spName.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF7F06")),
            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvTitle.text = spName

        GlideImageUtils.loadWithPlaceholder(
            context,
            data.iconUrl,
            R.drawable.ic_placeholder_square_corner,
            R.drawable.ic_placeholder_square_corner,
            ivPreview
        )
        // Hidden by default; only a matching discount below shows it.
        tvDiscount.visibility = View.GONE
        tvBtn.visibility = if (isConfirmMode) View.GONE else View.VISIBLE
        tvDiamond.visibility = if (isConfirmMode) View.VISIBLE else View.GONE
        rlBtn.setBackgroundResource(if (isConfirmMode) R.drawable.shape_action else R.drawable.shape_262529_r20)
        if (isConfirmMode) {
            // Assigning flags replaces all other paint flags, which is why anti-aliasing is
            // switched back on next.
            tvDiscount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvDiscount.paint.isAntiAlias = true
            val price = if (useJewel) data.jewel else data.bean
            // The undiscounted total is the unit price times quantity, for example 50 jewels times
            // 3 gives 150.
            tvDiamond.text = (price * quantity).toString()
            tvDiamond.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (useJewel) R.drawable.ic_diamond_n else R.drawable.ic_beans_20,
                0, 0, 0
            )
            // When a discount's multiple equals the quantity, its price replaces the total and the
            // pre-discount price is shown struck through. If several match, the last one wins.
            for (dressUpDiscount in data.discounts) {
                if (quantity == dressUpDiscount.multiple) {
                    val newPrice = if (useJewel) dressUpDiscount.jewel else dressUpDiscount.bean
                    val oldPrice =
                        if (useJewel) dressUpDiscount.jewelBefore else dressUpDiscount.beanBefore
                    tvDiamond.text = newPrice.toString()
                    tvDiscount.text = oldPrice.toString()
                    tvDiscount.visibility = View.VISIBLE
                }
            }
        }
        rlBtn.setOnClickListener { v: View -> // 购买预览
            if (isConfirmMode) { // 确认购买
                purchase(if (useJewel) "JEWEL" else "BEAN")
            } else { // 购买成功回到背包
                // Opening the backpack does not dismiss this dialog.
                DressUpBackpackActivity.start(requireContext())
            }
        }
        ivClose.setOnClickListener { v: View -> dismissAllowingStateLoss() }
        tvBtn.setOnClickListener { v: View -> dismissAllowingStateLoss() }
    }

    /**
     * Runs after onCreateDialog has set the layout. The view model must be set here before the
     * confirm button can call purchase().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        bindContent()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view: View = View.inflate(context, R.layout.dialog_dress_up_buy_success, null)
        // Built on WeakListenerDialog. Tapping outside or pressing back can cancel it, which in
        // confirm mode leads to the onDestroyView event.
        val dialog: Dialog = WeakListenerDialog(requireContext())
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Full width with wrapped height, centered, and with no window background, so only the
        // layout's own drawing shows.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(null)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If a confirm-mode dialog goes away without a purchase starting, it passes
        // DressUpWrapper(data) to the default EventBus through post. Setting purchaseStarted in
        // purchase() suppresses this.
        if (!purchaseStarted && isConfirmMode) {
            EventBus.getDefault().post(DressUpWrapper(data))
        }
    }

    /**
     * Commits while allowing state loss, so showing after the host has saved its state does not
     * throw. An IllegalStateException from building the transaction is logged rather than passed
     * on.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError(TAG, e.localizedMessage)
        }
    }

    companion object {
        /**
         * Log tag used when show() fails.
         */
        private val TAG = DressBuySuccessDialog::class.java.simpleName
    }

}
