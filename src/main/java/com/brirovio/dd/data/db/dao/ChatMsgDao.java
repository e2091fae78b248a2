package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.ChatMsg;

@Dao
public interface ChatMsgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ChatMsg msg);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChatMsg... msgs);

    @Update
    void update(ChatMsg... msgs);

    @Delete
    void delete(ChatMsg... msgs);

    @Query("DELETE FROM chat_msg")
    void deleteAll();

    @Query("DELETE FROM chat_msg WHERE uid = :uid")
    void deleteAllByUid(long uid);

    @Query("SELECT * FROM chat_msg WHERE id = :id")
    ChatMsg findById(long id);

    /**
     * Marks every message of the conversation with uid (ChatViewModel passes the peer's uid).
     */
    @Query("UPDATE chat_msg SET is_read = :isRead WHERE uid = :uid")
    void updateRead(long uid, boolean isRead);

    /**
     * The client message id of an outgoing message is its send time (ChatViewModel.saveSelfMessage).
     */
    @Query("UPDATE chat_msg SET state = :state WHERE time = :clientMsgId")
    void updateState(long clientMsgId, int state);
}
