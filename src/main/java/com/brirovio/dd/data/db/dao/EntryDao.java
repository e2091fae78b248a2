package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;

/**
 * DAO of the live_entry_record table. No code reads or writes that table yet.
 */
@Dao
public interface EntryDao {
}
