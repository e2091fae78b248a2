/*
 * Shows a bottom sheet for choosing a live room type, with the current type passed in through the
 * arguments. newInstance stores the type, initData reads it back, and bindViews uses it to disable
 * the matching option. Tapping an enabled option opens a ChangeLiveRoomTypeDialog for that type
 * and hands it the listener set through setListener.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.app.ui.dialogfix.BaseDialog

class LiveRoomTypeDialog : BaseDialog() {

    private val tvPublic: AppCompatTextView by dialogView(R.id.tv_type_public)
    private val tvTicket: AppCompatTextView by dialogView(R.id.tv_type_ticket)
    private val tvPassword: AppCompatTextView by dialogView(R.id.tv_type_password)
    /**
     * lateinit and set only in initData, so bindViews must run after initData or reading it
     * throws.
     */
    private lateinit var type: LiveRoomType
    /**
     * Passed to each ChangeLiveRoomTypeDialog this dialog opens, and stays null until setListener
     * is called.
     */
    private var listener: ChangeLiveRoomTypeDialog.RoomTypeListener? = null

    companion object {

        fun newInstance(type: LiveRoomType): LiveRoomTypeDialog {
            val bundle = Bundle()
            // The "type" key must match the one initData reads.
            bundle.putSerializable("type", type)
            val dialog = LiveRoomTypeDialog()
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun initData(bundle: Bundle?) {
        arguments?.run {
            // The non-null cast throws if the arguments hold no "type" entry, so instances should
            // come from newInstance.
            type = getSerializable("type") as LiveRoomType
        }
    }

    override fun bindViews(view: View) {
        tvPublic.run {
            // The option for the current type is disabled so only a different type can be picked.
            // For example, a PUBLIC room leaves only the ticket and password options enabled.
            isEnabled = type != LiveRoomType.PUBLIC
            setOnClickListener { showChangeDialog(LiveRoomType.PUBLIC) }
        }

        tvTicket.run {
            isEnabled = type != LiveRoomType.PRICE
            setOnClickListener { showChangeDialog(LiveRoomType.PRICE) }
        }

        tvPassword.run {
            isEnabled = type != LiveRoomType.PASSPHRASE
            setOnClickListener { showChangeDialog(LiveRoomType.PASSPHRASE) }
        }
    }

    override fun setupListeners() {
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.dialog_live_room_type_layout
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun setListener(listener: ChangeLiveRoomTypeDialog.RoomTypeListener) {
        this.listener = listener
    }

    private fun showChangeDialog(type: LiveRoomType) {

        // The follow-up dialog gets the chosen type, not the current one held in the type field.
        val dialog = ChangeLiveRoomTypeDialog.newInstance(type)
        // Passes the listener as it is at tap time, so a later setListener call affects only later
        // taps.
        dialog.setListener(listener)
        // Shown through childFragmentManager, so it is managed by this dialog's own fragment
        // manager.
        dialog.showDialog(childFragmentManager)
    }

}
