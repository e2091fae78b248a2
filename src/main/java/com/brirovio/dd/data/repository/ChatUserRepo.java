/*
 * Stores and queries chat users through ChatUserDao, keyed by uid, with the full list read in
 * pages.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.ChatUserDao;
import com.brirovio.dd.data.model.ChatUser;

import java.util.List;

public class ChatUserRepo {

    private ChatUserDao mDao;

    public ChatUserRepo() {
        mDao = AppDatabase.getInstance().chatUserDao();
    }

    public void delete(ChatUser... chatUser) {
        mDao.delete(chatUser);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public ChatUser load(long uid) {
        return mDao.findById(uid);
    }

    public List<ChatUser> loadAll(int offset, int limit) {
        // offset and limit reach the DAO unchanged.
        return mDao.findAll(offset, limit);
    }

    public void save(ChatUser... chatUser) {
        mDao.insert(chatUser);
    }

    public void update(ChatUser... chatUser) {
        mDao.update(chatUser);
    }
}
