/*
 * Keeps the server's splash-ad list, and a record of which ads were already shown, in the private
 * preferences file "ad", and picks one ad from them. fetchSplashAd pulls the list over the
 * network, stores it as JSON through setSplashAd and starts image downloads for ads that have not
 * ended. getCachedSplashAd later picks an ad through getSplashAd and hands it out only once its
 * image file exists locally. Callers record each shown ad with appendShowedId, which getSplashAd
 * uses to prefer unseen ads and then to rotate through the rest. Every read parses the stored JSON
 * afresh, so each call gets new objects.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.en.download.base.FileDownloader
import com.en.download.util.DownloadUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.LanguageParam
import com.brirovio.dd.data.http.service.MiscService
import com.brirovio.dd.data.model.SplashAd
import com.brirovio.dd.net.core.ResultCallback
import com.brirovio.dd.net.core.SimpleRetrofitClient
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.storage.AppDirs
import com.brirovio.app.util.AppUtil
import com.brirovio.app.util.Logger2
import java.io.File

class AdRepo {
    /**
     * Preference file name and keys: SPLASH_AD and SPLASH_AD_SHOWED_IDS hold JSON arrays, while
     * SPLASH_AD_LAST_SHOWED_ID holds a single id string.
     */
    companion object {
        private const val AD = "ad"
        private const val SPLASH_AD = "splash_ad2"
        private const val SPLASH_AD_SHOWED_IDS = "splash_ad_showed_ids"
        private const val SPLASH_AD_LAST_SHOWED_ID = "splash_ad_last_showed_id"
    }

    /**
     * Opened on first access, so constructing AdRepo does not touch the preferences.
     */
    private val mSp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(AD, Context.MODE_PRIVATE)
    }

    fun setSplashAd(splashAd: List<SplashAd>?) {
        // A null list is stored as an empty string, which splashAdFilter reads back as null; an
        // empty list is stored as "[]" and also reads back as null.
        val json = if (splashAd == null) {
            ""
        } else {
            Gson().toJson(splashAd)
        }

        mSp.edit().putString(SPLASH_AD, json).apply()
    }

    /**
     * Returns null when nothing is stored or the stored list is empty, but an empty list when ads
     * exist and none pass the predicate, so callers must handle both.
     */
    fun splashAdFilter(predicate: (SplashAd) -> Boolean): List<SplashAd>? {
        val json = mSp.getString(SPLASH_AD, "")

        return if (TextUtils.isEmpty(json)) {
            null
        } else {
            Gson().fromJson<List<SplashAd>>(
                json, object : TypeToken<List<SplashAd>>() {}.type
            )?.takeIf { it.isNotEmpty() }?.filter(predicate)
        }
    }

    fun getValidSplashAds(): List<SplashAd>? {
        val curTime = System.currentTimeMillis()
        // Only the end time is checked, so an ad whose start time is still ahead counts too; the
        // comparison is strict, so an ad whose endTime equals now is left out.
        return splashAdFilter { curTime < it.endTime }
    }

    fun getInShowTimeSplashAds(): List<SplashAd>? {
        val curTime = System.currentTimeMillis()
        // Both bounds are inclusive: with startTime 100 and endTime 200, any now from 100 through
        // 200 matches.
        return splashAdFilter {
            curTime <= it.endTime && it.startTime <= curTime
        }
    }

    fun appendShowedId(id: String) {
        if (TextUtils.isEmpty(id)) {
            return
        }

        val json = mSp.getString(SPLASH_AD_SHOWED_IDS, "")

        // The first id is written as a JSON array, so it can later be read back either as a
        // LinkedHashSet or as a List.
        if (TextUtils.isEmpty(json)) {
            mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(listOf(id))).apply()
            return
        }

        // Reading the array into a LinkedHashSet collapses duplicates, so re-adding an id already
        // present does not grow the list.
        val ids = Gson().fromJson<LinkedHashSet<String>>(
            json, object : TypeToken<LinkedHashSet<String>>() {}.type
        )

        // Covers a stored "[]", which Gson reads as an empty set, or a stored JSON null, which it
        // reads as null.
        if (ids.isNullOrEmpty()) {
            mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(listOf(id))).apply()
            return
        }

        ids.add(id)

        // Caps the history at 20 ids and drops the oldest by insertion order: with 20 stored,
        // adding a 21st new id removes the first one.
        if (ids.size > 20) {
            val idsTaken = ids.toList().takeLast(20)
            mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(idsTaken)).apply()
        } else {
            mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(ids))
                .putString(SPLASH_AD_LAST_SHOWED_ID, id).apply()
        }
    }

    fun getSplashAd(): SplashAd? {
        // Any exception, such as stored JSON that no longer parses, yields null, so the caller
        // gets no ad.
        return try {
            // The returns inside this inline let leave getSplashAd directly; null comes only when
            // the in-time list is missing or empty.
            getInShowTimeSplashAds()?.let { validAds ->
                if (validAds.isNotEmpty()) {
                    val json = mSp.getString(SPLASH_AD_SHOWED_IDS, "")
                    val isEmpty = TextUtils.isEmpty(json)

                    if (isEmpty) {
                        return validAds[0]
                    }

                    // appendShowedId writes the set as a JSON array, so it reads back here as a
                    // List in the same order.
                    val ids = Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
                    if (ids != null && ids.isNotEmpty()) {
                        // Ads keep the stored server order, so the earliest-listed unseen ad wins.
                        val notShowedAds = validAds.filter { ad ->
                            !ids.contains(ad.id)
                        }
                        if (notShowedAds.isNotEmpty()) {
                            return notShowedAds[0]
                        }

                        // Every ad was shown already: rotate to the one after the last shown
                        val lastShowedId = mSp.getString(SPLASH_AD_LAST_SHOWED_ID, "")
                        if (TextUtils.isEmpty(lastShowedId)) {
                            return validAds[0]
                        }

                        val index =
                            validAds.indexOfFirst {
                                TextUtils.equals(
                                    it.id,
                                    lastShowedId
                                )
                            }

                        // Wraps around: with ads [A, B, C] all shown, last shown B gives C, last
                        // shown C gives A, and a last id no longer in the list gives A.
                        return if (index == -1 || index == validAds.size - 1) {
                            validAds[0]
                        } else {
                            validAds[index + 1]
                        }
                    }

                    return validAds[0]
                }

                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs asynchronously and returns nothing. Only a successful response changes the stored list,
     * and null data in it clears the list. A failure is only logged, so the previous list stays in
     * place.
     */
    fun fetchSplashAd() {
        val dataParam = LanguageParam(AppUtil.getLanguage())
        val baseRequest = BaseParam(dataParam)
        SimpleRetrofitClient.createService(MiscService::class.java).fetchSplashAd2(baseRequest)
            .enqueue(object : ResultCallback<ApiResponse<List<SplashAd>>>() {
                override fun onSucceed(response: ApiResponse<List<SplashAd>>?) {
                    if (response?.isSuccess == true) {
                        setSplashAd(response.data)
                        cacheAdImage(response.data)
                    }
                }

                override fun onFailed(error: String?) {
                    Logger2.logError("ad", error)
                }
            })
    }

    private fun cacheAdImage(data: List<SplashAd>?) {
        val curTime = System.currentTimeMillis()
        // Skips ads that have already ended but downloads ads whose start time is still ahead.
        data?.filter { curTime < it.endTime }?.forEach {
            FileDownloader.instance.download(
                it.imageUrl, AppDirs.getSplashAdCachePath(), true
            )
        }
    }

    fun getCachedSplashAd(): SplashAd? {
        // Returns the ad chosen by getSplashAd with imageUrl replaced by the local file path, or
        // null if that image has not been downloaded yet; no other ad is tried. Changing imageUrl
        // here leaves the stored JSON as it was, because the object was freshly parsed.
        return getSplashAd()?.run {
            val folder = AppDirs.getSplashAdCachePath()
            // The file name is derived from the URL as FileDownloader names it and looked up in the
            // folder passed to FileDownloader.
            val saveFileName = DownloadUtils.getFileName(imageUrl, false, true)
            val local = File(folder, saveFileName)

            if (local.exists()) {
                imageUrl = local.absolutePath
                this
            } else {
                null
            }
        }
    }
}
