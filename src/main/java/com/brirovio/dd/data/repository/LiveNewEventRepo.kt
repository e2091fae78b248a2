/*
 * Remembers whether the new-event tip was recorded for each app version name, using the version
 * name itself as the preference key.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.param.BaseParam

class LiveNewEventRepo {
    companion object {
        const val NEW_EVENT_CONFIG = "new_event_config"
    }

    private var mPreferences: SharedPreferences =
        MainApplication.getInstance().getSharedPreferences(NEW_EVENT_CONFIG, Context.MODE_PRIVATE)

    /**
     * Writes true under the current version name; entries left under older version names stay in
     * the file and are no longer read.
     */
    fun recordNewEventTips() {
        val edit = mPreferences.edit()
        edit.putBoolean(BaseParam.sVersionName, true)
        edit.apply()
    }

    /** False until recordNewEventTips is called under the same version name. */
    val newEventTips: Boolean
        get() = mPreferences.getBoolean(BaseParam.sVersionName, false)
}
