/*
 * Shows a bottom sheet with a PK on/off switch and a description text, backed by PkViewModel. When
 * the view is created, the setting is fetched with an empty switch state. Each switch tap sends
 * "on" or "off" and redraws the switch and description from the response. The window fills the
 * screen width and 60% of the display height. show adds the dialog with a state-loss-tolerant
 * commit and logs failures instead of throwing.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ScreenUtils
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.vm.PkViewModel

class PkSetupDialog : BaseLiveDialog()  {

    private lateinit var mSwitchBtn: Switch
    private lateinit var mTvDesc : AppCompatTextView
    private lateinit var line : View
    private lateinit var mTvHour : AppCompatTextView
    private lateinit var mTvDay : AppCompatTextView
    private lateinit var mIvBack : AppCompatImageView
    /**
     * Stays "" until the switch is first tapped, so the first fetch sends an empty state.
     */
    private var switchState: String = ""
    /**
     * Created in onCreate, which runs before onCreateView calls observeSetup.
     */
    private lateinit var mPkViewModel: PkViewModel

    companion object {

        fun newInstance(): PkSetupDialog {
            val args = Bundle()
            val fragment = PkSetupDialog()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Has to run before observeSetup, because the observer writes into mSwitchBtn and mTvDesc.
     */
    private fun bindViews(root: View) {
        mSwitchBtn = root.findViewById(R.id.switch_btn)
        mTvDesc = root.findViewById(R.id.tv_desc)
        line = root.findViewById(R.id.line)
        mTvHour = root.findViewById(R.id.tv_1hour)
        mTvDay = root.findViewById(R.id.tv_1day)
        mIvBack = root.findViewById(R.id.iv_back)

        mSwitchBtn.setOnClickListener {
            // Read after the click has already toggled the switch, so it reflects the new state
            // the user wants.
            switchState = if(mSwitchBtn.isChecked) "on" else "off"
            // Each tap starts a new fetch and adds a new observer owned by this fragment.
            observeSetup()
        }
        mTvHour.setOnClickListener {

        }
        mTvDay.setOnClickListener {

        }
        mIvBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun observeSetup() {
        // Responses that are not successful leave the switch and the text unchanged.
        mPkViewModel.fetchPkSetup(switchState).observe(this, { apiResponse ->
            if (apiResponse.isSuccess) {
                // The switch is reset to the server's value, so if the server keeps the old
                // setting, the switch flips back.
                mSwitchBtn.isChecked = apiResponse.data.isOnoff
                apiResponse.data.run {
                    // Looks up localized text by the textI18n key and falls back to the plain text
                    // field when the lookup is null or empty.
                    var text = I18nRepo.getInstance().getResource(textI18n)
                    if(TextUtils.isEmpty(text)) {
                        text = this.text
                    }
                    mTvDesc.text = text
                }

            }
        })
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.run {
            // For example, a display height of 2000 px gives a window 1200 px tall.
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getDisplayHeight(context) * 0.6).toInt())
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
        isCancelable = true
        mPkViewModel = ViewModelProviders.of(this).get(PkViewModel::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = View.inflate(context, R.layout.pk_setup_dialog, null)
        bindViews(view)
        // This first fetch runs before any tap, so it sends the initial empty switchState.
        observeSetup()
        return view
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so it can be added even after state is saved.
     * An IllegalStateException is logged, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("PkSetupDialog", e.localizedMessage)
        }
    }
}
