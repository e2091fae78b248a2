/*
 * Room entity for the live_entry_record table; each row holds only its id.
 */
package com.brirovio.dd.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "live_entry_record")
public class LiveEntryRecord {
    /**
     * Room assigns the id on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
}
