/*
 * Builds a fixed noble catalogue in memory. It has eight noble levels, each with a badge drawable
 * and a number, and nineteen privileges, each with a type, a localized title, an icon and a
 * localized description. fetchNobleData rebuilds the level list on every call. getNobleEquityData
 * builds the privilege list on its first call and then caches it in the instance. Titles and
 * descriptions come from the application's string resources at the moment the list is built.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import com.dream.like.lite.R
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleEquity

class NobleRepo {
    companion object {
        const val NOBLE_CONFIG = "noble_config"
    }

    /**
     * Replaced with a fresh list on each fetchNobleData call.
     */
    private var mNobles: ArrayList<Noble>? = null
    /**
     * Null until the first getNobleEquityData call; after that the same list instance is returned
     * each time, so any change a caller makes to it is seen by later callers.
     */
    private var mNobleEquitise: ArrayList<NobleEquity>? = null
    /**
     * Opened lazily on first access under the file name noble_config.
     */
    private val mPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(NOBLE_CONFIG, Context.MODE_PRIVATE)
    }

    /**
     * Resolves through the application context, so the text matches that context's locale at the
     * time of the call.
     */
    fun getString(id: Int): String {
        return MainApplication.getInstance().getString(id)
    }

    /**
     * Returns a new list on every call, ordered from the first level to the eighth. The third
     * constructor value rises with the level, from 3 for the first to 19 for the eighth.
     */
    fun fetchNobleData(): List<Noble> {
        mNobles = ArrayList()
        mNobles!!.add(Noble(Noble.Level.noble1, R.drawable.ic_noble_badge_knight, 3))
        mNobles!!.add(Noble(Noble.Level.noble2, R.drawable.ic_noble_badge_lord, 5))
        mNobles!!.add(Noble(Noble.Level.noble3, R.drawable.ic_noble_badge_baron, 7))
        mNobles!!.add(Noble(Noble.Level.noble4, R.drawable.ic_noble_badge_viscount, 9))
        mNobles!!.add(Noble(Noble.Level.noble5, R.drawable.ic_noble_badge_count, 11))
        mNobles!!.add(Noble(Noble.Level.noble6, R.drawable.ic_noble_badge_marquis, 13))
        mNobles!!.add(Noble(Noble.Level.noble7, R.drawable.ic_noble_badge_duke, 16))
        mNobles!!.add(Noble(Noble.Level.noble8, R.drawable.ic_noble_badge_king, 19))
        return mNobles!!
    }

    /**
     * Strings are looked up only when the list is first built, so this instance's cached titles
     * and descriptions do not follow a later language change.
     */
    fun getNobleEquityData(): ArrayList<NobleEquity> {
        if (mNobleEquitise == null) {
            mNobleEquitise = ArrayList()
            // Each entry is built the same way, as type, title string, icon drawable and
            // description string. The list keeps insertion order, so this entry comes first.
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.LOGO,
                    getString(R.string.noble_logo),
                    R.drawable.ic_noble_logo,
                    getString(R.string.noble_logo_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.GIFT,
                    getString(R.string.noble_gift),
                    R.drawable.ic_noble_gift,
                    getString(R.string.noble_gift_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.HEADWARE,
                    getString(R.string.noble_avatar),
                    R.drawable.ic_noble_avatar,
                    getString(R.string.noble_avatar_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.FORWARD,
                    getString(R.string.noble_audience_on_top),
                    R.drawable.ic_noble_audience_on_top,
                    getString(R.string.noble_audience_on_top_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.GOLDBEAN,
                    getString(R.string.noble_increase_bean),
                    R.drawable.ic_noble_increase_bean,
                    getString(R.string.noble_increase_bean_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.BUBBLE,
                    getString(R.string.noble_bubble),
                    R.drawable.ic_noble_bubble,
                    getString(R.string.noble_bubble_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.ENTRY,
                    getString(R.string.noble_entry_effect),
                    R.drawable.ic_noble_entry_effect,
                    getString(R.string.noble_entry_effect_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.BULLET,
                    getString(R.string.noble_free_bullet_chat),
                    R.drawable.ic_noble_free_bullet_chat,
                    getString(R.string.noble_free_bullet_chat_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.BULLET_SKIN,
                    getString(R.string.noble_free_bullet_chat_skin),
                    R.drawable.ic_noble_free_bullet_chat_skin,
                    getString(R.string.noble_free_bullet_chat_skin_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.GUEST,
                    getString(R.string.noble_guest_live_frame),
                    R.drawable.ic_noble_guest_live_frame,
                    getString(R.string.noble_guest_live_frame_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.PROFILE_SKIN,
                    getString(R.string.noble_profile_skin),
                    R.drawable.ic_noble_profile_skin,
                    getString(R.string.noble_profile_skin_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.KICK,
                    getString(R.string.noble_anti_kick),
                    R.drawable.ic_noble_anti_kick,
                    getString(R.string.noble_anti_kick_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.CAR,
                    getString(R.string.noble_car),
                    R.drawable.ic_noble_car,
                    getString(R.string.noble_car_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.FF_TOP,
                    getString(R.string.noble_list_on_top),
                    R.drawable.ic_noble_list_on_top,
                    getString(R.string.noble_list_on_top_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.SERVICE,
                    getString(R.string.noble_custom_service),
                    R.drawable.ic_noble_custom_service,
                    getString(R.string.noble_custom_service_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.CUSTOMER_TITLE,
                    getString(R.string.noble_custom_title),
                    R.drawable.ic_noble_custom_title1,
                    getString(R.string.noble_custom_title_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.MYSTERY,
                    getString(R.string.noble_mystery_man),
                    R.drawable.ic_noble_mystery_man,
                    getString(R.string.noble_mystery_man_desc)
                )
            )
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.MAIN_ENTRY,
                    getString(R.string.noble_personal_effect),
                    R.drawable.ic_noble_personal_effect,
                    getString(R.string.noble_personal_effect_desc)
                )
            )
            // Last of the nineteen entries; a new privilege must be added inside this null check,
            // or it never joins the cached list.
            mNobleEquitise!!.add(
                NobleEquity(
                    NobleEquity.Type.BRIGHT,
                    getString(R.string.noble_bright_number),
                    R.drawable.ic_noble_bright_number,
                    getString(R.string.noble_bright_number_desc)
                )
            )
        }
        // Non-null here, because on the first call the branch above fills it and later calls find
        // it already set.
        return mNobleEquitise!!
    }
}
