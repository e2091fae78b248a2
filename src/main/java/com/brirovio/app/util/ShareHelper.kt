/*
 * Shares a ShareInfo to Instagram, Twitter, Line, WhatsApp or Facebook, turning its image URL into
 * a local Uri first when one is set. Each shareTo method stores the activity weakly. When an image
 * is present, it calls prepareShareImage with a DefaultShareCallback subclass, and that call
 * either reuses an already saved image or starts a download with this object as the listener. The
 * download callbacks match the finished URL against the single pending ShareInfo, watermark live
 * images, and pass the Uri to the stored callback, which then launches the target app. Only one
 * image share is tracked at a time: each prepareShareImage call replaces the pending info and
 * callback.
 */
package com.brirovio.app.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.CallSuper
import com.dream.like.lite.R
import com.en.download.DownloadListener2
import com.en.download.base.FileDownloader
import com.en.download.base.MediaDownloader
import com.en.download.util.DownloadUtils
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.ShareInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.ShareStatusEvent
import com.brirovio.dd.storage.AppDirs
import com.brirovio.dd.ui.webview.WebViewPool
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

object ShareHelper : DownloadListener2 {

    /**
     * Trimmed, lowercased app name, used as the folder for share images: in the pre-Q pictures
     * path, for MediaDownloader, and for saveBitmapAndRecycle.
     */
    private val appNameLower: String

    init {
        val context = MainApplication.getInstance()
        appNameLower = context.getString(R.string.app_name).trim().lowercase(Locale.getDefault())
    }

    /**
     * Callback of the latest prepareShareImage call. The download listeners read it, so a newer
     * share takes over notifications from an earlier download.
     */
    private var shareCallback: ShareCallback? = null

    /**
     * ShareInfo whose image is being fetched; results for any other URL are ignored. It is never
     * cleared here, so a later result for the same URL is still delivered.
     */
    private var pendingShareInfo: ShareInfo? = null

    /**
     * Held weakly so a finished activity can be collected. Every deferred step checks
     * hasActivity() and stops silently when the activity is gone.
     */
    private var activityRef: WeakReference<Activity>? = null

    private fun hasActivity(): Boolean {
        return activityRef?.get() != null
    }

    /**
     * Resolves a local Uri for shareInfo.imageUrl and passes it to callback.onSuccess. This
     * happens at once if a file with the derived name already exists, otherwise through the
     * download listener methods below. If the activity reference is empty, it returns without
     * calling the callback or downloading.
     */
    fun prepareShareImage(shareInfo: ShareInfo, callback: ShareCallback?) {
        val imgUrl = shareInfo.imageUrl
        // MD5 of the URL plus a fixed suffix, so the same URL always maps to the same file name
        // and a repeat share finds the saved copy instead of downloading again.
        val imgName = DownloadUtils.md5(imgUrl) + "2.png"
        // Stored on shareInfo because the live path later saves the watermarked bitmap under this
        // name.
        shareInfo.imgName = imgName
        pendingShareInfo = shareInfo
        shareCallback = callback
        // On Android Q and later, saved images are looked up in MediaStore by display name;
        // earlier versions check the direct file path in the pictures folder.
        if (BitmapSaver.isAndroidQOrLater()) {
            if (!hasActivity()) return
            val uriGot = BitmapSaver.getMediaUriById(
                activityRef!!.get(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                arrayOf(imgName)
            )
            if (uriGot != null) {
                Logger2.logWarn("ShareHelper", BitmapSaver.getFilePathFromUri(MainApplication.getInstance(), uriGot))
                callback?.onSuccess(uriGot)
                return
            }
        } else {
            val savedPath = BitmapSaver.picturesDirPath + appNameLower + File.separator + imgName
            if (!hasActivity()) return
            val uri = BitmapSaver.getUriFromFilePath(activityRef!!.get(), savedPath)
            if (uri != null) {
                callback?.onSuccess(uri)
                return
            }
        }
        // Non-live images are downloaded straight into the pictures folder. Live images go to a
        // cache folder first, because onDownloadSuccess watermarks them and saves the result under
        // imgName.
        if (!shareInfo.isLive) {
            if (BitmapSaver.isAndroidQOrLater()) {
                MediaDownloader.instance.download(MainApplication.getInstance(), shareInfo.imageUrl, appNameLower, this)
            } else {
                FileDownloader.instance.downloadWithCallback(shareInfo.imageUrl, BitmapSaver.picturesDirPath + appNameLower, this)
            }
        } else {
            // Download image for live share
            val shareImageDir = AppDirs.getShareImageCachePath()
            FileDownloader.instance.download(shareInfo.imageUrl, shareImageDir, true, this)
        }
    }

    private open class DefaultShareCallback : ShareCallback {
        private fun notifyWebView(isSucceed: Boolean) {
            val webView = WebViewPool.getFirstWebView()
            if (isSucceed) {
                webView?.evaluateJavascript("javascript:window.shareStatus(true)", null)
            } else {
                webView?.evaluateJavascript("javascript:window.shareStatus(false)", null)
            }
            EventBus.getDefault().post(ShareStatusEvent(isSucceed))
        }

        @CallSuper
        override fun onSuccess(uri: Uri) {
            notifyWebView(true)
        }

        @CallSuper
        override fun onError(error: String) {
            notifyWebView(false)
            // Errors also show a share-failed toast; success shows nothing here.
            ToastUtils.showShortResId(R.string.share_failed)
        }
    }

    /**
     * Needs an image; text alone does nothing. If Instagram is missing, a hint toast is shown and
     * no download starts. The text goes to the clipboard because the intent carries only the
     * image.
     */
    @JvmStatic
    fun shareToInstagram(activity: Activity, shareInfo: ShareInfo) {
        if (TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        activityRef = WeakReference(activity)
        if (AppUtil.isAppInstalled(activity, "com.instagram.android")) {
            prepareShareImage(shareInfo, object : DefaultShareCallback() {
                override fun onSuccess(uri: Uri) {
                    super.onSuccess(uri)
                    try {
                        if (!TextUtils.isEmpty(shareInfo.content)) {
                            ClipboardUtil.copy(
                                activityRef!!.get(), "share_content", shareInfo.content
                            )
                            ToastUtils.showLongResId(R.string.copy_to_clipboard)
                        }
                        val share = Intent(Intent.ACTION_SEND)
                        share.setType("image/*")
                        share.putExtra(Intent.EXTRA_STREAM, uri)
                        share.setPackage("com.instagram.android")
                        if (!hasActivity()) {
                            return
                        }
                        // setPackage limits the chooser to Instagram. Any exception from the
                        // clipboard or the intent ends in a share-failed toast.
                        activityRef!!.get()!!.startActivity(Intent.createChooser(share, "Share to"))
                    } catch (ex: java.lang.Exception) {
                        ToastUtils.showShortResId(R.string.share_failed)
                        ex.printStackTrace()
                    }
                }
            })
        } else {
            ToastUtils.showShortText(activity.getString(R.string.instagram_install_tip))
        }
    }

    /**
     * With an image, the tweet composer opens once the image Uri is ready, carrying the text and
     * the image. Without one, text starting with "http" is passed as a URL and anything else as
     * plain text. A malformed URL is only printed, and the composer still opens without it.
     */
    @JvmStatic
    fun shareToTwitter(activity: Activity?, shareInfo: ShareInfo) {
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.imageUrl) && TextUtils.isEmpty(shareInfo.content)) {
            return
        }
        val imgUrl = shareInfo.imageUrl
        if (!TextUtils.isEmpty(imgUrl)) {
            prepareShareImage(shareInfo, object : DefaultShareCallback() {
                override fun onSuccess(uri: Uri) {
                    super.onSuccess(uri)
                    if (!hasActivity()) {
                        return
                    }
                    val builder = TweetComposer.Builder(activityRef!!.get())
                    builder.text(shareInfo.content)
                    builder.image(uri)
                    builder.show()
                }
            })
        } else {
            val builder = TweetComposer.Builder(activity)
            if (shareInfo.content.startsWith("http")) {
                try {
                    builder.url(URL(shareInfo.content))
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            } else {
                builder.text(shareInfo.content)
            }
            builder.show()
        }
    }

    /**
     * Works only when Line is installed; otherwise it shows a share-failed toast. Text is sent as
     * the text query of a line.me share link opened with ACTION_VIEW.
     */
    @JvmStatic
    fun shareToLine(activity: Activity, shareInfo: ShareInfo) {
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        activityRef = WeakReference(activity)
        if (AppUtil.isAppInstalled(activity, "jp.naver.line.android")) {
            try {
                // Encodes in place, so shareInfo.content stays encoded after this call, also in
                // pendingShareInfo, which is the same object. For example "hi there" becomes
                // "hi+there".
                shareInfo.content = URLEncoder.encode(shareInfo.content, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                // The received uri is not used. The callback opens only the text link, if there is
                // one, then shows a saved-to-gallery toast, unless the activity was gone before
                // the link.
                prepareShareImage(shareInfo, object : DefaultShareCallback() {
                    override fun onSuccess(uri: Uri) {
                        super.onSuccess(uri)
                        if (!TextUtils.isEmpty(shareInfo.content)) {
                            try {
                                if (!hasActivity()) {
                                    return
                                }
                                val uri = Uri.parse("https://line.me/R/share?text=" + shareInfo.content)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                activityRef!!.get()!!.startActivity(intent)
                            } catch (e: Exception) {
                                ToastUtils.showShortResId(R.string.share_failed)
                            }
                        }
                        ToastUtils.showLongResId(R.string.save_pic_to_gallery)
                    }
                })
            } else {
                try {
                    val uri = Uri.parse("https://line.me/R/share?text=" + shareInfo.content)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShortResId(R.string.share_failed)
                }
            }
        } else {
            ToastUtils.showShortText(activity.getString(R.string.share_failed))
        }
    }

    /**
     * Sends an ACTION_SEND intent restricted to the WhatsApp package. With an image, the intent is
     * filled in only once the image Uri is ready; without one, it carries just the text.
     */
    @JvmStatic
    fun shareToWhatsapp(activity: Activity, shareInfo: ShareInfo) {
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : DefaultShareCallback() {
                override fun onSuccess(uri: Uri) {
                    super.onSuccess(uri)
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content)
                        intent.setType("text/plain")
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // This replaces the text/plain type set just above, so an intent with an image
                    // is always typed image/jpeg, even when it also carries EXTRA_TEXT.
                    intent.setType("image/jpeg")
                    intent.setPackage("com.whatsapp")
                    if (!hasActivity()) {
                        return
                    }
                    try {
                        activityRef!!.get()!!.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showShortResId(R.string.share_failed)
                    }
                }
            })
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content)
            intent.setType("text/plain")
            intent.setPackage("com.whatsapp")
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShortResId(R.string.share_failed)
            }
        }
    }

    /**
     * With an image, the text goes to the clipboard and the dialog shares only the photo. Text
     * starting with "http" is shared as a link. Other text opens a dialog with empty link content
     * and is copied to the clipboard for the user to paste.
     */
    @JvmStatic
    fun shareToFacebook(activity: Activity?, shareInfo: ShareInfo) {
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : DefaultShareCallback() {
                override fun onSuccess(uri: Uri) {
                    super.onSuccess(uri)
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        ClipboardUtil.copy(activityRef!!.get(), "share_content", shareInfo.content)
                        ToastUtils.showLongResId(R.string.copy_to_clipboard)
                    }
                    val photo = SharePhoto.Builder()
                        .setImageUrl(uri)
                        .build()
                    val content = SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build()
                    try {
                        ShareDialog.show(activityRef!!.get()!!, content)
                    } catch (e: Exception) {
                        ToastUtils.showShortResId(R.string.share_failed)
                    }
                }
            })
        } else {
            if (shareInfo.content.startsWith("http")) {
                val contentBuilder = ShareLinkContent.Builder()
                contentBuilder.setContentUrl(Uri.parse(shareInfo.content))
                val content = contentBuilder.build()
                // OkHttp returns null for text it cannot parse as an http or https URL. The link
                // is then still shared but nothing is copied. If the link's content query
                // parameter is hello, hello is copied.
                val httpUrl = HttpUrl.parse(shareInfo.content)
                if (httpUrl != null) {
                    val shareText = httpUrl.queryParameter("content")
                    if (!TextUtils.isEmpty(shareText)) {
                        ClipboardUtil.copy(activity, "share_content", shareText)
                        ToastUtils.showLongResId(R.string.copy_to_clipboard)
                    }
                }
                ShareDialog.show(activityRef!!.get()!!, content)
            } else {
                val builder = ShareLinkContent.Builder()
                val content = builder.build()
                ShareDialog.show(activityRef!!.get()!!, content)
                ClipboardUtil.copy(activity, "share_content", shareInfo.content)
                ToastUtils.showLongResId(R.string.copy_to_clipboard)
            }
        }
    }

    /**
     * Fills the share_content format with the user name, the show id and an empty third argument,
     * which is the same format as getShareContent but without a page link.
     */
    @JvmStatic
    fun getShareText(userName: String?, showId: Long): String {
        return MainApplication.getInstance().getString(R.string.share_content, userName, showId, "")
    }

    /**
     * Same format as getShareText, but with the room id and the share page URL that UrlManager
     * builds from the user and room details.
     */
    @JvmStatic
    fun getShareContent(uid: Long, roomId: Long, userName: String?, avatar: String?, cover: String?): String {
        return MainApplication.getInstance().getString(
            R.string.share_content,
            userName,
            roomId,
            UrlManager.getInstance().getSharePageUrl(uid, roomId, userName, avatar, cover)
        )
    }

    /**
     * Turns a Uri into onSuccess and a null Uri into onError with the localized share-failed text.
     * Nothing is called when the activity is gone, since the message is read from it.
     */
    private fun notifyShareResult(uri: Uri?, callback: ShareCallback) {
        if (!hasActivity()) {
            return
        }
        if (uri != null) {
            callback.onSuccess(uri)
        } else {
            callback.onError(activityRef!!.get()!!.getString(R.string.share_failed))
        }
    }

    /**
     * Same as notifyShareResult for the case without a Uri.
     */
    private fun notifyShareFailed(callback: ShareCallback) {
        if (!hasActivity()) {
            return
        }
        callback.onError(activityRef!!.get()!!.getString(R.string.share_failed))
    }

    /**
     * onSuccess receives a Uri of the local image, ready to put into a share intent or dialog.
     */
    interface ShareCallback {
        fun onSuccess(uri: Uri)
        fun onError(error: String)
    }

    /**
     * Progress is not used; only the final success or failure matters.
     */
    override fun onDownloadStart(url: String, contentLength: Long, startOffset: Long) {}

    /**
     * A result whose URL differs from pendingShareInfo.imageUrl belongs to an earlier share and is
     * dropped. A success with neither a Uri nor a path is handled as a failure.
     */
    override fun onDownloadSuccess(url: String, uri: Uri?, filePath: String?) {
        if (pendingShareInfo == null) {
            return
        }
        if (pendingShareInfo!!.imageUrl != url) {
            return
        }
        if (uri != null || filePath != null) {
            // Live images are decoded, watermarked with the uid and saved off the main thread. The
            // info and callback are copied first, so a share started in the meantime cannot change
            // them.
            if (pendingShareInfo!!.isLive) {
                val shareInfo = pendingShareInfo!!
                val shareCallbackAtStart = shareCallback
                CoroutineScope(Dispatchers.IO).launch {
                    val bitmap = BitmapFactory.decodeFile(filePath)
                    // If the file cannot be decoded, onError is reported.
                    if (bitmap != null) {
                        // Saved under shareInfo.imgName, the same name prepareShareImage looks up
                        // for this URL.
                        val shareImage = BitmapSaver.saveBitmapAndRecycle(
                            MainApplication.getInstance(), drawWatermark(bitmap, shareInfo.uid), shareInfo.imgName,
                            appNameLower
                        )
                        // The callback was read before the coroutine started, so it belongs to
                        // this share.
                        val callback = shareCallbackAtStart
                        if (callback != null) {
                            // Callbacks touch views and start activities, so they switch to the
                            // main dispatcher. This child coroutine runs inside the IO one.
                            launch(Dispatchers.Main) {
                                if (!hasActivity()) {
                                    return@launch
                                }
                                if (shareImage != null) {
                                    callback.onSuccess(shareImage)
                                } else {
                                    callback.onError(activityRef!!.get()!!.getString(R.string.share_failed))
                                }
                            }
                        }
                    } else if (shareCallbackAtStart != null) {
                        launch(Dispatchers.Main) { notifyShareFailed(shareCallbackAtStart) }
                    }
                }
            } else {
                // A file path takes precedence over the Uri: FileUriResolver converts it, so the
                // callback receives a Uri built from the file rather than a raw path.
                var imgUri = uri
                if (filePath != null) {
                    imgUri = FileUriResolver.getUriForFile(MainApplication.getInstance(), File(filePath))
                }
                val callback = shareCallback
                if (callback != null) {
                    // Posted with zero delay, so the callback runs from the ThreadUtils queue
                    // rather than inside the downloader's listener call. The activity is checked
                    // only when it actually runs.
                    ThreadUtils.getInstance().postDelayed({ notifyShareResult(imgUri, callback) }, 0)
                }
            }
        } else {
            // download failed.
            onDownloadFailure(url, null)
        }
    }

    /**
     * Reports failure for the pending URL only. A null pendingShareInfo never matches, because url
     * is non-null, so such failures are ignored.
     */
    override fun onDownloadFailure(url: String, error: String?) {
        if (pendingShareInfo?.imageUrl != url) {
            return
        }
        if (shareCallback == null) {
            return
        }
        val callback = shareCallback
        if (callback != null) {
            ThreadUtils.getInstance().postDelayed({ notifyShareFailed(callback) }, 0)
        }
    }

    // 水印
    private fun drawWatermark(bitmap: Bitmap, uid: Long): Bitmap

    {
        // Returns a new ARGB_8888 copy of bitmap with the logo in the bottom-right corner and the
        // formatted uid in the bottom-left. The input bitmap is only read.
        val width = bitmap.width
        val height = bitmap.height
        val w = bitmap.width
        val h = bitmap.height
        val watermark_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(watermark_bitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // Scale relative to a 320dp-wide layout, so the logo, margin and text keep the same share
        // of the image width. If dp2px(320) returns 960, a 1080-pixel-wide image gives an xScale
        // of 1.125.
        val xScale = width * 1.0f / DimenUtils.dp2px(320)
        val watermarkBitmap = BitmapFactory.decodeResource(
            MainApplication.getInstance().getResources(), R.drawable.ic_img_wm
        )
        val newMatrix = Matrix()
        newMatrix.postScale(xScale, xScale)
        val watermark = Bitmap.createBitmap(
            watermarkBitmap, 0, 0, watermarkBitmap.width, watermarkBitmap.height,
            newMatrix, true
        )
        // A 12dp margin scaled the same way and truncated. With xScale 1.125 and dp2px(12) = 36,
        // the offset is 40 (40.5 cut down).
        val offset = (DimenUtils.dp2px(12) * xScale).toInt()
        // The logo's right and bottom edges sit offset pixels in from the image edges.
        canvas.drawBitmap(watermark, (w - offset - watermark.width).toFloat(), (h - watermark.height - offset).toFloat(), null)
        var strId = MainApplication.getInstance().getString(R.string.uid)
        // The uid is formatted into the R.string.uid pattern using the default locale.
        strId = String.format(strId, uid)
        val all_paint = Paint()
        all_paint.color = Color.WHITE
        all_paint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.parseColor("#80000000"))
        all_paint.textSize = DimenUtils.sp2px(12) * xScale
        all_paint.textAlign = Paint.Align.LEFT
        all_paint.isAntiAlias = true
        all_paint.isFakeBoldText = true
        // drawText takes a baseline y, so the text sits on a line offset pixels above the bottom,
        // and descenders may reach lower.
        canvas.drawText(strId, offset.toFloat(), (h - offset).toFloat(), all_paint)
        canvas.save()
        canvas.restore()
        return watermark_bitmap
    }

}
