/*
 * Decides which skin the app shows at runtime. A Skin record is stored as JSON in the "skin"
 * preferences by saveSkin. The skin getter uses that record only when it has a url, the current
 * time lies within its start and end times, and its local directory already exists. If the
 * directory is missing, the getter starts a download into the skin cache and falls back to
 * defaultSkin. Each read builds a new DisplaySkin and parses the JSON again.
 */
package com.brirovio.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import com.dream.like.lite.R
import com.en.download.base.FileDownloader
import com.en.download.util.DownloadUtils
import com.google.gson.Gson
import com.brirovio.dd.util.ninepatch.NinePatchChunk
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.Skin
import com.brirovio.dd.storage.AppDirs
import java.io.File

/**
 * 皮肤管理工具
 */
object SkinManager {

    private val prefs by lazy {
        MainApplication.getInstance().getSharedPreferences("skin", Context.MODE_PRIVATE)
    }

    /**
     * A bitmap with a valid nine-patch chunk becomes a NinePatchDrawable using the parsed padding,
     * or an empty Rect if there is none. Any other bitmap becomes a BitmapDrawable. Null is
     * returned only when parsing the chunk throws.
     */
    private fun Bitmap.toDrawable(context: Context): Drawable? {
        val chunk = this.ninePatchChunk
        if (NinePatch.isNinePatchChunk(chunk)) {
            try {
                val ninePatchChunk = NinePatchChunk.parse(chunk)
                return NinePatchDrawable(
                    context.resources,
                    this,
                    chunk,
                    ninePatchChunk.padding ?: Rect(),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            return BitmapDrawable(context.resources, this)
        }
        return null
    }

    /**
     * Being a getter, this loads a fresh drawable on each access, and the !! throws if the
     * resource cannot be loaded.
     */
    private val defaultDrawable get() = AppCompatResources.getDrawable(MainApplication.getInstance(), R.drawable.shape_round_top_white_24)!!

    /**
     * Only mainBarBg.png is decoded here. If it is missing or cannot be decoded, the default
     * drawable is used instead. The other entries are path strings built without checking that the
     * files exist.
     */
    private fun createDisplaySkin(zipDir: File): DisplaySkin {
        val dir = zipDir.absolutePath
        // 主TAB图片
        val bitmap = BitmapFactory.decodeFile("${dir}/mainBarBg.png")
        val mainTabBg = if (bitmap == null) {
            defaultDrawable
        } else {
            bitmap.toDrawable(MainApplication.getInstance()) ?: defaultDrawable
        }
        return DisplaySkin(
            // 名称
            name = zipDir.name,
            // 是否默认皮肤
            isDefault = false,
            // 首页背景
            homeBg = "${dir}/homeBg.png",
            // 主tab栏背景
            mainNavigationBarBg = mainTabBg,
            // 首页直播图像
            mainLiveIcon = "${dir}/live.png",
            // 首页tab图标
            homeTabLottieJsonPath = "${dir}/home.json",
            // 关注tab图标
            discoverTabLottieJsonPath = "${dir}/follow.json",
            // 消息tab图标
            msgTabLottieJsonPath = "${dir}/message.json",
            // 我的tab图标
            meTabLottieJsonPath = "${dir}/me.json"
        )
    }

    /**
     * Gives the local directory name for a skin. For a zip url, it is the downloaded file name up
     * to its first dot, so "spring.v2.zip" gives "spring". For any other url, the whole url is
     * used as the child path.
     */
    private val Skin.file: String
        get() {
            return if (url.endsWith(".zip")) {
                DownloadUtils.getFileName(url, false).split(".")[0]
            } else {
                url
            }
        }

    val skin: DisplaySkin
        get() {
            // 先把皮肤用本次缓存的皮肤
            val skinJson = prefs.getString("json", null) ?: return defaultSkin
            // A null parse result also falls back to the default skin.
            val skin = Gson().fromJson(skinJson, Skin::class.java) ?: return defaultSkin
            //如果在时间内 且在有效时间内
            val currentTime = System.currentTimeMillis()
            // 判断有效时间
            if (TextUtils.isEmpty(skin.url).not()
                && currentTime >= skin.startTime
                && currentTime <= skin.endTime
            ) {
                // 本地已有皮肤目录则直接使用，否则开始下载并暂用默认皮肤
                val file = File(AppDirs.getSkinCachePath(), skin.file)
                // The download is not awaited, so a newly downloaded skin is shown only on a later
                // read, once its directory exists.
                return if (file.exists()) {
                    createDisplaySkin(file)
                } else {
                    FileDownloader.instance.downloadWithCallback(skin.url,AppDirs.getSkinCachePath())
                    defaultSkin
                }
            }
            return defaultSkin
        }

    /**
     * A new instance is built on every access. Its tab animation paths are relative asset paths,
     * while a downloaded skin uses absolute file paths. The home background is null here, and the
     * live icon is a resource id rather than a path.
     */
    val defaultSkin: DisplaySkin
        get() = DisplaySkin(
            name = "def",
            isDefault = true,
            homeBg = null,
            mainNavigationBarBg = AppCompatResources.getDrawable(
                MainApplication.getInstance(),
                R.drawable.shape_round_top_white_24
            ),
            mainLiveIcon = R.drawable.ic_live,
            homeTabLottieJsonPath = "lottie/home.json",
            discoverTabLottieJsonPath = "lottie/follow.json",
            msgTabLottieJsonPath = "lottie/message.json",
            meTabLottieJsonPath = "lottie/me.json"
        )

    /**
     * Passing null to putString removes the key, so the skin getter then returns the default skin.
     * apply writes asynchronously.
     */
    fun saveSkin(skin: Skin?) {
        if (skin == null) {
            prefs.edit().putString("json", null).apply()
        } else {
            prefs.edit().putString("json", Gson().toJson(skin)).apply()
        }
    }
}
