/*
 * A Room entity in the local_footprint table with a setter for every field, so a caller builds a
 * record by setting ownUid, uid and time before inserting it. ownUid maps to the column own_uid;
 * the other fields keep their names as column names.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A visit to a user's profile, kept on the device: who visited (ownUid), whom (uid) and when.
 */
@Entity(tableName = "local_footprint")
public class LocalFootprint {
    /**
     * An int key, where the other entities here use long; Room fills it in on insert while it is
     * still 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "own_uid")
    private long ownUid;
    private long uid;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOwnUid() {
        return ownUid;
    }

    public void setOwnUid(long ownUid) {
        this.ownUid = ownUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
