/*
 * A drop-down popup lists country tags in a flexbox-wrapped list over a tappable background and
 * reports the name of the tapped tag to a listener. The constructor inflates the layout,
 * configures the window, creates the adapter and then wires the views, in that order, because
 * wiring binds the adapter to the list. setCountries must be called before show, which otherwise
 * does nothing. Opening and closing both run 200 ms slide and fade animations on the list and
 * background. The real PopupWindow dismissal happens only when the slide-out animation ends.
 */
package com.brirovio.dd.ui.home.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.dream.like.lite.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.ui.home.adapter.CountryAdapter

class CountrySelectPopup(private val context: Context) : PopupWindow(context) {


    /**
     * Calls PopupWindow's own dismiss, bypassing the override below, so the animation listener can
     * close the window without starting another hide animation.
     */
    private fun superDismiss() {
        super.dismiss()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var bgView: View
    private lateinit var countryAdapter: CountryAdapter
    private var countries: List<CountryTag>? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.home_country_select_pop_layout, null)
        initWindow(contentView)
        // Must run before bindViews, which binds countryAdapter to the list; in the other order
        // the lateinit adapter would be read before it is set.
        setupAdapter()
        bindViews(contentView)
    }

    private fun initWindow(view: View) {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = false
        // Zero turns off the window's own enter and exit animation so only the view animations
        // play; outside touches don't close the window, and taps on bg_view close it instead.
        animationStyle = 0
    }

    private fun bindViews(contentView: View) {
        val layoutManager = FlexboxLayoutManager(context)
        recyclerView = contentView.findViewById(R.id.rv)
        recyclerView.layoutManager = layoutManager
        countryAdapter.bindToRecyclerView(recyclerView)
        bgView = contentView.findViewById(R.id.bg_view)
        bgView.setOnClickListener {
            hideWithAnimation()
        }
    }

    private fun startShowAnimation() {
        // Slides the list from one of its own heights above its resting place down to it, e.g. a
        // 300 px tall list starts at -300 px and ends at 0.
        val translateAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F
        )
        translateAnim.duration = 200
        recyclerView.startAnimation(translateAnim)

        val alphaAnim = AlphaAnimation(0F, 1F)
        alphaAnim.duration = 200
        bgView.startAnimation(alphaAnim)
    }

    private fun setupAdapter() {
        countryAdapter = CountryAdapter().apply {
            // Marks the tapped row as selected before notifying the listener, which is only called
            // if one has been set.
            setOnItemClickListener { adapter, view, position ->
                countryAdapter.setSelectedPosition(position)
                val tag = (countryAdapter.data[position] as CountryTag).name
                listener?.onTagSelected(tag)
            }
        }
    }

    // 显示PopupWindow
    fun show(anchorView: View) {
        countries?.let {
            startShowAnimation()
            showAsDropDown(anchorView, 0, 0)
        }
    }

    private var listener: OnTagSelectListener? = null

    fun setListener(listener: OnTagSelectListener) {
        this.listener = listener
    }

    override fun dismiss() {
        hideWithAnimation()
    }

    fun hideWithAnimation() {
        // While the list still has an animation attached, the call returns at once, so repeated
        // dismiss calls or taps during a running animation start nothing new.
        recyclerView.animation?.run {
            return
        }
        val translateAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F
        ).also {
            it.duration = 200
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    superDismiss()
                }

                override fun onAnimationStart(p0: Animation?) {

                }

            })
        }
        recyclerView.startAnimation(translateAnim)

        val alphaAnim = AlphaAnimation(1F, 0F).also {
            it.duration = 200
        }
        bgView.startAnimation(alphaAnim)
    }

    interface OnTagSelectListener {
        fun onTagSelected(tag: String)
    }

    fun setCountries(countries: List<CountryTag>) {
        this.countries = countries
        countryAdapter.setNewData(countries)
    }
}
