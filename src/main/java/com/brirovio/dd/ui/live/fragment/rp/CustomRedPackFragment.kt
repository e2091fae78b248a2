/*
 * Collects a red-pack count and a diamond amount from two text fields whose limits depend on a
 * type string. setType stores the type, rewrites both hints and clears the fields, and
 * initListeners does the same once at start-up. While the user types, the count field is capped at
 * the type's upper limit. Callers read number and amount, which give 0 for an empty field.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.dream.like.lite.R
import com.brirovio.dd.ui.base.BaseFragment

class CustomRedPackFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(): CustomRedPackFragment {
            val args = Bundle()
            val fragment = CustomRedPackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var numberInput: AppCompatEditText
    private lateinit var amountInput: AppCompatEditText

    /**
     * "normal" selects the 5-100 count range and the 5,000 diamond minimum, and any other string
     * selects 30-500 and 80,000. Both the watcher and resetInputs read it.
     */
    private var type = "normal"

    override fun getLayoutId(): Int = R.layout.fragment_custom_rp_layout

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(view: View?) {
        if (view == null) return

        numberInput = view.findViewById(R.id.edt_number)
        amountInput = view.findViewById(R.id.edt_count)

        // Writing the capped text fires this watcher again, but with "100" or "500", which is not
        // above the cap, so it stops after one pass. For example, typing "150" under "normal"
        // turns the text into "100".
        numberInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val txt = s.toString()
                // An emptied field is left as it is, so clearing the input never reaches the parse
                // below.
                if (TextUtils.isEmpty(txt)) return
                // The "normal" type caps the number at 100 and any other type at 500, matching the
                // "5-100" and "30-500" hints. Only the upper bound is enforced while typing.
                if(type == "normal"){
                    if(txt.toLong() > 100){
                        numberInput.setText("100")
                    }
                }else{
                    if(txt.toLong() > 500){
                        numberInput.setText("500")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initListeners() {
        // resetInputs writes to the lateinit fields, so setType must only be called after
        // initViews has bound them.
        resetInputs()
    }

    /**
     * Reads the amount field as a Long, or 0 when it is empty; the diamond minimum appears only in
     * the hint and is not checked here.
     */
    val amount: Long
        get() {
            val numberText = amountInput.text.toString()
            if (TextUtils.isEmpty(numberText)) {
                return 0
            }
            return java.lang.Long.valueOf(numberText)
        }

    /**
     * The watcher enforces only the upper count limit, so a value under 5 or 30 can still come
     * back from here.
     */
    val number: Long
        get() {
            val numberText = numberInput.text.toString()
            if (TextUtils.isEmpty(numberText)) {
                return 0
            }
            return java.lang.Long.valueOf(numberText)
        }

    /**
     * Both fields are cleared so that a value entered under one type is not carried over into the
     * other.
     */
    fun setType(type: String) {
        this.type = type
        resetInputs()
    }

    private fun resetInputs() {
        if (type == "normal") {
            numberInput.hint = "5-100"
            val minimumDiamonds = resources.getString(R.string.minimum_of_diamonds)
            // The minimum goes into the format string as text, so "5,000" keeps its grouping
            // comma.
            amountInput.hint = String.format(minimumDiamonds, "5,000")
        } else {
            numberInput.hint = "30-500"
            val minimumDiamonds = resources.getString(R.string.minimum_of_diamonds)
            amountInput.hint = String.format(minimumDiamonds, "80,000")
        }

        numberInput.setText("")
        amountInput.setText("")
    }
}
