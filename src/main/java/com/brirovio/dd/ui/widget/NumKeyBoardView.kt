/*
 * Provides an on-screen numeric keypad laid out as a 3x4 grid that types into one EditText.
 * onFinishInflate adds the key views and registers this view as their click listener. setEditText
 * then chooses the target field. Each click appends a digit or sends a delete key event to that
 * field.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import androidx.annotation.IdRes
import com.dream.like.lite.R

class NumKeyBoardView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        GridLayout(ctx, attrs, defStyle), View.OnClickListener {


    private var editText: EditText? = null

    init {
        columnCount = 3
        rowCount = 4
    }


    private fun bindKey(view: View, @IdRes key: Int) {
        view.findViewById<View>(key).setOnClickListener(this)
    }

    public fun setEditText(edt: EditText) {
        editText = edt
        // Stops the system soft keyboard from appearing on focus, so this keypad is the field's
        // input.
        editText?.setShowSoftInputOnFocus(false)
        editText?.requestFocus()
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true

    }

    override fun onClick(p0: View?) {
        // Clicks that arrive before setEditText are ignored.
        val editable = editText ?: return

        when (p0?.id) {
            // Digits are added at the end of the text, whatever the cursor position.
            R.id.tv_1 -> editable.append("1")
            R.id.tv_2 -> editable.append("2")
            R.id.tv_3 -> editable.append("3")
            R.id.tv_4 -> editable.append("4")
            R.id.tv_5 -> editable.append("5")
            R.id.tv_6 -> editable.append("6")
            R.id.tv_7 -> editable.append("7")
            R.id.tv_8 -> editable.append("8")
            R.id.tv_9 -> editable.append("9")
            R.id.tv_0 -> editable.append("0")

            R.id.iv_del -> {

                // Sent as a DEL key-down so the field removes the selection or the character
                // before the cursor, as a hardware key would.
                val deleteEvent = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
                editable.dispatchKeyEvent(deleteEvent)

            }

        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Passing this as root adds the keys as children. The code runs only on XML inflation, so
        // a keypad built in code gets no keys.
        val view = View.inflate(context, R.layout.view_num_keyboard, this)

        bindKey(view, R.id.tv_1)
        bindKey(view, R.id.tv_2)
        bindKey(view, R.id.tv_3)
        bindKey(view, R.id.tv_4)
        bindKey(view, R.id.tv_5)
        bindKey(view, R.id.tv_6)
        bindKey(view, R.id.tv_7)
        bindKey(view, R.id.tv_8)
        bindKey(view, R.id.tv_9)
        bindKey(view, R.id.tv_0)
        bindKey(view, R.id.iv_del)
    }

}
