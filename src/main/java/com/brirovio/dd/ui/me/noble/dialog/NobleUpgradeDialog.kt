/*
 * Shows a square dialog that congratulates the user on reaching a noble level, with that level's
 * badge and name. The upgrade payload travels through the fragment arguments under the key "data",
 * from newInstance to initData. setupListeners reads the stored upgrade and writes to the views
 * found in bindViews, so it depends on both of those having run first.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.ui.widget.GradientTextView

class NobleUpgradeDialog : BaseDialog(){

    /**
     * Stays null if the dialog was created without arguments, and in that case setupListeners
     * leaves both views untouched.
     */
    private var upgrade: NobleUpgrade? = null

    private lateinit var gradientText: GradientTextView
    private lateinit var levelIcon: AppCompatImageView


    companion object {
        /**
         * Use this instead of the constructor so the payload is kept in the arguments bundle and
         * is read back by initData.
         */
        fun newInstance(noble: NobleUpgrade): NobleUpgradeDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", noble)
            val dialog = NobleUpgradeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Matching the height to the width makes the dialog window square.
     */
    override fun getWindowHeight(): Int {
        return  getWindowWidth()
    }

    override fun initData(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            // The key must match the one written in newInstance.
            upgrade = args.getParcelable("data")
        }
    }

    override fun bindViews(view: View) {
        levelIcon = view.findViewById(R.id.iv)
        gradientText = view.findViewById(R.id.tv)
        gradientText.setGilroyTypeface()
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun setupListeners() {
        upgrade?.let {
            val name: String;
            val res: Int;
            // Maps levels 1 to 8 onto a badge drawable and a Noble.Level id; level 3, for example,
            // gives the baron badge and noble3's id.
            when (it.level) {
                1 -> {
                    res = R.drawable.ic_noble_badge_knight
                    name = Noble.Level.noble1.id
                }
                2 -> {
                    res = R.drawable.ic_noble_badge_lord
                    name = Noble.Level.noble2.id
                }
                3 -> {
                    res = R.drawable.ic_noble_badge_baron
                    name = Noble.Level.noble3.id
                }
                4 -> {
                    res = R.drawable.ic_noble_badge_viscount
                    name = Noble.Level.noble4.id
                }
                5 -> {
                    res = R.drawable.ic_noble_badge_count
                    name = Noble.Level.noble5.id
                }
                6 -> {
                    res = R.drawable.ic_noble_badge_marquis
                    name = Noble.Level.noble6.id
                }
                7 -> {
                    res = R.drawable.ic_noble_badge_duke
                    name = Noble.Level.noble7.id
                }
                8 -> {
                    res = R.drawable.ic_noble_badge_king
                    name = Noble.Level.noble8.id
                }
                else -> {
                    // Any other level falls through to resource id 0 and an empty name.
                    res = 0
                    name = ""
                }
            }
            levelIcon.setImageResource(res)
            // The level name is inserted into the localized congratulation template.
            gradientText.text = String.format(getString(R.string.congratulation_on_upgrading_to), name)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_noble_upgrade_layout
    }

}
