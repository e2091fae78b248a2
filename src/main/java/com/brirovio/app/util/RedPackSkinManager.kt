/*
 * Chooses which red-pack skin to show. saveSkin stores a Skin model as JSON in the "rp_skin"
 * preferences. getSkin reads it back and falls back to the bundled drawable skin when there is no
 * model or url, or when the current time lies outside its window. Otherwise it loads the images
 * from the skin's cache directory, or starts a download into the cache root and shows the default
 * meanwhile. The chosen skin is kept in displaySkin and reused by later calls.
 */
package com.brirovio.app.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.dream.like.lite.R
import com.en.download.base.FileDownloader
import com.en.download.util.DownloadUtils
import com.google.gson.Gson
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.Skin
import com.brirovio.dd.storage.AppDirs
import java.io.File

object RedPackSkinManager {

    /**
     * Set only by getSkin and never cleared here, so once a file or default skin is chosen it is
     * returned for every later in-window call, even after a download finishes or saveSkin changes
     * the model.
     */
    private var displaySkin: RedPackSkin? = null

    private val prefsDelegate : SharedPreferences by lazy{
        MainApplication.getInstance().getSharedPreferences("rp_skin", Context.MODE_PRIVATE)
    }

    private val prefs: SharedPreferences get() = prefsDelegate

    private fun loadSkinFromFile(cacheDir: File): RedPackSkin{
        val path = cacheDir.absolutePath
        return try {
            val rpList = ArrayList<Bitmap?>()
            // decodeFile returns null for a missing or undecodable file. requireNoNulls then
            // throws for any missing frame, and any exception in this block yields the default
            // skin instead.
            rpList.add(BitmapFactory.decodeFile("$path/ic_rp1.png"))
            rpList.add(BitmapFactory.decodeFile("$path/ic_rp2.png"))
            rpList.add(BitmapFactory.decodeFile("$path/ic_rp3.png"))
            rpList.add(BitmapFactory.decodeFile("$path/ic_rp4.png"))
            val rpProgress = BitmapFactory.decodeFile("$path/ic_rp_progress.png")
            val bgRpTop = BitmapFactory.decodeFile("$path/bg_rp_top.png")
            val bgRpBottom = BitmapFactory.decodeFile("$path/bg_rp_bottom.png")
            val rpRainCd = BitmapFactory.decodeFile("$path/ic_rp_rain_cd.png")
            val rpRainDialog = BitmapFactory.decodeFile("$path/bg_rp_rain_dialog.png")
            val rprTop = BitmapFactory.decodeFile("$path/ic_rpr_top.png")
            val rprBottom = BitmapFactory.decodeFile("$path/ic_rpr_bottom.png")
            val rprOpen = BitmapFactory.decodeFile("$path/ic_rpr_open.png")
            val rprBg = BitmapFactory.decodeFile("$path/ic_rpr_bg.png")
            val icRpLiveWaiting = BitmapFactory.decodeFile("$path/ic_rp_live_waiting.png")
            val icRpLiveStarting = BitmapFactory.decodeFile("$path/ic_rp_live_started.png")
            RedPackSkin(
                cacheDir.name,
                rpList.requireNoNulls(),
                rpProgress,
                bgRpTop,
                bgRpBottom,
                rpRainCd,
                rpRainDialog,
                rprTop,
                rprBottom,
                rprOpen,
                rprBg,
                icRpLiveWaiting,
                icRpLiveStarting
            )
        } catch (e : Exception){
            defaultSkin()
        }
    }

    /**
     * Decodes a fresh bitmap from the app resources on each call, so every defaultSkin call
     * allocates new bitmaps.
     */
    private fun getBitmap(id: Int) = BitmapFactory.decodeResource(MainApplication.getInstance().resources, id)

    private fun defaultSkin() : RedPackSkin {
        val rpList = ArrayList<Bitmap?>()
        rpList.add(getBitmap(R.drawable.ic_rp1))
        rpList.add(getBitmap(R.drawable.ic_rp2))
        rpList.add(getBitmap(R.drawable.ic_rp3))
        rpList.add(getBitmap(R.drawable.ic_rp4))
        val rpProgress = getBitmap(R.drawable.ic_rp_progress)
        val bgRpTop = getBitmap(R.drawable.bg_rp_top)
        val bgRpBottom = getBitmap(R.drawable.bg_rp_bottom)
        val icRpRainCd = getBitmap(R.drawable.ic_rp_rain_cd)
        val bgRpRainDialog = getBitmap(R.drawable.bg_rp_rain_dialog)
        val icRprTop = getBitmap(R.drawable.ic_rpr_top)
        val icRprBottom = getBitmap(R.drawable.ic_rpr_bottom)
        val icRprOpen = getBitmap(R.drawable.ic_rpr_open)
        val icRprBg = getBitmap(R.drawable.ic_rpr_bg)
        val icRpLiveWaiting = getBitmap(R.drawable.ic_rp_live_waiting)
        val icRpLiveStarting = getBitmap(R.drawable.ic_rp_live_started)
        return RedPackSkin(
            "def",
            rpList as List<Bitmap>,
            rpProgress,
            bgRpTop,
            bgRpBottom,
            icRpRainCd,
            bgRpRainDialog,
            icRprTop,
            icRprBottom,
            icRprOpen,
            icRprBg,
            icRpLiveWaiting,
            icRpLiveStarting
        )
    }

    // The stored skin only applies inside its time window; a missing skin is downloaded and the default is used meanwhile.
    fun getSkin(): RedPackSkin {
        // Each early return hands back the default without touching displaySkin.
        val json = prefs.getString("json", null) ?: return defaultSkin()
        val skinModel = Gson().fromJson(json, Skin::class.java) ?: return defaultSkin()
        val time = System.currentTimeMillis()
        if (TextUtils.isEmpty(skinModel.url)) return defaultSkin()
        // The window bounds are inclusive: a skin whose startTime or endTime equals the current
        // time still applies.
        if (skinModel.endTime < time || skinModel.startTime > time)
            return defaultSkin()
        var url = skinModel.url
        // A .zip url maps to the text before the first dot of its file name, so a name
        // "winter.zip" gives directory "winter"; any other url is used whole as the directory
        // name.
        if (url.endsWith(".zip")){
            url = DownloadUtils.getFileName(skinModel.url, false).split(".")[0]
        }
        val path = File(AppDirs.getRedPackSkinCachePath(),url)
        // Only the first qualifying call checks the disk or starts a download. An existing
        // directory is treated as a skin, and missing images are left to loadSkinFromFile to
        // handle.
        if (displaySkin == null)
            if(path.exists()){
                displaySkin = loadSkinFromFile(path)
            } else {
                FileDownloader.instance.downloadWithCallback(skinModel.url, AppDirs.getRedPackSkinCachePath())
                displaySkin = defaultSkin()
            }
        return displaySkin!!
    }

    fun saveSkin(skin: Skin?) {
        if (skin == null) {
            // Storing null removes the key, so the next getSkin returns the default; apply writes
            // asynchronously.
            prefs.edit().putString("json", null).apply()
        } else {
            prefs.edit().putString("json", Gson().toJson(skin)).apply()
        }
    }
}
