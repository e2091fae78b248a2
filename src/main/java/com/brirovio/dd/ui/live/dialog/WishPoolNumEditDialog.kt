/*
 * Lets the user enter a wish pool amount on a bottom dialog with a numeric keypad and hands the
 * confirmed text to a listener. An optional preset amount travels through the "num" argument, is
 * read in onCreate and is written into the field in setupViews. The TextWatcher checks every edit:
 * it clears a field that holds only "0" and enables confirm only for one to four characters.
 * Confirming passes the raw field text to the callback and closes the dialog.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Logger2
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

/**
 * 许愿池金额设置
 */
class WishPoolNumEditDialog : BaseLiveDialog() {
    companion object WishPoolFactory {
        /**
         * A null num is stored as is; onCreate turns it into an empty string, so the field starts
         * blank.
         */
        fun newInstance(num: String?): WishPoolNumEditDialog {
            val dialog = WishPoolNumEditDialog()
            val args = Bundle()
            args.putString("num", num)
            dialog.arguments = args
            return dialog
        }
    }

    private var confirmListener: ((String) -> Unit)? = null
    private lateinit var num: String

    private val edtNum by dialogView<EditText>(R.id.edt_num)
    private val tvConfirm by dialogView<TextView>(R.id.tv_confirm)
    private val keyboardView by dialogView<NumKeyBoardView>(R.id.numKeyBoardView)

    /**
     * The watcher is lazy, so the same instance is added in setupViews and removed in
     * onDestroyView.
     */
    private val watcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A lone leading zero is removed
                if (s != null) {
                    val text = s.toString()
                    // Only a field that is exactly "0" is cleared, so "05" is kept. The deletion
                    // fires this method again on the now-empty text.
                    if (text.length == 1 && TextUtils.equals(text, "0")) {
                        s.delete(0, 1)
                    }
                }

                if (s == null) {
                    tvConfirm.isEnabled = false
                } else {
                    val length = s.toString().length
                    // For example, "1234" enables confirm, while "" or "12345" disables it.
                    tvConfirm.isEnabled = (length in 1..4)
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both a missing argument and a null argument become "", which makes setupViews skip the
        // prefill.
        num = arguments?.getString("num", "") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = View.inflate(context, R.layout.dialog_wish_pool_num_edit, null)
        // The bottom dialog's height is 324dp, converted to pixels.
        return createBottomDialog(contentView, DimenUtils.dp2px(324))
    }

    private fun setupViews() {
        // The watcher is attached before setText, so a preset value already sets the confirm
        // button's state.
        edtNum.addTextChangedListener(watcher)
        edtNum.typeface = GilroyHeavyItalicTextView.FONT
        if (!TextUtils.isEmpty(num)) {
            edtNum.setText(num)
            // This puts the cursor after the preset text, so keypad input appends to it.
            edtNum.setSelection(num.length)
        }

        keyboardView.setEditText(edtNum)
        tvConfirm.setOnClickListener { v ->
            confirmListener?.invoke(edtNum.text.toString())
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        edtNum.removeTextChangedListener(watcher)
    }


    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.confirmListener = listener
    }

    /**
     * The transaction is committed allowing state loss. An IllegalStateException is logged and the
     * dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("WishPoolNumEditDialog", e.localizedMessage)
        }
    }


}
