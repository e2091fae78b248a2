/*
 * Displays an ID in one of two ways: as a BrightNumberView, or as a looping Lottie animation with
 * the ID text substituted into it. showBright uses the number view for the three named types or
 * when no specialId is given. Otherwise it plays an animation file stored under the special-id
 * directory and keyed by specialId, downloading the file first if it is missing. Download
 * callbacks switch to the main thread before touching views, and a failed download falls back to
 * the number view. Each display path shows one child and sets the other to GONE.
 */
package com.brirovio.dd.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.en.download.DownloadListener2
import com.en.download.base.FileDownloader
import com.en.download.util.DownloadUtils
import com.brirovio.dd.storage.AppDirs
import com.brirovio.app.util.ThreadUtils
import java.io.File
import java.io.FileInputStream

/**
 * 圣光id动画的显示
 */

class BrightIdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both children are lazy, but init forces them by adding them to the layout.
     */
    private val brightNumberView: BrightNumberView by lazy { BrightNumberView(context) }

    private val lottieView: LottieAnimationView by lazy {
        LottieAnimationView(context).apply {
            adjustViewBounds = true
            // Once started, the animation repeats until stopped.
            repeatCount = ValueAnimator.INFINITE
        }
    }

    init {
        // Both children share these params and stack in the same spot, so visibility decides which
        // one is seen.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        addView(brightNumberView, layoutParams)
        addView(lottieView, layoutParams)
    }

    private fun loadAnimation(path: String, specialId: String, displayId: String) {
        // specialId also serves as Lottie's cache key for the parsed composition.
        lottieView.setAnimation(FileInputStream(path), specialId)
        setTextDelegate(displayId)
        lottieView.playAnimation()
        brightNumberView.visibility = GONE
        lottieView.visibility = VISIBLE
    }

    private fun setTextDelegate(displayId: String) {
        val textDelegate = TextDelegate(lottieView)
        // Text in the animation that reads "NAME" is drawn as displayId instead.
        textDelegate.setText("NAME", displayId)
        lottieView.setTextDelegate(textDelegate)
    }

    private fun showBrightNumber(type: String, checked: Boolean?, id: String) {
        // type and checked are passed through unchanged to the number view.
        brightNumberView.setType(type, checked)
        brightNumberView.setId(id)
        brightNumberView.visibility = VISIBLE
        lottieView.visibility = GONE
    }

    fun showBright(type: String, id: String, specialId: String?, checked: Boolean?) {

        // Example: type "premium" with a non-blank specialId still shows the number view. Any
        // other type needs a non-blank specialId to reach the animation branch.
        if (type == "normal"
            || type == "premium"
            || type == "super"
            || specialId.isNullOrBlank()){//普通的圣光靓号
            showBrightNumber(type, checked, id)
        }else {//特殊的动画靓号
            // specialId is both the download URL and the key that locates the local file.
            val path = DownloadUtils.getFilePath(specialId, AppDirs.getSpecialIdPath(), false)
            if (!File(path).exists()) {
                FileDownloader.instance.downloadWithCallback(specialId, AppDirs.getSpecialIdPath(), object : DownloadListener2 {
                    override fun onDownloadStart(url: String, l: Long, l1: Long) {}

                    override fun onDownloadSuccess(url: String, uri: Uri?, path: String?) {
                        // This loads the path reported by the downloader, not the one computed
                        // above.
                        ThreadUtils.getInstance().runOnMainThread { loadAnimation(path!!, specialId, id) }
                    }

                    override fun onDownloadFailure(url: String, s1: String?) {
                        ThreadUtils.getInstance().runOnMainThread { showBrightNumber(type, checked, id) }
                    }
                })
            } else {
                // When the file is already present, it is loaded right away on the caller's
                // thread.
                loadAnimation(path, specialId, id)
            }
        }
    }
}
