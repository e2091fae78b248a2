/*
 * Plays a queue of SVGA animations, identified by URL, inside a FrameLayout that hosts a single
 * SVGAImageView. bindData, showAnim and handleClearAnim go through addAnims, which starts
 * downloads into the SL animation cache and appends entries to animMap. They then call
 * playCachedAnim, which plays the first unplayed entry whose file already exists. A finished
 * download posts back to reloadAnim, and a finished animation triggers onFinished; both call
 * playCachedAnim again, so the queue keeps advancing. onFinishInflate must run before any
 * playback, and lifecycleOwner must be assigned before a download callback fires, because both
 * properties are lateinit.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.DownloadListener2
import com.en.download.base.FileDownloader
import com.en.download.util.DownloadUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.storage.AppDirs
import com.brirovio.app.util.Logger2
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference

class SuperLuckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Created in onFinishInflate, so calling bindData, showAnim or reset before inflation finishes
     * throws.
     */
    private lateinit var svgaImageView: SVGAImageView

    /**
     * Download callbacks read this to skip their work once the lifecycle is DESTROYED.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Set by bindData and showAnim so that later bindData calls do nothing until reset clears it.
     */
    private var dataApplied = false
    /**
     * While true, showAnim ignores calls that repeat currentId.
     */
    private var clearAnim = false
    /**
     * -1 means no id has been shown yet, so the first showAnim call keeps the existing queue.
     */
    private var currentId = -1

    /**
     * True while a decode is in flight; playAnimFile refuses to start another.
     */
    private var loading: Boolean = false
    /**
     * Set only after a pre animation starts and cleared in onFinished; while true, playCachedAnim
     * starts nothing.
     */
    private var playing: Boolean = false

    private val logTag = SuperLuckView::class.java.name

/**
 * Skips an empty URL and any URL whose cache file already exists, so repeated queuing does not
 * download the same file twice.
 */
private fun downloadAnim(url: String) {
    if (url == "") return

    val path = DownloadUtils.getFilePath(url, AppDirs.getSLAnimCachePath(), false)
    if (File(path).exists()) return

    FileDownloader.instance.downloadWithCallback(url, AppDirs.getSLAnimCachePath(), downloadListener)
}
    /**
     * Lazy, so each view keeps one listener; it holds the view weakly so that a pending download
     * does not keep a discarded view alive.
     */
    private val downloadListener: WeakDownloadListener by lazy { WeakDownloadListener(this) }

    private class WeakDownloadListener(view: SuperLuckView) : DownloadListener2 {
        private val viewRef = WeakReference(view)

        override fun onDownloadFailure(url: String, error: String?) {
            Logger2.logDebug("SuperLuckView", "onDownloadFailure")
            // Posts to the view's thread and does nothing once the lifecycle is DESTROYED.
            viewRef.get()?.post {
                if (viewRef.get()?.lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    return@post
                }
                viewRef.get()?.onAnimReady()
            }
        }

        override fun onDownloadStart(url: String, current: Long, total: Long) {
            Logger2.logDebug("SuperLuckView", "onDownloadStart")
        }

        override fun onDownloadSuccess(url: String, uri: Uri?, path: String?) {
            Logger2.logDebug("SuperLuckView", "onDownloadSuccess")
            // reloadAnim calls playCachedAnim, which now finds the file on disk and can start the
            // next queued animation.
            viewRef.get()?.post {  // 确保在主线程调用
                if (viewRef.get()?.lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    return@post
                }
                viewRef.get()?.reloadAnim(url)
            }
        }
    }

    // Pre animations play once, the others loop
    private fun playAnimFile(file: File, animData: AnimData) {
        // Only one decode runs at a time; a call made during a decode is dropped, and a later
        // finished download or onFinished retries it.
        if(loading) return
        if (animData.isPre) {
            loading = true
            val parser = SVGAParser.shareParser()
            parser.decodeFromInputStream(
                FileInputStream(file),
                file.name,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svgaImageView.setLoops(1)
                        svgaImageView.setVideoItem(videoItem)
                        svgaImageView.startAnimation()
                        // Marking the entry played makes nextUnplayedAnim move on, and setting
                        // playing holds back the next entry until onFinished.
                        animData.played = true
                        playing = true
                        loading = false
                    }

                    override fun onError() {
                        loading = false
                    }
                },
                closeInputStream = true
            )
        } else {
            if(svgaImageView.isAnimating && animData.played) return
            loading = true
            val parser = SVGAParser.shareParser()
            parser.decodeFromInputStream(
                FileInputStream(file),
                file.name,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // setLoops(0) makes the animation repeat without end, so onFinished does
                        // not advance the queue past it.
                        svgaImageView.setLoops(0)
                        svgaImageView.setVideoItem(videoItem)
                        svgaImageView.startAnimation()
                        animData.played = true
                        loading = false
                    }

                    override fun onError() {
                        loading = false
                    }
                },
                closeInputStream = true
            )
        }

    }

    /**
     * Always stops playback; the frame is erased only for true, otherwise the last frame stays
     * because clearsAfterStop is false.
     */
    private fun updateAnimPlayback(play: Boolean?) {
        svgaImageView.stopAnimation()
        if (play == true) {
            svgaImageView.clear()
        }
    }

    /**
     * Empties the queue, erases the frame, re-enables bindData and hides the view.
     */
    fun reset() {
        animMap.clear()
        updateAnimPlayback(true)
        clearAnim = false
        dataApplied = false
        visibility = INVISIBLE
    }

    fun clear2(){
        reset()
    }

    /**
     * Only the first call after construction or reset takes effect. A blank slAnimUrl shows the
     * bundled sl_none asset; any other value queues it as a looping animation.
     */
    fun bindData(data: LiveSuperLuck) {
        if (dataApplied) return

        if (data.slAnimUrl.isNullOrBlank()) {
            GlideImageUtils.loadSvga("svga/sl_none.svga", svgaImageView, null)
        } else {
            addAnims(data.slAnimUrl, "")
            playCachedAnim()
        }

        showView()
        dataApplied = true
    }

    private fun onAnimReady() {
    }

    /**
     * When the flag is true, the queue is replaced by slAnimUrl alone, with played set to false.
     */
    fun handleClearAnim(data: LiveSuperLuck) {
        clearAnim = data.isClearAnim

        if (data.isClearAnim) {
            Logger2.logError("fzt", "clearAnim")
            animMap.clear()
            addAnims(data.slAnimUrl, "")

            playCachedAnim()
        }
    }

    /**
     * For example, with currentId 3 and newId 5 the queue is emptied, then preUrl and url are
     * queued in that order, so the pre animation plays first.
     */
    fun showAnim(newId: Int, url: String?, preUrl: String?) {
        if (clearAnim && (newId == currentId)) return

        if (currentId != -1 && currentId != newId) {
            Logger2.logDebug("fzt", "animMap.clear()")
            animMap.clear()
        }
        Logger2.logError("fzt", "${newId}")
        this.currentId = newId
        clearAnim = false

        addAnims(url, preUrl)
        playCachedAnim()
        showView()
        dataApplied = true
    }

    private fun reloadAnim(url: String) {
        playCachedAnim()
    }

    private fun downloadAnims(url: String?, preUrl: String?) {
        if (url != null) downloadAnim(url)
        if (preUrl != null) downloadAnim(preUrl)
    }

    /**
     * Returns without playing if the file is not cached yet or a pre animation is still running;
     * the download callback or onFinished calls again later.
     */
    private fun playCachedAnim() {
        nextUnplayedAnim?.let { animData ->
            val animFilePath = DownloadUtils.getFilePath(animData.url, AppDirs.getSLAnimCachePath(), false)
            val animFile = File(animFilePath)
            if (!animFile.exists() || playing) return
            playAnimFile(animFile, animData)
        }
    }

    class AnimData (
        val url: String,
        val isPre: Boolean = false,
        var played: Boolean = false
    ) {
        /**
         * Compares played, which changes, but animMap is keyed by the URL string, so lookups are
         * not affected.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnimData) return false

            if (url != other.url) return false
            if (isPre != other.isPre) return false
            if (played != other.played) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (if (isPre) 1 else 0)
            result = 31 * result + (if (played) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "animData(url=$url, isPre=$isPre, played=$played)"
        }
    }

    // First animation in insertion order that has not been played yet
    private val nextUnplayedAnim : AnimData?
        get() {
            for (entry in animMap.entries){
                if (!entry.value.played) return entry.value
            }
            return null
        }

    /**
     * preUrl is inserted before url so that insertion order plays it first; an already queued URL
     * keeps its entry and its played flag.
     */
    private fun addAnims(url: String?, preUrl: String?) {
        downloadAnims(url, preUrl)
        if (preUrl != null && preUrl != "" && !animMap.containsKey(preUrl)) {
            animMap[preUrl] = AnimData(preUrl, isPre = true, played = false)
        }
        if (url != null && url != "" && !animMap.containsKey(url)) {
            animMap[url] = AnimData(url)
        }
    }

    /**
     * Insertion order is what nextUnplayedAnim walks.
     */
    private val animMap: LinkedHashMap<String, AnimData> by lazy { LinkedHashMap() }

    private fun showView() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        svgaImageView = SVGAImageView(context).apply {
            // Keeps the last frame on screen after a stop instead of clearing it.
            setClearsAfterStop(false)
            setCallback(object: SVGACallback {
                override fun onStep(frame: Int, percentage: Double) {

                }

                override fun onFinished() {
                    // Releases the pre animation hold and tries the next queued entry.
                    playing = false
                    playCachedAnim()
                }

                override fun onRepeat() {
                    Logger2.logError(logTag, "onRepeat")
                }
                override fun onPause() {
                    Logger2.logError(logTag, "onPause")
                }
            })
        }

        // The animation view fills this layout.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(svgaImageView, params)
    }

}
