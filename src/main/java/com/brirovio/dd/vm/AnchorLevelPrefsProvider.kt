package com.brirovio.dd.vm

import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

/**
 * Mode 0 is private; through lazy, the file opens on first access.
 */
internal object AnchorLevelPrefsProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences =
        MainApplication.getInstance().getSharedPreferences("anchor_level_config", 0)
}
