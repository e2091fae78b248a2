/*
 * Shows a tag strip that slides in from the left, holds for 3 s, then slides back out and turns
 * invisible. showTag fills the icon or text and the title, clears any pending hide, and starts the
 * slide-in. InAnimationListener makes the view visible when the slide-in starts and posts
 * hideRunnable when it ends. hideRunnable starts the slide-out, and OutAnimationListener hides the
 * view at its end. Both paths share one handler, so removing the runnable stops the cycle.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.ThreadUtils

class LiveTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the delayed hide
     * runs there.
     */
    private val handler = Handler()

    private var tagIcon:AppCompatImageView?=null
    private var titleView:AppCompatTextView?=null
    private var tagText:AppCompatTextView?=null

    /**
     * Posted 3 s after the slide-in ends. showTag removes it before starting, and the stop paths
     * remove it after cancelling (cancel reposts it), so a pending slide-out cannot hide a newly
     * shown tag.
     */
    private val hideRunnable = Runnable { startOutAnimation(this) }

    init {
        // Inflated without a parent and then added, so the layout's root becomes the single child
        // of this layout.
        val view = View.inflate(context, R.layout.live_tag_view, null)
        tagIcon = view.findViewById(R.id.iv_tag)
        titleView = view.findViewById(R.id.tv)
        tagText = view.findViewById(R.id.tv_tag)
        addView(view)
    }


    private val inAnim by lazy {

        // Horizontal slide only: it starts one own-width to the left and ends at rest. For
        // example, a 200 px wide view begins at an offset of -200.
        TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f)
                .apply {
                    duration = 500L
                    setAnimationListener(InAnimationListener(this@LiveTagView))
                }
    }

    private val outAnim by lazy {
        // The reverse of inAnim: it ends one own-width to the left, out of its resting place.
        TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f).apply {
            duration = 500L
            setAnimationListener(OutAnimationListener(this@LiveTagView))

            this.duration = 500L
        }
    }


    fun showTag(icon: String?, tag: List<String>, title: String?) {
        // A non-blank icon takes priority over the tags. With a blank icon and an empty list,
        // neither view's visibility changes, so the last shown content stays.
        if (!icon.isNullOrBlank()) {
            GlideImageUtils.loadInto(context, icon, tagIcon)
            tagText?.visibility = View.INVISIBLE
            tagIcon?.visibility = View.VISIBLE
        } else {
            if(tag.isNotEmpty()){
                tagText?.text = tag[0]
                tagText?.visibility = View.VISIBLE
                tagIcon?.visibility = View.INVISIBLE
            }
        }

        titleView?.text = title


        handler.removeCallbacks(hideRunnable)
        // The animation is attached and marked to begin on the next drawn frame, not through
        // startAnimation.
        animation = inAnim
        animation.start()
    }

    /**
     * Leaves visibility as it is, unlike hide.
     */
    fun cancelAnimations(){
        animation?.cancel()
        handler.removeCallbacks(hideRunnable)
    }

    fun hide(){
        animation?.cancel()
        handler.removeCallbacks(hideRunnable)
        visibility = View.INVISIBLE
    }

    /**
     * Drives the visible phase: it shows the view at start and schedules the slide-out at the end.
     */
    class InAnimationListener(val view: LiveTagView) : Animation.AnimationListener{

        private fun showView(v:LiveTagView){
            v.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(p0: Animation?) {
        }

        override fun onAnimationEnd(p0: Animation?) {
            view.handler.postDelayed(view.hideRunnable,3000L)

        }

        override fun onAnimationStart(p0: Animation?) {
            ThreadUtils.getInstance().runOnMainThread(Runnable { showView(view) })
        }

    }

    class OutAnimationListener(val view: LiveTagView) : Animation.AnimationListener{

        override fun onAnimationRepeat(p0: Animation?) {
        }

        /**
         * The view is hidden only once the slide-out has finished.
         */
        override fun onAnimationEnd(p0: Animation?) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationStart(p0: Animation?) {
        }




    }


    /**
     * It swaps outAnim in as the view's current animation, replacing inAnim.
     */
    private fun startOutAnimation(view: LiveTagView){
        view.animation = view.outAnim
        view.animation.start()
    }







}
