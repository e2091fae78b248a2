/*
 * Room DAO that replaces, lists and clears the IM settings rows.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.IMSettings;

import java.util.List;

/**
 * The im_settings table; IMSettingsDaoImpl shows the generated form.
 */
@Dao
public interface SettingsDao {

    /**
     * A row with an existing primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(IMSettings... settings);

    @Query("DELETE from im_settings")
    void deleteAll();

    /**
     * Returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM im_settings")
    List<IMSettings> getAll();
}
