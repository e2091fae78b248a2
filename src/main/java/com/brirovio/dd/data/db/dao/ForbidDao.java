/*
 * Room DAO that stores chat-ban records per user and live room, counts them from a point in time
 * and purges old ones.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.LiveForbidRecord;

/**
 * Chat bans of a user in a live room, kept for LiveForbidRecordManager.
 */
@Dao
public interface ForbidDao {

    /**
     * A record with an existing primary key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LiveForbidRecord record);

    /**
     * since is inclusive: a ban stamped exactly at since is counted.
     */
    @Query("SELECT COUNT(*) FROM live_forbid_record WHERE uid = :uid AND live_id = :liveId AND time >= :since")
    int count(long uid, long liveId, long since);

    /**
     * Purges records of all users and rooms older than time.
     */
    @Query("DELETE FROM live_forbid_record WHERE time < :time")
    void deleteBefore(long time);
}
