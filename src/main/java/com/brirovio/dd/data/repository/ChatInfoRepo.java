/*
 * Read-only queries through ChatInfoDao for one user and peer, either paged by offset and limit or
 * unpaged.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.ChatInfoDao;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

public class ChatInfoRepo {

    private ChatInfoDao mDao;

    public ChatInfoRepo() {
        mDao = AppDatabase.getInstance().chatInfoDao();
    }

    /**
     * offset and limit reach the DAO unchanged; no bounds are checked here.
     */
    public List<ChatListInfo> loadChatListInfos(long uid, long peerUid, int offset, int limit) {
        return mDao.findChatListInfos(uid, peerUid, offset, limit);
    }

    public int loadUnreadCount(long uid, long peerUid) {
        return mDao.countUnread(uid, peerUid);
    }

    /**
     * Same query as loadChatListInfos, but without paging.
     */
    public List<ChatListInfo> loadAllChatListInfos(long uid, long peerUid) {
        return mDao.findAllChatListInfos(uid, peerUid);
    }

    public List<ChatInfo> loadChatInfos(long uid, long peerUid, int offset, int limit) {
        return mDao.findChatInfos(uid, peerUid, offset, limit);
    }
}
