/*
 * Passes footprint reads and writes for an owner id straight to FootprintDao from the app
 * database. It adds the current time to the count and paging queries. Every call runs on the
 * caller's thread, because the repo does no threading of its own.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.AppDatabase
import com.brirovio.dd.data.db.dao.FootprintDao
import com.brirovio.dd.data.model.LocalFootprint

class FootprintRepo {
    private val dao: FootprintDao = AppDatabase.getInstance().footprintDao()

    fun loadCount(ownId: Long): Int {
        return dao.countRecent(ownId, System.currentTimeMillis())
    }

    fun load(ownId: Long, uid: Long): Int {
        return dao.findId(ownId, uid)
    }

    /**
     * offset and limit pass through unchanged for paging.
     */
    fun loadAll(ownId: Long, offset: Int, limit: Int): List<LocalFootprint> {
        return dao.loadAll(ownId, System.currentTimeMillis(), offset, limit)
    }

    fun update(localFootprint: LocalFootprint) {
        dao.update(localFootprint)
    }

    fun save(localFootprint: LocalFootprint) {
        dao.insertAll(localFootprint)
    }

    fun delete(ownId: Long) {
        dao.deleteByOwner(ownId)
    }
}
