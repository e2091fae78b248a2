package com.brirovio.dd.vm

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

/**
 * Through lazy, the file opens on first access.
 */
internal object AnchorLevelPrefsProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences =
        MainApplication.getInstance().getSharedPreferences("anchor_level_config", Context.MODE_PRIVATE)
}
