/*
 * Builds a fresh in-memory AppDatabase for each test, with main-thread queries allowed so DAO
 * calls run synchronously, and seeds one ChatUser for the peer. message builds a PEER-to-OWNER
 * text message with a chosen time and read flag. The tests cover a round trip by id, newest-first
 * conversation reads through ChatInfoDao, and how updateRead clears the unread count that both
 * countUnread and the chat list report.
 */
package com.brirovio.dd.data.db.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Chat messages stored through the Room DAOs on Robolectric's SQLite and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMsgDaoTest {
    private static final long OWNER = 1, PEER = 2;
    private AppDatabase db;

    @Before
    public void setUp() {
        // In-memory and closed in tearDown, so no rows carry over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        ChatUser peer = new ChatUser();
        peer.setId(PEER);
        peer.setName("peer");
        peer.setLabels(Collections.singletonList("lv1"));
        // The peer row is what supplies the name and labels asserted on ChatInfo results.
        db.chatUserDao().insert(peer);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private ChatMsg message(String text, long time, boolean read) {
        ChatMsg msg = new ChatMsg();
        msg.setUid(PEER);
        msg.setOwnerUid(OWNER);
        msg.setPayloadType(PayloadType.USER_TEXT);
        msg.setText(text);
        msg.setTime(time);
        msg.setRead(read);
        msg.setState(ChatMsg.State.UPLOADING.ordinal());
        return msg;
    }

    @Test
    public void storedMessageReadsBackById() {
        long id = db.chatMsgDao().insert(message("hi", 100, false));
        ChatMsg back = db.chatMsgDao().findById(id);
        assertEquals("hi", back.getText());
        assertEquals(PayloadType.USER_TEXT, back.getPayloadType());
    }

    @Test
    public void conversationReadsNewestFirstWithPeerAndTimeAsId() {
        db.chatMsgDao().insertAll(message("a", 100, true), message("b", 200, true));
        List<ChatInfo> infos = db.chatInfoDao().findChatInfos(OWNER, PEER, 0, 10);
        assertEquals(2, infos.size());
        // "b" at time 200 comes before "a" at time 100, showing the newest-first order.
        assertEquals("b", infos.get(0).getText());
        // getId returning 200 shows the chat info takes its id from the message time rather than
        // from the generated row id.
        assertEquals(200, infos.get(0).getId());
        assertEquals("peer", infos.get(0).getName());
        assertEquals(Collections.singletonList("lv1"), infos.get(0).getLabels());
    }

    @Test
    public void markingPeerReadClearsUnreadCount() {
        db.chatMsgDao().insertAll(message("a", 100, false), message("b", 200, false));
        // The count and the chat list entry must both report the two unread messages before
        // anything is marked read.
        assertEquals(2, db.chatInfoDao().countUnread(OWNER, -1));
        assertEquals(2, db.chatInfoDao().findAllChatListInfos(OWNER, -1).get(0).getUnreadCount());
        // Marks by peer uid, covering every message in that conversation at once.
        db.chatMsgDao().updateRead(PEER, true);
        assertEquals(0, db.chatInfoDao().countUnread(OWNER, -1));
        // After the read update, the chat list entry keeps the latest message time, 200.
        assertEquals(200, db.chatInfoDao().findAllChatListInfos(OWNER, PEER).get(0).getTime());
    }
}
