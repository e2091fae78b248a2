/*
 * Lets an anchor change their live room ID and toggle a turntable setting from a bottom-anchored
 * dialog. Typing drives a TextWatcher that updates a character counter, previews the ID in tvId
 * and enables the button once at least four characters are entered. Pressing the button checks the
 * trimmed text against two patterns, then opens a confirmation dialog whose OK action submits
 * through AnchorViewModel. Results come back as LiveData observed by this dialog and are handled
 * by companion functions that take the dialog explicitly. The current room key is fetched once and
 * kept in currentRoomKey so the preview can fall back to it.
 */
package com.brirovio.dd.ui.me.anchorlevel.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.LiveRoomId
import com.brirovio.dd.data.model.TurntableValid
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.app.util.KeyboardHeightHelper
import com.brirovio.app.util.KeyboardUtil
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.dd.vm.AnchorViewModel
import java.util.regex.Pattern

class SetLiveIdDialog : BaseDialog() {

    private val rootView: LinearLayoutCompat by dialogView(R.id.root_view)
    private val tvId: GradientTextView by dialogView(R.id.tv_id)
    private val edtId: AppCompatEditText by dialogView(R.id.edt_id)
    private val tvIdCount: AppCompatTextView by dialogView(R.id.tv_id_count)
    private val flBtn: FrameLayout by dialogView(R.id.fl_btn)
    private val tvBtn: AppCompatTextView by dialogView(R.id.tv_btn)
    private val idContainer: RelativeLayout by dialogView(R.id.use_id_container)
    private val switch: Switch by dialogView(R.id.switch_btn)

    /**
     * Shown in tvId whenever the input is blank, and replaced by the fetched room key once a
     * non-blank one arrives.
     */
    private var currentRoomKey: String = "????????"

    /**
     * Detached in onDestroy so its keyboard callbacks stop after the dialog is gone.
     */
    private val helper: KeyboardHeightHelper by lazy { KeyboardHeightHelper() }

    // Tapping the root view hides the soft keyboard.
    private val clickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            KeyboardUtil.hideKeyboard(context, rootView)
        }
    }

    /**
     * Assigned in initData; setupListeners, the switch handler and submitNewId all read it, so
     * they must not run before initData.
     */
    private lateinit var viewModel: AnchorViewModel

    override fun getDialogStyle(): Int =
        R.style.BottomDialog

    override fun getGravity(): Int =
        Gravity.BOTTOM

    override fun getLayoutId(): Int =
        R.layout.dialog_set_live_id_layout

    /**
     * Pairs with the helper.attach call in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        helper.detach()
    }

    override fun initData(
        savedInstanceState: Bundle?,
    ) {
        viewModel = ViewModelProviders.of(this)[AnchorViewModel::class.java]

        // The root view only hides the keyboard while the keyboard is shown.
        helper.attach(activity, object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                rootView.setOnClickListener(clickListener)
            }

            override fun onKeyboardHidden() {
                rootView.setOnClickListener(null)
            }
        })
    }

    override fun bindViews(
        view: View,
    ) {
        // Starts disabled because the input starts empty; the watcher re-enables it from the text
        // length.
        flBtn.isEnabled = false
        tvId.setAkrobatTypeface()

        edtId.addTextChangedListener(createIdWatcher())

        flBtn.setOnClickListener {
            // Validation uses the trimmed text, but the watcher counts untrimmed length, so "  ab"
            // enables the button and then fails both patterns here.
            val s = edtId.text.toString().trim()
            // The ID must fit one of the two rules: "abcd" passes the letter rule, "ab12" passes
            // the mixed rule, and "1234" fails both, so only the format error toast appears.
            if (!isAlphaNumericId(s) && !isLetterId(s)) {
                ToastUtils.showShortText(getString(R.string.live_room_id_format_error))
            } else {
                showConfirmDialog()
            }
        }

        switch.setOnClickListener {
            // A click has already flipped the switch, so isChecked is the state the user asks for.
            val requested = switch.isChecked
            viewModel.updateTurntableValid(requested)
                .observe(this, object : Observer<ApiResponse<Any>> {
                    override fun onChanged(o: ApiResponse<Any>) {
                        if (null == o) return
                        if (!o.isSuccess) {
                            // A failure restores the state the switch held before the tap.
                            // The server message is shown either way.
                            switch.isChecked = !requested
                        }
                        ToastUtils.showShortText(o.localizedMessage)
                    }
                })
        }
    }

    override fun setupListeners() {
        // Both fetches are observed with this dialog as lifecycle owner, so their handlers do not
        // run once it is destroyed.
        viewModel.fetchLiveRoomId().observe(this, Observer { response -> showRoomKey(this, response) })
        viewModel.fetchTurntableValid().observe(this, Observer { response -> showSwitchStatus(this, response) })
        // Shows "0 /8" before any text is entered, since the watcher only updates the count after
        // a change.
        showIdCount("0")
    }

    /**
     * Formats the raw entered ID into the tip string and colors that ID inside it.
     */
    private fun buildIdTips(): SpannableStringBuilder {
        val idStr = edtId.text.toString()
        val content = String.format(getString(R.string.change_live_room_id_tips), idStr)
        return SpanUtils.colorSpan(
            content,
            idStr,
            Color.parseColor("#FFA800")
        )
    }

    private fun createIdWatcher() = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            showIdCount("${s.length}")
            // Enabled for four or more characters; the eight-character limit is checked only by
            // the patterns on click.
            flBtn.isEnabled = !(s.isEmpty() || s.length < ROOM_ID_MIN)
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int,
        ) {}

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int,
        ) {
            // Live preview: typing shows the new ID, and clearing the field restores the current
            // key.
            tvId.text = if (s.isBlank()) currentRoomKey else s
        }
    }

    private fun isLetterId(s: String) =
        letterIdRule.matcher(s).matches()

    private fun isAlphaNumericId(s: String) =
        alphaNumericRule.matcher(s).matches()

    private fun showConfirmDialog() {
        val dialog = ConfirmDialog2.newInstance(true)
        dialog.setMessage(buildIdTips())
        dialog.setCancelText(getString(R.string.no))
        dialog.setOkText(getString(R.string.yes))
        dialog.setCancelListener { _ ->
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOkListener { _ ->
            submitNewId()
            dialog.dismissAllowingStateLoss()
        }
        dialog.show(childFragmentManager, "set_title_dialog")
    }

    private fun submitNewId() {
        val s = edtId.text.toString().trim()
        // Sends the trimmed text, the same string that passed validation on the button click.
        viewModel.updateLiveRoomId(s).observe(this, Observer { response -> handleSubmitResult(this, response) })
    }


    private fun showIdCount(s: String) {
        // The denominator matches the 8-character maximum in the patterns. For example, five
        // characters give "5 /8", and only the count is passed to SpanUtils.colorSpan.
        tvIdCount.text = SpanUtils.colorSpan(String.format("%s /8", s), s, Color.parseColor("#FAFF29"))
    }

    companion object {

        private const val ROOM_ID_MIN = 4

        // Letters only, 4 to 8 characters.
        private val letterIdRule: Pattern =
            Pattern.compile("[A-Za-z]{4,8}$")

        // Letters and digits mixed, 4 to 8 characters, neither all digits nor all letters.
        private val alphaNumericRule: Pattern =
            Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,8}\$")


        /**
         * Ignores null or failed responses, leaving the default key and the container's visibility
         * unchanged.
         */
        private fun showRoomKey(dialog: SetLiveIdDialog, response: ApiResponse<LiveRoomId>?) {
            if (null != response && response.isSuccess) {
                val currentRoomKey = response.data.roomKey
                dialog.currentRoomKey = if (currentRoomKey.isNullOrBlank()) "????????" else currentRoomKey
                dialog.tvId.text = dialog.currentRoomKey
                // The local currentRoomKey is the raw server value, so a blank key hides the
                // container even though tvId shows the default text.
                dialog.idContainer.visibility =
                    if (currentRoomKey.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }

        /**
         * A failed fetch unchecks the switch instead of leaving it in its layout default; a null
         * response changes nothing.
         */
        private fun showSwitchStatus(dialog: SetLiveIdDialog, response: ApiResponse<TurntableValid>?) {
            if (null != response) {
                if (response.isSuccess) {
                    dialog.switch.isChecked = response.data.valid
                } else {
                    dialog.switch.isChecked = false
                }
            }
        }

        /**
         * Only a successful change closes this dialog; a failure shows the server message and
         * leaves the input in place for another try.
         */
        private fun handleSubmitResult(dialog: SetLiveIdDialog, response: ApiResponse<Any>?) {
            if (null != response) {
                if (response.isSuccess) {
                    ToastUtils.showShortText(dialog.getString(R.string.setting_success))
                    dialog.dismissAllowingStateLoss()
                } else {
                    ToastUtils.showShortText(response.localizedMessage)
                }
            }
        }
    }

}
