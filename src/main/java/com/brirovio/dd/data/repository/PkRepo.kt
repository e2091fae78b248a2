/*
 * Stores and reads back PK values in the private "pk_config" shared preferences: a state code, two
 * wall-clock start times and a duration. Each record or clear method writes one key through
 * apply(), and the matching property reads it back with a fixed default. Nothing ties the values
 * together, so callers decide the order of the record and clear calls.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class PkRepo {


    /**
     * Fetched once when the repo is built, so the application instance must already exist at that
     * point.
     */
    private var mPreferences: SharedPreferences = MainApplication.getInstance().getSharedPreferences(PK_CONFIG, Context.MODE_PRIVATE)


    /**
     * Reads -1 while no state has ever been recorded.
     */
    val state: Int
        get() = mPreferences.getInt(STATE, -1)

    /**
     * Reads 0 until recordStartTime has run.
     */
    val startTime: Long
        get() = mPreferences.getLong(START_TIME, 0)

    /**
     * 开始pk时间
     */
    val startPkTime: Long
        get() = mPreferences.getLong(START_PK_TIME, 0)


    fun recordPkState(status: Int) {
        val editor = mPreferences.edit()
        editor.putInt(STATE, status)
        editor.apply()
    }


    /**
     * Stores the current time in epoch milliseconds.
     */
    fun recordStartTime() {
        val editor = mPreferences.edit()
        editor.putLong(START_TIME, System.currentTimeMillis())
        editor.apply()
    }


    fun recordStartPkTime() {
        val editor = mPreferences.edit()
        editor.putLong(START_PK_TIME, System.currentTimeMillis())
        editor.apply()
    }


    /**
     * Writes 0 instead of removing the key, so a cleared time and a never-set time both read as 0.
     */
    fun clearStartPkTime() {
        val editor = mPreferences.edit()
        editor.putLong(START_PK_TIME, 0)
        editor.apply()
    }


    /**
     * Stored as given; this class does not check or convert its unit.
     */
    fun recordDuration(duration: Long) {
        val editor = mPreferences.edit()
        editor.putLong(DURATION, duration)
        editor.apply()
    }

    val duration: Long
        get() = mPreferences.getLong(DURATION, 0)


    companion object {
        const val PK_CONFIG = "pk_config"
        const val STATE = "state"
        const val START_TIME = "start_time"
        const val START_PK_TIME = "start_pk_time"
        const val DURATION = "duration";
    }
}
