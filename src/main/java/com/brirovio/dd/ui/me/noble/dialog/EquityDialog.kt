/*
 * Shows a dialog explaining one noble privilege: its name, its description and an icon chosen by
 * privilege type and noble level. newInstance packs the equity and level into the arguments, and
 * initData reads them back. bindViews then looks up the views and wires the close button, and
 * setupListeners fills them in, so it depends on both earlier steps having run. The window is
 * narrower than the screen by a fixed margin.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleEquity
import com.brirovio.dd.data.model.NobleEquity.Type
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.ScreenUtils

class EquityDialog : BaseDialog() {
    private var equity: NobleEquity? = null
    private var level: Noble.Level? = null

    private lateinit var mTvName: GradientTextView
    private lateinit var mIv: AppCompatImageView
    private lateinit var mTvDesc: AppCompatTextView

    /**
     * Types whose artwork varies by rank ask LiveDrawables for the level's image; the rest map to
     * one fixed drawable. A null or unlisted type yields 0.
     */
    private fun getIconRes(type: NobleEquity.Type?, level: Noble.Level): Int {
        return when (type) {
            Type.LOGO -> LiveDrawables.getNobleLogo(level)
            Type.GIFT -> R.drawable.dialog_noble_gift
            Type.HEADWARE -> LiveDrawables.getNobleAvatar(level)
            Type.FORWARD -> R.drawable.dialog_noble_audience_on_top
            Type.GOLDBEAN -> LiveDrawables.getNobleIncreaseBean(level)
            Type.BUBBLE -> LiveDrawables.getNobleBubble(level)
            Type.ENTRY -> LiveDrawables.getNobleEntryEffect(level)
            Type.BULLET -> R.drawable.dialog_noble_free_bullet_chat
            Type.BULLET_SKIN -> LiveDrawables.getNobleBcSkin(level)
            Type.KICK -> R.drawable.dialog_noble_anti_kick
            Type.GUEST -> LiveDrawables.getNobleLiveFrame(level)
            Type.PROFILE_SKIN -> LiveDrawables.getNobleProfileSkin(level)
            Type.SL_UP -> LiveDrawables.getNobleSlProbability(level)
            Type.CAR -> LiveDrawables.getNobleCar(level)
            Type.FF_TOP -> R.drawable.dialog_noble_list_on_top
            Type.SERVICE -> R.drawable.dialog_noble_custom_service
            Type.MYSTERY -> R.drawable.dialog_noble_mystery_man
            Type.MAIN_ENTRY -> R.drawable.dialog_noble_main_entry
            Type.CUSTOMER_TITLE -> R.drawable.dialog_noble_custom_title
            Type.BRIGHT -> R.drawable.dialog_noble_bright
            else -> 0
        }
    }

    /**
     * At 3 px per dp, a 1080 px wide screen gives 1080 - 240 = 840 px.
     */
    override fun getWindowWidth(): Int {
        return ScreenUtils.getDisplayWidth(context) - DimenUtils.dp2px(80)
    }

    companion object {
        /**
         * The keys "data" and "name" must match the ones initData reads.
         */
        fun newInstance(equity: NobleEquity, nobleName: Noble.Level): EquityDialog {
            val args = Bundle().apply {
                putParcelable("data", equity)
                putSerializable("name", nobleName)
            }

            return EquityDialog().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_equity_layout
    }

    /**
     * Reads from arguments rather than the bundle parameter, so the values come from newInstance.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.run {
            equity = getParcelable("data")
            level = getSerializable("name") as Noble.Level
        }
    }

    override fun bindViews(view: View) {
        mTvName = view.findViewById(R.id.tv_name)
        mTvName.setGilroyTypeface()
        mIv = view.findViewById(R.id.iv)
        mTvDesc = view.findViewById(R.id.tv_desc)
        val tvBtn: AppCompatTextView = view.findViewById(R.id.tv_btn)
        // Clicking tv_btn closes the dialog; dismissAllowingStateLoss also works after the host's
        // state has been saved.
        dialog?.findViewById<View>(R.id.tv_btn)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun setupListeners() {
        equity?.let {
            mTvName.text = it.name
            // The icon is set only when a level was supplied; without one, the layout's default
            // image stays.
            level?.let { level ->
                mIv.setImageResource(getIconRes(it.id, level))
            }
            mTvDesc.text = it.desc
        }
    }
}
