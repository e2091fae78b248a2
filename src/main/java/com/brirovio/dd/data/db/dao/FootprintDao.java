/*
 * Room queries on one owner's local_footprint rows. Counting and listing apply the RECENT filter,
 * while findId and deleteByOwner ignore a footprint's age.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.LocalFootprint;

import java.util.List;

/**
 * Only footprints of the last RECENT_MS count and are listed.
 */
@Dao
public interface FootprintDao {

    /**
     * 30 days in milliseconds, 2,592,000,000, which is beyond int range and needs the long
     * literal.
     */
    long RECENT_MS = 30L * 24 * 60 * 60 * 1000;

    /**
     * The caller passes now: with now 3,000,000,000 only rows with time above 408,000,000 count.
     */
    String RECENT = " WHERE own_uid = :ownId AND time > :now - " + RECENT_MS;

    @Query("SELECT COUNT(*) FROM local_footprint" + RECENT)
    int countRecent(long ownId, long now);

    /**
     * 0 when the owner has no footprint of uid.
     */
    @Query("SELECT id FROM local_footprint WHERE own_uid = :ownId AND uid = :uid LIMIT 1")
    int findId(long ownId, long uid);

    /**
     * Newest first, paged by offset and limit.
     */
    @Query("SELECT * FROM local_footprint" + RECENT + " ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<LocalFootprint> loadAll(long ownId, long now, int offset, int limit);

    @Update
    void update(LocalFootprint footprint);

    /**
     * With no conflict strategy, Room's default aborts, so inserting an id that is already stored
     * fails.
     */
    @Insert
    void insertAll(LocalFootprint... footprints);

    @Query("DELETE FROM local_footprint WHERE own_uid = :ownId")
    void deleteByOwner(long ownId);
}
