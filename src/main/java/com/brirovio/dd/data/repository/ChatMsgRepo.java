/*
 * Inserts, updates, deletes and loads chat messages through ChatMsgDao from the AppDatabase
 * singleton. Insert, update and delete take one or more messages as varargs.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.ChatMsgDao;
import com.brirovio.dd.data.model.ChatMsg;

/**
 * A message is looked up by its id alone, with no uid.
 */
public class ChatMsgRepo {

    private ChatMsgDao mDao;

    public ChatMsgRepo() {
        mDao = AppDatabase.getInstance().chatMsgDao();
    }

    public void delete(ChatMsg ... msgs) {
        mDao.delete(msgs);
    }

    public void deleteAll() {
        // No uid is given here; the uid-scoped deletion is the overload below.
        mDao.deleteAll();
    }

    public void deleteAll(long uid) {
        mDao.deleteAllByUid(uid);
    }

    public ChatMsg load(long id) {
        return mDao.findById(id);
    }

    public long save(ChatMsg msg) {
        return mDao.insert(msg);
    }

    public void save(ChatMsg ... msgs) {
        mDao.insertAll(msgs);
    }

    public void update(ChatMsg ... msgs) {
        mDao.update(msgs);
    }

    /**
     * The read flag is set for a whole uid, not for a single message.
     */
    public void updateRead(long uid, boolean isRead) {
        mDao.updateRead(uid, isRead);
    }

    /**
     * The message is addressed by its client message id, not by the row id that load takes.
     */
    public void updateState(long clientMsgId, int state) {
        mDao.updateState(clientMsgId, state);
    }
}
