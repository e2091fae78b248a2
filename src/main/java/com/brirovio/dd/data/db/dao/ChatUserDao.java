/*
 * Room access to chat_user, the peer profiles that ChatInfoDao joins onto messages by id.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.ChatUser;

import java.util.List;

@Dao
public interface ChatUserDao {

    /**
     * A user already stored under the same id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatUser... users);

    @Update
    void update(ChatUser... users);

    @Delete
    void delete(ChatUser... users);

    @Query("DELETE FROM chat_user")
    void deleteAll();

    /**
     * Null when the user is not stored.
     */
    @Query("SELECT * FROM chat_user WHERE id = :uid")
    ChatUser findById(long uid);

    /**
     * There is no ORDER BY, so the order of pages is whatever SQLite returns.
     */
    @Query("SELECT * FROM chat_user LIMIT :limit OFFSET :offset")
    List<ChatUser> findAll(int offset, int limit);
}
