package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.User;

/**
 * The signed-in user's row; AppDatabase has no other DAO for its User entity.
 */
@Dao
public interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(User user);

    @Query("SELECT * FROM user LIMIT 1")
    User loadUser();

    @Query("DELETE FROM user")
    void deleteAllUsers();
}
