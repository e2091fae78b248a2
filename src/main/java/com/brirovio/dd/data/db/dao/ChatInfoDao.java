package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

/**
 * Reads chat_msg rows of one owner uid joined with the peer's chat_user row. A peerUid of -1
 * (ChatViewModel's default chat type) takes every peer.
 */
@Dao
public interface ChatInfoDao {

    String PEER = " WHERE m.owner_uid = :uid AND (:peerUid = -1 OR m.uid = :peerUid)";

    /** One row per peer: its latest message and the count of unread ones, newest first. */
    String CHAT_LIST = "SELECT m.uid AS uid, u.name AS name, u.avatar AS avatar, u.gender AS gender,"
            + " u.labels AS labels, m.anchor_name AS anchorName, m.text_in_list AS textInList,"
            + " m.payload_type AS payloadType, MAX(m.time) AS time, SUM(m.is_read = 0) AS unreadCount"
            + " FROM chat_msg m LEFT JOIN chat_user u ON u.id = m.uid" + PEER
            + " GROUP BY m.uid ORDER BY time DESC";

    @Query(CHAT_LIST + " LIMIT :limit OFFSET :offset")
    List<ChatListInfo> findChatListInfos(long uid, long peerUid, int offset, int limit);

    @Query(CHAT_LIST)
    List<ChatListInfo> findAllChatListInfos(long uid, long peerUid);

    @Query("SELECT COUNT(*) FROM chat_msg m" + PEER + " AND m.is_read = 0")
    int countUnread(long uid, long peerUid);

    /**
     * Newest first. The id of each entry is the message time, the client message id receipts
     * carry.
     */
    @Query("SELECT m.time AS id, m.uid AS uid, u.name AS name, u.avatar AS avatar,"
            + " u.gender AS gender, u.labels AS labels, m.payload_type AS payloadType, m.text AS text,"
            + " m.img_url AS imgUrl, m.text_in_list AS textInList, m.jump_url AS jumpUrl,"
            + " m.anchor_name AS anchorName, m.anchor_avatar AS anchorAvatar, m.time AS time,"
            + " m.is_me AS me, m.state AS state, m.is_read AS read"
            + " FROM chat_msg m LEFT JOIN chat_user u ON u.id = m.uid"
            + " WHERE m.owner_uid = :uid AND m.uid = :peerUid"
            + " ORDER BY m.time DESC LIMIT :limit OFFSET :offset")
    List<ChatInfo> findChatInfos(long uid, long peerUid, int offset, int limit);
}
