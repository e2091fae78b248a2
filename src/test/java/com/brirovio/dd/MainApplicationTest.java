/*
 * Feeds receipts through ImLog.postMessage and reads the resulting message states back from
 * ChatMsgRepo. sent stores an outgoing message in the UPLOADING state and returns its row id;
 * receipt builds the receipt JSON, encrypts it with ScUtil and posts it on the rcpt topic.
 */
package com.brirovio.dd;

import static org.junit.Assert.assertEquals;

import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.im.client.event.message.InstantMessageEvent;
import com.brirovio.im.log.ImLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat receipts arriving over IM (encoded, on the rcpt topic) set the state of the sent message.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private long sent(ChatMsgRepo repo, long time) {
        ChatMsg msg = new ChatMsg();
        msg.setOwnerUid(1);
        msg.setUid(2);
        msg.setMe(true);
        msg.setTime(time);
        msg.setState(ChatMsg.State.UPLOADING.ordinal());
        return repo.save(msg);
    }

    private void receipt(String type, long clientMsgId) {
        String json = "{\"type\":\"" + type + "\",\"clientMsgId\":" + clientMsgId + "}";
        ImLog.postMessage(new InstantMessageEvent("dream/chat/1/rcpt/1",
                ScUtil.encrypt(MainApplication.getInstance(), json)));
    }

    @Test
    public void deliverMarksMessageSucceededAnyOtherTypeFailed() {
        ChatMsgRepo repo = new ChatMsgRepo();
        // The receipts below carry the message times, 1000 and 2000, as clientMsgId rather than
        // the row ids from save, so matching must be by time.
        long delivered = sent(repo, 1000), refused = sent(repo, 2000);
        receipt("DELIVER", 1000);
        receipt("BLOCKED", 2000);
        // States are checked right after posting, so receipt handling has to finish on the posting
        // thread.
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), repo.load(delivered).getState());
        assertEquals(ChatMsg.State.FAILED.ordinal(), repo.load(refused).getState());
    }
}
