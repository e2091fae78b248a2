/*
 * Maps ranks and styles (noble and VIP levels, dress-up quality, bullet-screen, entry and anchor
 * levels, notification styles) to drawable resource ids, and serves remote chat-bubble and
 * free-gift images from one shared in-memory bitmap LRU. setBubbleBackground asks loadBubble for a
 * level; loadBubble checks the cache, then resolves the level's remote path from the bubbles map
 * to a downloaded file and decodes it. If the map has no path, loadBubble requests one fetch
 * through AppConfsRepo, and bubblesFetching blocks further requests until setBubbles,
 * resetBubbleFetching or clearCache resets it. Bitmaps carrying a nine-patch chunk are wrapped as
 * NinePatchDrawable so they stretch. Several mappings return 0 when no drawable applies.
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
import android.widget.TextView

import com.dream.like.lite.R
import com.en.download.util.DownloadUtils
import com.brirovio.dd.util.ninepatch.NinePatchChunk
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.im.payload.live.LiveNotification
import com.brirovio.dd.data.model.DressUp
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.Vip
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.storage.AppDirs

import java.io.File

object LiveDrawables {

    /**
     * Exposes the object as a static field so Java callers can write LiveDrawables.instance.
     */
    @JvmField
    val instance = this

    /**
     * Bubble level, as a decimal string, to remote image path; null until setBubbles runs or after
     * clearCache, and while null every cache miss falls back to a fetch.
     */
    private var bubbles: Map<String, String>? = null
    /**
     * Set when a bubble fetch is requested, so repeated misses in loadBubble do not issue
     * duplicate requests.
     */
    private var bubblesFetching = false
    /**
     * Created on the first bubble fetch and reused for later ones.
     */
    private var appConfsRepo: AppConfsRepo? = null

    /**
     * A null argument falls back to the repo's bubbles; clearing the flag lets a later miss fetch
     * again.
     */
    fun setBubbles(values: Map<String, String>?) {
        this.bubbles = values ?: AppConfsRepo().bubbles
        this.bubblesFetching = false
    }

    // cache

    private val bitmapCache by lazy { BitmapLru(BitmapLru.getMemoryCacheSize(MainApplication.getInstance())) }

    private fun getCache() = bitmapCache

    /**
     * Dropping bubbles as well means the next uncached level finds no path and triggers a new
     * fetch.
     */
    fun clearCache() {
        getCache().evictAll()
        bubbles = null
        bubblesFetching = false
    }

    /**
     * Returns either a decoded Bitmap or an Int resource id, and setBubbleBackground tells them
     * apart with is-checks. Example: level 5 uncached with bubbles["5"] set, so the path is
     * resolved, decoded and stored under key "5". Keys share the cache with "free_gift_key" and
     * any key passed to updateCachedBitmap.
     */
    private fun loadBubble(level: Int): Any {
        var cached = getCache()[level.toString()]
        if (cached == null) {
            val path = bubbles?.get(level.toString())
            if (!TextUtils.isEmpty(path)) {
                // The remote path is resolved against the bubble cache directory, and only a
                // non-empty result is decoded.
                val downloadPath = DownloadUtils.getFilePath(path!!, AppDirs.getBubbleCachePath(), false)
                if (!TextUtils.isEmpty(downloadPath)) {
                    // BitmapFactory returns null when the file is missing or undecodable, leaving
                    // cached null.
                    cached = BitmapFactory.decodeFile(downloadPath)
                }
            } else if (!bubblesFetching) {
                // The flag is raised before the request so the path is taken at most once until it
                // is reset.
                bubblesFetching = true
                if (appConfsRepo == null) {
                    appConfsRepo = AppConfsRepo()
                }
                appConfsRepo!!.fetchBubble()
            }
            // Only successful decodes are stored, so a failed level is retried on the next call.
            if (cached != null) {
                getCache().put(level.toString(), cached)
            }
        }
        // Until a bitmap is available the plain vip0 bubble is shown.
        return cached ?: R.drawable.bg_vip0
    }

    /**
     * A plain image has no chunk, so isNinePatchChunk fails and it becomes a BitmapDrawable. A
     * parsed chunk supplies the padding that insets the TextView text, and a parse failure falls
     * back to an unstretched BitmapDrawable.
     */
    private fun toDrawable(bmp: Bitmap, context: Context): Drawable {
        val chunk = bmp.ninePatchChunk
        return if (NinePatch.isNinePatchChunk(chunk)) try {
            val ninePatchChunk = NinePatchChunk.parse(chunk)
            NinePatchDrawable(
                context.resources,
                bmp,
                chunk,
                ninePatchChunk.padding ?: Rect(),
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            BitmapDrawable(context.resources, bmp)
        } else {
            BitmapDrawable(context.resources, bmp)
        }
    }

    // noble

    fun getNobleLiveFrame(style: Noble.Level): Int {
        // Only noble6 to noble8 have their own frames; every other level gets the count frame.
        return when (style) {
            Noble.Level.noble6 -> R.drawable.dialog_noble_guest_live_frame_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_guest_live_frame_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_guest_live_frame_king
            else -> R.drawable.dialog_noble_guest_live_frame_count
        }
    }

    fun getNobleProfileSkin(style: Noble.Level): Int {
        // Same split as the live frame: noble6 to noble8 distinct, the rest share the count skin.
        return when (style) {
            Noble.Level.noble6 -> R.drawable.dialog_noble_profile_skin_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_profile_skin_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_profile_skin_king
            else -> R.drawable.dialog_noble_profile_skin_count
        }
    }

    fun getNobleAvatar(style: Noble.Level): Int {
        // The when has no else, so it only compiles while it lists every Noble.Level; adding a
        // level requires a new branch here and in getNobleLogo.
        return when (style) {
            Noble.Level.noble1 -> R.drawable.dialog_noble_avatar_knight
            Noble.Level.noble2 -> R.drawable.dialog_noble_avatar_lord
            Noble.Level.noble3 -> R.drawable.dialog_noble_avatar_baron
            Noble.Level.noble4 -> R.drawable.dialog_noble_avatar_viscount
            Noble.Level.noble5 -> R.drawable.dialog_noble_avatar_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_avatar_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_avatar_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_avatar_king
        }
    }

    fun getNobleLogo(style: Noble.Level): Int {
        return when (style) {
            Noble.Level.noble1 -> R.drawable.dialog_noble_logo_knight
            Noble.Level.noble2 -> R.drawable.dialog_noble_logo_lord
            Noble.Level.noble3 -> R.drawable.dialog_noble_logo_baron
            Noble.Level.noble4 -> R.drawable.dialog_noble_logo_viscount
            Noble.Level.noble5 -> R.drawable.dialog_noble_logo_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_logo_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_logo_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_logo_king
        }
    }

    fun getNobleIncreaseBean(style: Noble.Level): Int {
        // noble1 and noble2 fall to the lord image.
        return when (style) {
            Noble.Level.noble3 -> R.drawable.dialog_noble_increase_bean_baron
            Noble.Level.noble4 -> R.drawable.dialog_noble_increase_bean_viscount
            Noble.Level.noble5 -> R.drawable.dialog_noble_increase_bean_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_increase_bean_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_increase_bean_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_increase_bean_king
            else -> R.drawable.dialog_noble_increase_bean_lord
        }
    }

    fun getNobleBubble(style: Noble.Level): Int {
        // noble1 and noble2 share the baron bubble with noble3.
        return when (style) {
            Noble.Level.noble3 -> R.drawable.dialog_noble_bubble_baron
            Noble.Level.noble4 -> R.drawable.dialog_noble_bubble_viscount
            Noble.Level.noble5 -> R.drawable.dialog_noble_bubble_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_bubble_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_bubble_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_bubble_king
            else -> R.drawable.dialog_noble_bubble_baron
        }
    }

    /**
     * noble1 to noble6 all get the marquis image.
     */
    fun getNobleSlProbability(style: Noble.Level): Int {
        return when (style) {
            Noble.Level.noble7 -> R.drawable.dialog_noble_sl_probability_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_sl_probability_king
            else -> R.drawable.dialog_noble_sl_probability_marquis
        }
    }

    /**
     * noble1 to noble4 all get the viscount skin.
     */
    fun getNobleBcSkin(style: Noble.Level): Int {
        return when (style) {
            Noble.Level.noble5 -> R.drawable.dialog_noble_bc_skin_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_bc_skin_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_bc_skin_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_bc_skin_king
            else -> R.drawable.dialog_noble_bc_skin_viscount
        }
    }

    fun getNobleCar(style: Noble.Level): Int {
        return when (style) {
            Noble.Level.noble7 -> R.drawable.dialog_noble_car_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_car_king
            else -> R.drawable.dialog_noble_car_marquis
        }
    }

    /**
     * noble1 and noble2 share the baron entry effect with noble3.
     */
    fun getNobleEntryEffect(style: Noble.Level): Int {
        return when (style) {
            Noble.Level.noble3 -> R.drawable.dialog_noble_entry_effect_baron
            Noble.Level.noble4 -> R.drawable.dialog_noble_entry_effect_viscount
            Noble.Level.noble5 -> R.drawable.dialog_noble_entry_effect_count
            Noble.Level.noble6 -> R.drawable.dialog_noble_entry_effect_marquis
            Noble.Level.noble7 -> R.drawable.dialog_noble_entry_effect_duke
            Noble.Level.noble8 -> R.drawable.dialog_noble_entry_effect_king
            else -> R.drawable.dialog_noble_entry_effect_baron
        }
    }

    fun getNobleGuestLiveBg(style: Noble.Level): Int {
        // 0 tells callers noble1 to noble4 have no guest-live background.
        return when (style) {
            Noble.Level.noble5 -> R.drawable.noble_guestlive_count
            Noble.Level.noble6 -> R.drawable.noble_guestlive_marquis
            Noble.Level.noble7 -> R.drawable.noble_guestlive_duke
            Noble.Level.noble8 -> R.drawable.noble_guestlive_king
            else -> 0
        }
    }

    // noble adornment, falling back to the vip one
    fun getNobleVipBackground(level: String, vipLevel: Vip.Level?): Int {
        // A non-blank level must be an exact Noble.Level name, since valueOf throws
        // IllegalArgumentException otherwise. Below noble5 the VIP adornment is used; "noble3"
        // with vip2 gives vip2_adornment.
        return if (!level.isBlank()) {
            when (Noble.Level.valueOf(level)) {
                Noble.Level.noble5 -> R.drawable.noble_count_adornment
                Noble.Level.noble6 -> R.drawable.noble_marquis_adornment
                Noble.Level.noble7 -> R.drawable.noble_duke_adornment
                Noble.Level.noble8 -> R.drawable.noble_king_adornment
                else -> getVipAdornment(vipLevel)
            }
        } else {
            getVipAdornment(vipLevel)
        }
    }

    // dress up

    fun getDressUpQualityBg(quality: String): Int {
        // Matches the exact, case-sensitive enum name; any other string gives 0, as in the two
        // methods below.
        return when (quality) {
            DressUp.Quality.SSR.name -> R.drawable.shape_dress_up_ssr_bg
            DressUp.Quality.SR.name -> R.drawable.shape_dress_up_sr_bg
            DressUp.Quality.R.name -> R.drawable.shape_dress_up_r_bg
            DressUp.Quality.N.name -> R.drawable.shape_dress_up_n_bg
            else -> 0
        }
    }

    fun getDressUpQualityDialogBg(quality: String): Int {
        return when (quality) {
            DressUp.Quality.SSR.name -> R.drawable.shape_dress_up_ssr_bg_dlg
            DressUp.Quality.SR.name -> R.drawable.shape_dress_up_sr_bg_dlg
            DressUp.Quality.R.name -> R.drawable.shape_dress_up_r_bg_dlg
            DressUp.Quality.N.name -> R.drawable.shape_dress_up_n_bg_dlg
            else -> 0
        }
    }

    fun getDressUpQualityIcon(quality: String): Int {
        return when (quality) {
            DressUp.Quality.SSR.name -> R.drawable.ic_ssr
            DressUp.Quality.SR.name -> R.drawable.ic_sr
            DressUp.Quality.R.name -> R.drawable.ic_r
            DressUp.Quality.N.name -> R.drawable.ic_n
            else -> 0
        }
    }

    // vip
    private fun getVipAdornment(level: Vip.Level?): Int {
        // Null and every level other than vip1 and vip2 give 0, meaning no adornment.
        if (level == null) return 0
        return when (level) {
            Vip.Level.vip1 -> R.drawable.vip1_adornment
            Vip.Level.vip2 -> R.drawable.vip2_adornment
            else -> 0
        }
    }

    //region====super luck
    fun getLiveNotifyBackground(style: LiveNotification.Style): Int {
        // Exhaustive over LiveNotification.Style, as is getLiveNotifyIcon.
        return when (style) {
            LiveNotification.Style.TIMES_500 -> R.drawable.live_notify_bg_500times
            LiveNotification.Style.RED_PACK -> R.drawable.live_notify_bg_redpack
            LiveNotification.Style.SUPER_LUCK -> R.drawable.live_notify_bg_sl
        }
    }

    fun getLiveNotifyIcon(style: LiveNotification.Style): Int {
        return when (style) {
            LiveNotification.Style.TIMES_500 -> R.drawable.live_notify_ic_500times
            LiveNotification.Style.RED_PACK -> R.drawable.live_notify_ic_redpack
            LiveNotification.Style.SUPER_LUCK -> R.drawable.live_notify_ic_sl
        }
    }
    //endregion

    fun getFreeGiftBitmap(): Bitmap {
        // The bitmap comes from the configured free-gift path when that file exists, else from the
        // bundled icon. Either result is cached under "free_gift_key", so the bundled icon stays
        // in use until eviction or clearCache even after the remote file arrives.
        var cached = getCache()["free_gift_key"]
        if (cached == null) {
            val freeGift = AppConfsRepo().confs.freeGiftMeta
            if (!TextUtils.isEmpty(freeGift)) {
                val downloadPath =
                    DownloadUtils.getFilePath(freeGift, AppDirs.getFreeGiftPath(), false)
                if (!TextUtils.isEmpty(downloadPath) && File(downloadPath).exists()) {
                    cached = BitmapFactory.decodeFile(downloadPath)
                }
            }
            if (cached == null) {
                cached = BitmapFactory.decodeResource(
                    MainApplication.getInstance().resources,
                    R.drawable.ic_live_free_gift
                )
            }
            getCache().put("free_gift_key", cached!!)
        }
        return cached
    }

    fun getCachedBitmap(key: String): Bitmap? {
        // This key is routed through getFreeGiftBitmap so an evicted entry is rebuilt; other keys
        // simply return null when absent.
        return if (key == "free_gift_key") {
            getFreeGiftBitmap()
        } else {
            getCache()[key]
        }
    }

    fun updateCachedBitmap(key: String, bitmap: Bitmap?) {
        // update only when cached
        if (getCache()[key] == null) return
        if (bitmap != null) {
            getCache().put(key, bitmap)
        }
    }

    // cache end

    // bubble background

    fun resetBubbleFetching() {
        // Lets the next uncached bubble level request the map again.
        bubblesFetching = false
    }

    fun setBubbleBackground(tv: TextView, level: Int) {
        // Negative levels use fixed resources: -3 the mystery bubble, -1 and -2 the vip0 bubble;
        // all others go through loadBubble.
        when (level) {
            -3 -> tv.setBackgroundResource(R.drawable.bg_pub_mystery)
            -1, -2 -> tv.setBackgroundResource(R.drawable.bg_vip0)
            else -> {
                val res = loadBubble(level)
                if (res is Bitmap) {
                    tv.background = toDrawable(res, tv.context)
                } else if (res is Int) {
                    tv.setBackgroundResource(res)
                } else {
                    tv.setBackgroundResource(R.drawable.bg_vip0)
                }
            }
        }
    }

    // bullet screen
    fun getBulletScreenBackground(level: Int, vip: Boolean, noble: Boolean): Int {
        // The noble flag wins over vip. Noble levels 4 to 8 have their own backgrounds, VIP level
        // 2 means svip, and plain levels group as 6 to 8, 2 to 5, 1 and 0; level 3 without vip or
        // noble gives bg_bullet_screen_level2.
        if (noble) {
            return when (level) {
                8 -> R.drawable.bg_bullet_screed_noble_king
                7 -> R.drawable.bg_bullet_screed_noble_duke
                6 -> R.drawable.bg_bullet_screed_noble_marquis
                5 -> R.drawable.bg_bullet_screed_noble_count
                4 -> R.drawable.bg_bullet_screed_noble_viscount
                else -> R.drawable.bg_62000000_r12
            }
        } else if (vip) {
            return when (level) {
                2 -> R.drawable.bg_bullet_screen_svip
                else -> R.drawable.bg_bullet_screen_vip
            }
        } else {
            return when (level) {
                8, 7, 6 -> R.drawable.bg_bullet_screen_level6
                5, 4, 3, 2 -> R.drawable.bg_bullet_screen_level2
                1 -> R.drawable.bg_bullet_screen_level1
                0 -> R.drawable.bg_bullet_screen_high
                else -> R.drawable.bg_62000000_r12
            }
        }
    }

    fun getBulletScreenEx(level: Int, noble: Boolean): Int {
        // 0 means no extra decoration: only noble levels 4 to 8 and plain levels 3 to 8 get one.
        return if (noble) {
            return when (level) {
                8 -> R.drawable.bullet_screen_ex_noble_king
                7 -> R.drawable.bullet_screen_ex_noble_duke
                6 -> R.drawable.bullet_screen_ex_noble_marquis
                5 -> R.drawable.bullet_screen_ex_noble_count
                4 -> R.drawable.bullet_screen_ex_noble_viscount
                else -> 0
            }
        } else {
            return when (level) {
                8 -> R.drawable.bullet_screen_ex8
                7 -> R.drawable.bullet_screen_ex7
                6 -> R.drawable.bullet_screen_ex6
                5 -> R.drawable.bullet_screen_ex5
                4 -> R.drawable.bullet_screen_ex4
                3 -> R.drawable.bullet_screen_ex3
                else -> 0
            }
        }
    }

    // live
    fun getLiveEnterBackground(level: Int): Int {
        // Levels 1 to 8 map one step up, so level 4 gives bg_live_enter5; 11 to 16 are noble
        // entries, and 0, 9, 10 or anything else gives bg_live_enter1.
        return when (level) {
            1 -> R.drawable.bg_live_enter2
            2 -> R.drawable.bg_live_enter3
            3 -> R.drawable.bg_live_enter4
            4 -> R.drawable.bg_live_enter5
            5 -> R.drawable.bg_live_enter6
            6 -> R.drawable.bg_live_enter7
            7 -> R.drawable.bg_live_enter8
            8 -> R.drawable.bg_live_enter9
            11 -> R.drawable.bg_live_entry_baron
            12 -> R.drawable.bg_live_entry_viscount
            13 -> R.drawable.bg_live_entry_count
            14 -> R.drawable.bg_live_entry_marquis
            15 -> R.drawable.bg_live_entry_duke
            16 -> R.drawable.bg_live_entry_king
            else -> R.drawable.bg_live_enter1
        }
    }

    fun getLiveEntryNobleMedal(level: Int): Int {
        // Only the noble entry levels 11 to 16 carry a medal; all others give 0.
        return when (level) {
            11 -> R.drawable.ic_live_entry_noble_medal_baron
            12 -> R.drawable.ic_live_entry_noble_medal_viscount
            13 -> R.drawable.ic_live_entry_noble_medal_count
            14 -> R.drawable.ic_live_entry_noble_medal_marquis
            15 -> R.drawable.ic_live_entry_noble_medal_duke
            16 -> R.drawable.ic_live_entry_noble_medal_king
            else -> 0
        }
    }

    fun getGiftBackground(type: Int): Int {
        // Types 1 and 2 get VIP backgrounds; any other type is normal.
        return when (type) {
            1 -> R.drawable.bg_gift_vip1
            2 -> R.drawable.bg_gift_vip2
            else -> R.drawable.bg_gift_normal
        }
    }

    fun getGiftMysteryBackground(): Int = R.drawable.bg_gift_mystery

    fun getAnchorLevelBackground(level: Int, isNormal: Boolean): Int {
        // Levels fall into buckets of ten, and negatives land in the first. isNormal changes the
        // result only from 40 up: level 45 gives bg_anchor_level_5, or bg_anchor_level_profile_5
        // when isNormal is false.
        return when {
            level < 10 -> R.drawable.bg_anchor_level_1
            level < 20 -> R.drawable.bg_anchor_level_2
            level < 30 -> R.drawable.bg_anchor_level_3
            level < 40 -> R.drawable.bg_anchor_level_4
            level < 50 -> if (isNormal) R.drawable.bg_anchor_level_5 else R.drawable.bg_anchor_level_profile_5
            level < 60 -> if (isNormal) R.drawable.bg_anchor_level_6 else R.drawable.bg_anchor_level_profile_6
            else -> if (isNormal) R.drawable.bg_anchor_level_7 else R.drawable.bg_anchor_level_profile_7
        }
    }

    fun getAnchorLevelIcon(level: Int): Int {
        // Uses the same ten-level buckets as getAnchorLevelBackground, with 60 and above sharing
        // the last icon.
        return when {
            level < 10 -> R.drawable.ic_anchor_level_1
            level < 20 -> R.drawable.ic_anchor_level_2
            level < 30 -> R.drawable.ic_anchor_level_3
            level < 40 -> R.drawable.ic_anchor_level_4
            level < 50 -> R.drawable.ic_anchor_level_5
            level < 60 -> R.drawable.ic_anchor_level_6
            else -> R.drawable.ic_anchor_level_7

        }
    }

    fun getAnchorLevelShadow(level: Int): Int {
        // Levels below 40 have no shadow (0); 40 to 59 use the first shadow.
        return when {
            level < 40 -> 0
            level < 60 -> R.drawable.bg_anchor_level_shadow_1
            else -> R.drawable.bg_anchor_level_shadow_2
        }
    }

}
