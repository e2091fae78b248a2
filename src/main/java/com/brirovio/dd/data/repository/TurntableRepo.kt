/*
 * Records, per user id, a true flag in the private "turntable_config" preferences, and reads it
 * back.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class TurntableRepo {

    private var mPreferences: SharedPreferences


    init {
        mPreferences = MainApplication.getInstance().getSharedPreferences(
            TURNTABLE_CONFIG,
            Context.MODE_PRIVATE
        )
    }

    /**
     * For example, uid 42 writes key "turntable_more_click_42". Nothing here sets the flag back to
     * false.
     */
    fun recordFirebaseEvent(uid:Long) {
        val editor = mPreferences.edit()
        editor.putBoolean(TURNTABLE_MORE_CLICK + "_" + uid, true)
        editor.apply()
    }
    /**
     * Returns false for any uid that was never recorded.
     */
    fun getFirebaseEvent(uid:Long) :Boolean {
        return mPreferences.getBoolean(TURNTABLE_MORE_CLICK + "_" + uid, false)
    }


    companion object {
        const val TURNTABLE_CONFIG = "turntable_config"
        const val TURNTABLE_MORE_CLICK = "turntable_more_click"
    }

}
