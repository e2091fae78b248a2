/*
 * Lets a streamer switch a live room between public, password and ticket modes, then confirm the
 * change through a second dialog. The room type comes in through the arguments and picks the
 * title, the text and which input block is shown. For password rooms, a custom number keyboard
 * slides up to fill the edit field; a masked view mirrors the field, and the confirm button is
 * enabled only at six characters. For ticket rooms, the host activity's tickets fill a list with
 * the first one checked. Confirming saves the password when needed and reports the type, the
 * chosen ticket amount and the password to the listener.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.DimenUtils
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.dd.data.model.TimeCharge
import com.brirovio.dd.data.repository.LiveRoomPwdRepo
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.TicketAdapter
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.ui.widget.PwdEditText
import com.dream.like.lite.R

class ChangeLiveRoomTypeDialog : BaseDialog() {

    /**
     * Callback fired once the user accepts the second confirmation dialog.
     */
    interface RoomTypeListener {
        fun onConfirm(type: LiveRoomType, chargeAmount: Int, pwd: String)
    }

    private var listener: RoomTypeListener? = null

    private val rootView by dialogView<ViewGroup>(R.id.root_view)

    private val tvTitle by dialogView<AppCompatTextView>(R.id.tv_title)
    private val tvContent1 by dialogView<AppCompatTextView>(R.id.tv_content1)
    private val tvContent2 by dialogView<AppCompatTextView>(R.id.tv_content2)
    private val tvBtn by dialogView<AppCompatTextView>(R.id.tv_btn)

    private val llPwdContainer by dialogView<LinearLayoutCompat>(R.id.ll_pwd_container)
    private val pet by dialogView<PwdEditText>(R.id.pwd_pet)
    private val pwdEdt by dialogView<AppCompatEditText>(R.id.pwd_edt_pwd)
    private val numKeyboard by dialogView<NumKeyBoardView>(R.id.num_keyboard_view)

    private val llTicketContainer by dialogView<LinearLayoutCompat>(R.id.ll_ticket_container)
    private val rvTicket by dialogView<RecyclerView>(R.id.rv_ticket)

    private lateinit var roomType: LiveRoomType
    private var pwd: String = ""
    /**
     * Ticket options built in setupListeners and handed to the adapter, so the adapter's data and
     * this list start out as the same entries.
     */
    private val charges = arrayListOf<TimeCharge>()

    /**
     * Source of the last saved password: it is read back in bindViews and written in
     * confirmChange.
     */
    private val pwdRepo by lazy { LiveRoomPwdRepo() }

    private val ticketAdapter by lazy { TicketAdapter() }

    fun setListener(listener: RoomTypeListener?) {
        this.listener = listener
    }

    /**
     * Must run before bindViews and setupListeners, because both read the lateinit roomType and
     * would throw if it were still unset.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.apply {
            roomType = getSerializable("type") as LiveRoomType
        }

        // Tapping a ticket row only changes which charge is checked; the amount is read from the
        // adapter at confirm time.
        ticketAdapter.setOnItemClickListener { _, _, pos ->
            ticketAdapter.selectCharge(pos)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_change_live_room_type_layout

    override fun bindViews(view: View) {
        // Only the block for the current type is made visible; any other type leaves the texts and
        // containers as the layout defines them.
        when (roomType) {
            LiveRoomType.PUBLIC -> {
                tvTitle.text = getString(R.string.public_room_setting)
                tvContent1.text = getString(R.string.public_room_content1)
                tvContent2.text = getString(R.string.public_room_content2)
            }
            LiveRoomType.PASSPHRASE -> {
                tvTitle.text = getString(R.string.pwd_room_setting)
                tvContent1.text = getString(R.string.pwd_room_content1)
                tvContent2.text = getString(R.string.pwd_room_content2)
                llPwdContainer.visibility = View.VISIBLE
                val pwdValue = pwdRepo.getPwd()
                if (pwdValue != null && pwdValue.isNotBlank()) {
                    // The text watcher is only attached further down, so this restored value does
                    // not reach it; pwd and the masked view are set by hand here, and the button's
                    // enabled state is computed from pwd just below.
                    pwdEdt.setText(pwdValue)
                    pet.setPassword(pwdValue)
                    pwd = pwdValue
                }
                // A restored value counts only at exactly six characters, so a saved "12345"
                // leaves the button disabled until the user adds a digit.
                tvBtn.setEnabled(pwd.length == 6)
            }
            LiveRoomType.PRICE -> {
                tvTitle.text = getString(R.string.ticket_room_setting)
                tvContent1.text = getString(R.string.ticket_room_content1)
                tvContent2.text = getString(R.string.ticket_room_content2)
                llTicketContainer.visibility = View.VISIBLE
            }
            else -> {}
        }

        // The list is set up for every room type, even when its container stays hidden.
        rvTicket.layoutManager = LinearLayoutManager(context)
        rvTicket.addItemDecoration(LinearItemDecoration(context, LinearLayoutManager.VERTICAL, DimenUtils.dp2px(16), 0))
        ticketAdapter.bindToRecyclerView(rvTicket)

        // Gaining focus slides the keyboard in and losing it slides the keyboard out, so the
        // button and the keyboard swap places.
        pwdEdt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            slideKeyboardPanel(hasFocus)
        }

        pwdEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every edit made by the number keyboard; when the sixth character lands, the
            // button is enabled and the keyboard slides away by itself.
            override fun afterTextChanged(s: Editable?) {
                pwd = s.toString()
                tvBtn.setEnabled(s?.length == 6)
                if (s?.length == 6) {
                    slideKeyboardPanel(false)
                }
                pet.setPassword(s.toString())
                pet.setEditText(pwdEdt)
            }
        })

        // Key presses on the custom keyboard are written into pwdEdt, which then drives the
        // watcher above.
        numKeyboard.setEditText(pwdEdt)

        // Setting a click listener makes the root clickable, so taps on its empty area are taken
        // by the root instead of reaching the views behind it.
        rootView.setOnClickListener {

        }

        pwdEdt.setOnClickListener {
            // This check stops a second slide-in animation from starting while the keyboard is
            // already shown.
            if (numKeyboard.visibility != View.VISIBLE) {
                slideKeyboardPanel(true)
            }
        }

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Opens a confirmation first, and the change is applied only from its OK button.
        dialog?.findViewById<View>(R.id.tv_btn)?.setOnClickListener {
            val dlg = ConfirmDialog2.newInstance(false)
            dlg.setRichMessage(buildConfirmMessage(), 0)
            dlg.setLineSpacingMultiplier(1f)
            dlg.setOkText(requireContext().resources.getString(R.string.sure))
            dlg.setOkBackgroundRes(R.drawable.shape_29e694_r20_bg)
            dlg.setCancelText(requireContext().resources.getString(R.string.cancel_uc))
            dlg.setCancelListener {
                dlg.dismissAllowingStateLoss()
            }
            dlg.setOkListener {
                confirmChange()
            }
            dlg.show(childFragmentManager, "confirm_dialog")
        }
    }

    /**
     * Only ticket rooms need data here. The host must be a LivePushActivity, otherwise the cast
     * throws. With three tickets, three charges are built and only index 0 is checked, so a
     * default amount exists before any tap.
     */
    override fun setupListeners() {
        when (roomType) {
            LiveRoomType.PRICE -> {
                val livePushActivity = activity as LivePushActivity
                val tickets = livePushActivity.getLivePrepare().tickets
                for (i in tickets.indices) {
                    val timeCharge = TimeCharge(tickets[i])
                    timeCharge.setChecked(i == 0)
                    charges.add(timeCharge)
                }
                ticketAdapter.setNewData(charges)
            }
            else -> {
            }
        }
    }

    override fun getDialogStyle(): Int  = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * Showing makes the keyboard visible at the start so it can be seen sliding in, while hiding
     * waits for the end so it stays visible as it slides out. The confirm button is hidden at the
     * same moments, so it and the keyboard never show together.
     */
    private fun createAnimationListener(isShow: Boolean): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                if (isShow) {
                    numKeyboard.visibility = View.VISIBLE
                    tvBtn.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(p0: Animation?) {
                if (!isShow) {
                    numKeyboard.visibility = View.GONE
                    tvBtn.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        }
    }

    /**
     * Builds an HTML string with two lines: confMsg formatted with the localized type name in dark
     * text, then the income-recalculation notice in red. A type other than the three listed gets
     * only the red line.
     */
    private fun buildConfirmMessage(): String {
        val confMsg = requireContext().resources.getString(R.string.sure_change_room)

        val sb = java.lang.StringBuilder()
        when (roomType) {
            LiveRoomType.PUBLIC -> {
                sb.append("<font color='#262529'>")
                sb.append(String.format(confMsg, requireContext().resources.getString(R.string.pub)))
                sb.append("</font>")
                sb.append("<br/>")
            }
            LiveRoomType.PASSPHRASE -> {
                sb.append("<font color='#262529'>")
                sb.append(String.format(confMsg, requireContext().resources.getString(R.string.password_lc)))
                sb.append("</font>")
                sb.append("<br/>")
            }
            LiveRoomType.PRICE -> {
                sb.append("<font color='#262529'>")
                sb.append(String.format(confMsg, requireContext().resources.getString(R.string.ticket_lc)))
                sb.append("</font>")
                sb.append("<br/>")
            }
            else -> {}
        }
        sb.append("<font color='#FF1E29'>")
        sb.append(requireContext().resources.getString(R.string.recalc_income))
        sb.append("</font>")

        return sb.toString()
    }

    /**
     * The amount is the checked charge's price passed through toInt(), or 0 when checkedCharge is
     * null, for example in rooms with an empty ticket list. The password is passed for every type.
     */
    private fun confirmChange() {
        if (roomType == LiveRoomType.PASSPHRASE) {
            pwdRepo.savePwd(pwd)
        }
        listener?.onConfirm(roomType, ticketAdapter.checkedCharge?.run { price.toInt() } ?: 0, pwd)
    }

    private fun slideKeyboardPanel(isShow: Boolean) {
        // Offsets are fractions of the keyboard's own height: showing moves it from one full
        // height below its place up to rest, and hiding does the reverse.
        val slideAnim: TranslateAnimation = if (isShow) {
            TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f)
        } else {
            // Hide Animation
            TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f)
        }
        // Takes 200 ms in each direction.
        slideAnim.setDuration(200)
        slideAnim.setAnimationListener(createAnimationListener(isShow))
        numKeyboard.startAnimation(slideAnim)
    }

    companion object {
        /**
         * The type is stored under the same "type" key that initData reads back.
         */
        fun newInstance(type: LiveRoomType): ChangeLiveRoomTypeDialog {
            val args = Bundle()
            args.putSerializable("type", type)
            val fragment = ChangeLiveRoomTypeDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
