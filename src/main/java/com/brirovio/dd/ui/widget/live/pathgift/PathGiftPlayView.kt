/*
 * Plays a gift image along a path of points: playGift loads the image through Glide, then turns
 * each normalized point into a pixel position and a translation matrix, and a handler steps a
 * frame counter every 70 ms so onDraw paints the image at every point reached so far. After the
 * last point, a 500 ms animator fades and enlarges all copies, then forgets the gift and reports
 * onFadeEnd. The playing and paused flags, the handler and the animator are shared by pause,
 * resume, release and detachment, and pathPlayListener hears start, error and fade end.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brirovio.dd.data.im.payload.live.PathGift
import com.brirovio.app.util.GiftPathHelper

class PathGiftPlayView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    /**
     * Runs on the main looper; message what 1 is the frame tick that advances frameIndex.
     */
    private val handler: PlayHandler by lazy {
        PlayHandler(Looper.getMainLooper())
    }
    private val paint: Paint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint
    }

    private var gift: PathGift? = null

    private var animator: ValueAnimator? = null
    /**
     * Index of the last point drawn; onDraw paints the matrices from 0 through this index.
     */
    private var frameIndex: Int = 0

    var paused = false
    var playing = false

    private var bitmap: Bitmap? = null

    var pathPlayListener: PathPlayListener? = null

    /**
     * Both x and y are multiplied by the screen width, then shifted by offsets from
     * GiftPathHelper.computeOffset. For example, x 0.5 with width 1080 and offsetX 20 gives 560.
     */
    private fun buildMatrices() {
        val gift = this.gift ?: return

        val metrics = GiftPathHelper.getDisplayMetrics(context)
        val baseWidth = metrics.widthPixels
        val mHeight: Int = measuredHeight
        val mWidth: Int = measuredWidth
        //### 绘制路径偏移量(Y轴)
        var bitmapHeight = bitmap?.height ?: 1
        val offsetY = GiftPathHelper.computeOffset(gift.points, baseWidth,
                mHeight, bitmapHeight, false)
        //### 绘制路径偏移量(X轴)
        var bitmapWidth = bitmap?.width ?: 1
        val offsetX = GiftPathHelper.computeOffset(gift.points, baseWidth,
                mWidth, bitmapWidth, true)
        // Holds one matrix per point in the same order, so an index here matches both points and
        // frameIndex.
        val matrixList: MutableList<Matrix> = ArrayList(gift.points.size)

        //### 初始化移动矩阵列表
        for (point in gift.points) {
            val x = point.x * baseWidth + offsetX
            val y = point.y * baseWidth + offsetY
            // The pixel positions overwrite the points, and onFadeUpdate later reads these values
            // back as its translation base.
            point.x = x
            point.y = y
            val m = Matrix()
            m.postTranslate(x, y)
            matrixList.add(m)
        }
        gift.matrixList = matrixList
    }

    /**
     * While paused, this returns without setting playing, and resume relies on that. Otherwise it
     * drops pending ticks, restarts at frame 0 at full opacity, draws the first point and
     * schedules the next tick.
     */
    private fun startFrames() {
        if (paused) {
            return
        }
        playing = true
        handler.removeCallbacksAndMessages(null)
        frameIndex = 0
        paint.alpha = 255
        pathPlayListener?.onPlayStarted()
        invalidate()
        handler.sendEmptyMessageDelayed(1, 70L)
    }

    private fun startFadeAnimation() {
        // Cancels an earlier fade first, so two animators never drive the paint at once.
        animator?.run {
            if (isRunning || isPaused) {
                cancel()
            }
        }

        //### 启动渐隐动画
        val valueAnimator = ValueAnimator.ofFloat(1f, 2f)
        animator = valueAnimator
        valueAnimator.duration = 500L
        valueAnimator.addUpdateListener(this::onFadeUpdate)
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                // ignored
            }

            // Android also calls this after cancel(), so release() during a fade still clears the
            // gift and reports onFadeEnd.
            override fun onAnimationEnd(animation: Animator) {
                animator = null
                playing = false
                // A finished gift is forgotten, so resume() does not replay it.
                gift = null
                valueAnimator.removeAllListeners()
                valueAnimator.removeAllUpdateListeners()
                pathPlayListener?.onFadeEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                // ignored
            }

            override fun onAnimationStart(animation: Animator) {
                // ignored
            }
        })
        valueAnimator.start()
    }

    private fun onFadeUpdate(animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        // At a value of 1.5, alpha is 127 and scale is 1.2, applied about the bitmap's centre at
        // each point.
        paint.alpha = ((2f - fraction) * 255).toInt()
        gift?.run {
            matrixList?.forEachIndexed { index, matrix ->
                //### 更新矩阵变换
                val point = points[index]

                // Each update starts from a clean translation, so the scale is not compounded from
                // frame to frame.
                matrix.reset()
                matrix.postTranslate(point.x, point.y)
                //### 执行缩放动画
                bitmap?.run {
                    val scale = (1f + (fraction - 1) * 0.4).toFloat()

                    matrix.postScale(scale, scale,
                            point.x + width / 2, point.y + height / 2)
                }
            }
        }
        invalidate()
    }

    fun playGift(gift: PathGift?) {
        // The request is rejected while a gift is playing. playing only becomes true in
        // startFrames, after the image has loaded.
        if (gift == null || playing) {
            pathPlayListener?.onPlayError()
            return
        }
        this.gift = gift
        //### 载入位图Bitmap
        Glide.with(this)
                .asBitmap()
                .load(gift.imgUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        playing = false
                        pathPlayListener?.onPlayError()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        bitmap = GiftPathHelper.scaleBitmap(source = resource)
                        // post defers building to the view's message queue, where measuredWidth
                        // and measuredHeight are read.
                        post {
                            buildMatrices()
                            startFrames()
                        }
                    }

                })
    }

    fun reset() {
        release()
        invalidate()
    }

    /**
     * Stops ticks and any fade but keeps the gift and its matrices. With the bitmap gone, onDraw
     * returns early.
     */
    fun release() {
        playing = false
        handler.removeCallbacksAndMessages(null)
        animator?.cancel()
        // An icon up to 80 px wide is the bitmap that Glide still holds, so it is dropped, not
        // recycled. onDraw draws nothing without one.
        bitmap = null
    }

    /**
     * Ticks are removed rather than held, and resume schedules a fresh one from the current
     * frameIndex.
     */
    fun pause() {
        paused = true
        handler.removeCallbacksAndMessages(null)
        animator?.pause()
    }

    fun resume() {
        if (!paused) {
            return
        }
        paused = false

        // A fade in progress is resumed. Otherwise the path continues from the frame where it
        // stopped.
        if (playing) {
            if (animator != null) {
                animator?.resume()
            } else {
               handler.sendEmptyMessageDelayed(1, 70L)
            }
        } else if (gift?.matrixList != null) {
            // startFrames returns early while paused without setting playing, so a gift whose
            // path is built and that is not playing starts here from frame 0.
            startFrames()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gift = this.gift ?: return
        val matrixList: MutableList<Matrix> = gift.matrixList ?: return
        val bitmap = this.bitmap ?: return
        if (bitmap.isRecycled) {
            return
        }
        // Guards against an index past the built path.
        if (frameIndex >= gift.points.size || frameIndex < 0) {
            return
        }

        //### 绘制当前帧
        var progressIndex = 0 // 进度
        for (m in matrixList) {
            canvas.drawBitmap(bitmap, m, paint)
            // The post-increment compares before counting, so frameIndex 2 draws matrices 0, 1 and
            // 2 and then stops.
            if (progressIndex++ == frameIndex) {
                break
            }
        }
    }

    private inner class PlayHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val gift = this@PathGiftPlayView.gift
                if (gift == null) {
                    pathPlayListener?.onPlayError()
                    return
                }
                // With 10 points, ticks raise frameIndex to 9. The next tick starts the fade and
                // schedules nothing further.
                if (frameIndex == gift.points.size - 1) {
                    startFadeAnimation()
                } else {
                    frameIndex++
                    invalidate()
                    this.sendEmptyMessageDelayed(1, 70L)
                }
            }
        }
    }

    /**
     * Callbacks arrive on the main thread from the handler, the animator, the Glide target or
     * playGift's caller.
     */
    interface PathPlayListener {

        fun onFadeEnd()

        fun onPlayStarted()

        fun onPlayError()
    }
}
