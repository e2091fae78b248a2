/*
 * Saves and returns one live-room password per user, keyed by the current user's uid in the
 * private preferences file live_room_pwd_config.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager

class LiveRoomPwdRepo {
    companion object {
        const val LIVE_ROOM_PWD_CONFIG = "live_room_pwd_config"
        const val LIVE_ROOM_PWD = "live_room_pwd"
    }

    /**
     * Fetched once on first use, so this instance keeps using that user's uid even if UserManager
     * later holds another user.
     */
    private val user: User by lazy {
        UserManager.getInstance().user
    }

    private var mPreferences: SharedPreferences =
        MainApplication.getInstance().getSharedPreferences(
            LIVE_ROOM_PWD_CONFIG, Context.MODE_PRIVATE
        )

    fun savePwd(pwd: String) {
        val edit = mPreferences.edit()
        // The '+' is part of the key text, so uid 42 gives the key live_room_pwd+42.
        edit.putString("$LIVE_ROOM_PWD+${user.uid}", pwd)
        edit.apply()
    }

    fun getPwd(): String? {
        // Returns an empty string when no password was saved for this uid.
        return mPreferences.getString("$LIVE_ROOM_PWD+${user.uid}", "")
    }
}
