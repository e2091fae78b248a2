package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user muted in a live room, kept on the device from the time of the mute.
 */
@Entity(tableName = "live_forbid_record")
public class LiveForbidRecord {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long uid;
    @ColumnInfo(name = "live_id")
    private long liveId;
    private long time;

    public LiveForbidRecord(long uid, long liveId, long time) {
        this.uid = uid;
        this.liveId = liveId;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public long getLiveId() {
        return liveId;
    }

    public long getTime() {
        return time;
    }
}
