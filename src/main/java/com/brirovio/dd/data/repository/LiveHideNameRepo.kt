/*
 * Stores one hide-name flag in the private preferences file hide_name_config.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class LiveHideNameRepo {
    companion object {
        const val HIDE_NAME_CONFIG = "hide_name_config"
        const val HIDE_NAME = "hide_name"
    }

    fun recordHideName(hideName: Boolean) {
        val edit = mPreferences.edit()
        edit.putBoolean(HIDE_NAME, hideName)
        edit.apply()
    }

    fun getHideName(): Boolean {
        // Reports true until a value has been recorded.
        return mPreferences.getBoolean(HIDE_NAME, true)
    }

    /**
     * Initialized in the constructor even though it is declared after the methods, so it is ready
     * before either method can run.
     */
    private var mPreferences: SharedPreferences =
        MainApplication.getInstance().getSharedPreferences(HIDE_NAME_CONFIG, Context.MODE_PRIVATE)
}
