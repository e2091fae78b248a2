/*
 * Shows a lucky-draw winner dialog with the winner's avatar and name, the pool title, a
 * counting-up reward, a spinning background and a fireworks alpha video laid over animView.
 * bindViews finds the views and calls initPlayer. initPlayer copies the bundled mp4 from assets
 * into the gift animation cache on a worker thread, then posts playback back to animView.
 * setupListeners fills the content from the values initData read from the arguments. An anchor
 * gets a self-closing countdown button; any other viewer gets a button that closes the dialog,
 * after forwarding to clickListener first if they are not the winner. onDestroyView stops the
 * countdown, the player and the rotation.
 */
package com.brirovio.dd.ui.live.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ThreadUtils
import com.brirovio.app.util.WeakMessageHandler
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.storage.AppDirs
import com.brirovio.dd.ui.widget.risenum.NumberTextView
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.ss.ugc.android.alpha_player.model.DataSource
import java.io.File
import java.io.FileOutputStream

/**
 * The dialog registers itself with playerController as both monitor and player action, and each of
 * those callbacks only writes a log line.
 */
class SuperLuckDialog : BaseDialog(), IMonitor, com.ss.ugc.android.alpha_player.IPlayerAction {
    private var superLuck: LiveSuperLuck? = null
    private val TAG = SuperLuckDialog::class.java.name
    private lateinit var playerController: PlayerController

    private lateinit var bgView: AppCompatImageView
    private lateinit var avatarView: AppCompatImageView
    private lateinit var nameView: AppCompatTextView
    private lateinit var btnView: AppCompatTextView
    private lateinit var titleView: AppCompatTextView
    private lateinit var rewardView: NumberTextView
    private lateinit var closeView: AppCompatImageView
    private lateinit var animView: FrameLayout

    private val animFileName = "fireworks_compress.mp4"
    /**
     * Counts down from 5: scheduleCountdown(0) shows "(5)" at once, then 4, 3, 2, 1 and 0 a second
     * apart, and the tick after "(0)" sees -1 and dismisses, about six seconds in all.
     */
    private var countdown = 5
    private var isAnchor = false
    /**
     * Set by the caller; JoinClickListener invokes it only when the viewer is not the winner.
     */
    var clickListener: View.OnClickListener? = null

    // Counts the button label down once a second and closes the dialog when it runs out
    private val countdownHandler by lazy {
        WeakMessageHandler(this, {
            // The label is written before the decrement, so the shown number is the one being
            // counted out this second.
            if (countdown < 0) {
                dismissAllowingStateLoss()
            } else {
                btnView.text = getString(R.string.ok) + "($countdown)"
                countdown--
                scheduleCountdown(1000)
            }
        })
    }

    private fun initPlayer() {
        // The copy is file I/O, so it runs off the main thread. The main thread is still busy in
        // initPlayer until it returns, so the posted block can only run after playerController has
        // been assigned below. The view check skips playback if the dialog was torn down during
        // the copy.
        ThreadUtils.getInstance().execute {
            copyAnimToCache()
            animView.post {
                if (view != null) playAnimation()
            }
        }
        // context!! requires the dialog to be attached when bindViews runs.
        val alphaPlayerConfig = com.ss.ugc.android.alpha_player.model.Configuration(
            context!!,
            this
        )
        val player = DefaultSystemPlayer()
        playerController = PlayerController.get(alphaPlayerConfig, player)

        playerController.setMonitor(this)
        playerController.setPlayerAction(this)
        playerController.attachAlphaView(animView)
    }

    private fun copyAnimToCache() {
        val rootPath: String = AppDirs.getGiftAnimCachePath()
        // The file name gets a leading slash because copyAssetToFile joins the path and name by
        // plain string concatenation.
        copyAssetToFile(animFileName, rootPath, "/$animFileName")
    }

    private fun playAnimation() {
        val root = AppDirs.getGiftAnimCachePath()
        val config: DataSource = DataSource()
        config.setBaseDir(root)
        config.setPortraitPath(animFileName, 2)
        config.setLandscapePath(animFileName, 2)
        config.setLooping(false)
        // The config is handed to the player only when config.isValid() returns true.
        if (config.isValid()) {
            playerController.start(config)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending ticks so the handler never touches btnView or dismisses after the view is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null)
        releasePlayer()
        animatorLazy.cancel()
    }

    private fun releasePlayer() {
        // Returns early when initPlayer never ran, for example if bindViews was not reached.
        if (!::playerController.isInitialized)
            return
        Logger2.logWarn(TAG, "releaseAlphaPlayer")
        playerController.release()
        // The player is released first and then its view is removed from animView.
        playerController.detachAlphaView(animView)
    }

    override fun initData(bundle: Bundle?) {
        // The keys must match those written in newInstance.
        if(arguments != null){
            superLuck = arguments!!.getParcelable("data")
            isAnchor = arguments!!.getBoolean("is_anchor")
        }
    }

    override fun bindViews(view: View) {
        bgView = view.findViewById(R.id.iv_bg)
        avatarView = view.findViewById(R.id.iv_avatar)
        nameView = view.findViewById(R.id.tv_name)
        rewardView = view.findViewById(R.id.tv_total_reward)
        btnView = view.findViewById(R.id.tv_btn)
        titleView = view.findViewById(R.id.tv_title)
        animView = view.findViewById(R.id.anim_view)
        closeView = view.findViewById(R.id.iv_close)
        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Must come after animView is bound, because attachAlphaView and the posted playback both
        // use it.
        initPlayer()
        rewardView.setAddDots(true)
        rewardView.setTypeface(AkrobatBlackTextView.FONT)
    }

    override fun setupListeners() {
        val luck = superLuck
        if (luck != null) {
            titleView.text = "${luck.pricePool} ${getString(R.string.luck_winner)}"
            GlideImageUtils.loadWithPlaceholders(
                context,
                luck.user.avatar,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                avatarView
            )
            nameView.text = Html.fromHtml(luck.user.name)
            rewardView.animateNumber(0, luck.totalReward)
            val user = UserManager.getInstance().user
            // Anchors only get the countdown and a close button; other viewers get no countdown
            // and stay until they tap.
            if (isAnchor) {
                scheduleCountdown(0)
                btnView.setOnClickListener { dismissAllowingStateLoss() }
            } else {
                // The winner sees accept_it and any other viewer sees join_now.
                btnView.text =
                    getString(if (user.uid == luck.user.uid) R.string.accept_it else R.string.join_now)
                btnView.setOnClickListener(JoinClickListener(user, luck, this))
            }
        }

        // The rotation starts even when no data arrived.
        animatorLazy.start()
    }

    /**
     * Built on first access from bgView, so bgView must already be bound. It turns one full circle
     * every 4 seconds at constant speed and repeats indefinitely.
     */
    private val animatorLazy by lazy {
        val animator = ObjectAnimator.ofFloat(bgView, "rotation", 0f, 360f)
        animator.duration = 4000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator
    }

    override fun getLayoutId(): Int {
        return R.layout.super_luck_dialog_layout
    }

    override fun endAction() {
        Logger2.logWarn(TAG, "endAction")
    }

    override fun startAction() {
        Logger2.logWarn(TAG, "startAction")
    }

    override fun monitor(
        result: Boolean,
        playType: String,
        what: Int,
        extra: Int,
        errorInfo: String
    ) {
        Logger2.logWarn(
            TAG,
            "call monitor(), result: $result, playType = $playType, what = $what, extra = $extra, errorInfo = $errorInfo"
        )
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
        Logger2.logWarn(TAG, "onVideoSizeChanged")
    }

    private fun scheduleCountdown(delay: Long) {
        // The message code is always 0; only the delay differs between the first tick and the
        // following ones.
        countdownHandler.sendEmptyMessageDelayed(0, delay)
    }

    /**
     * An existing target file is kept as it is, whatever its contents. A failed write deletes the
     * partial file and rethrows to the outer catch, which only logs. No exception leaves this
     * method; playback later relies on config.isValid().
     */
    private fun copyAssetToFile(srcFileName: String, savePath: String, saveFileName: String) {
        try {
            val dir = File(savePath)
            if (!dir.exists()) { // 判断文件夹是否存在
                dir.mkdirs() // 如果不存在则创建
            }
            val file = File(savePath + saveFileName)
            if (file.exists()) { // 判断文件是否存在
                Logger2.logDebug(TAG, "文件已存在")
                return
            } else {
                Logger2.logDebug(TAG, "文件不存在，开始写入文件")
            }

            try {
                FileOutputStream(savePath + saveFileName).use { out ->
                    context!!.assets.open(srcFileName).use { inputStream ->
                        val buffer = ByteArray(1024)
                        var byteRead: Int
                        // Copies 1 KB at a time until read returns -1 at the end of the stream.
                        while (inputStream.read(buffer).also { byteRead = it } > 0) {
                            out.write(buffer, 0, byteRead)
                        }
                        out.flush()
                    }
                }
            } catch (e: Exception) {
                // Removing the partial file stops the next run from taking a truncated copy as
                // already present.
                file.delete()
                throw e
            }
        } catch (e: Exception) {
            Logger2.logError(TAG, e.toString())
        }
    }

    /**
     * Holds the user and winner that were current when setupListeners ran, so later changes to
     * either are not seen.
     */
    class JoinClickListener(
        private val user: User,
        private val luck: LiveSuperLuck,
        private val dialog: SuperLuckDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // When the winner taps, the dialog only closes and the external listener is skipped.
            if (user.uid != luck.user.uid)
                dialog.clickListener?.onClick(v)
            dialog.dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Packs the winner data and the anchor flag into arguments under the keys initData reads.
         */
        fun newInstance(data: LiveSuperLuck, isAnchor: Boolean): SuperLuckDialog {
            val arg = Bundle()
            arg.putParcelable("data", data)
            arg.putBoolean("is_anchor", isAnchor)
            val dialog = SuperLuckDialog()
            dialog.arguments = arg
            return dialog
        }
    }
}
