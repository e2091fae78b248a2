/*
 * Keeps one visitor count in the private "relation_count" preferences, looking the preferences up
 * again through the application instance on every read, write and delete.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import com.brirovio.dd.MainApplication

class RelationCountRepo {

    private val NAME = "relation_count"
    private val VISITOR = "visitor"

    /**
     * Reads 0 before any write and after delete.
     */
    var visitorCount : Long
            get() {
                val sharedPreferences = MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
                return sharedPreferences.getLong(VISITOR, 0);
            }
            set(value) {
                MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(VISITOR, value).apply();
            }

    /**
     * Clears every key in the file, not only the visitor count.
     */
    fun delete() {
        MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }


}
