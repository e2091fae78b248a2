/*
 * Stores incoming and outgoing chat messages in local repositories and publishes chat data to the
 * UI through LiveData, with the slower work run on the ThreadUtils executor. For a received
 * message, saveReceivedMessage has saveIncomingMessage fill a new ChatMsg and ChatInfo from the
 * payload and save the sender and the message. It then schedules an unread-count refresh and,
 * unless the payload is system text, sends an ack. saveSelfMessage stores an outgoing message the
 * same way but marks it read and sent by me. The current user comes from UserManager, and the
 * unread count and chat list are pushed into shared singleton LiveData holders.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dream.like.lite.R;
import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.im.topic.message.AckTopic;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatGift;
import com.brirovio.dd.data.im.payload.chat.ChatImg;
import com.brirovio.dd.data.im.payload.chat.ChatOffical;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.ChatListLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatInfoRepo;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.ui.msg.ChatListBuilder;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.Logger2;

import java.util.Collections;
import java.util.List;

public class ChatViewModel extends ViewModel {
    private ChatUserRepo chatUserRepo;
    private ChatMsgRepo chatMsgRepo;
    private ChatInfoRepo chatInfoRepo;

    private MutableLiveData<List<ChatInfo>> chatInfoLiveData;

    /**
     * Passed to loadUnreadCount and loadAllChatListInfos, so it scopes both the unread badge and
     * the chat list; the no-argument constructor sets it to -1.
     */
    private long chatType;

    public ChatViewModel() {
        this(-1);
    }

    public ChatViewModel(long chatType) {
        this.chatType = chatType;

        this.chatUserRepo = new ChatUserRepo();
        this.chatMsgRepo = new ChatMsgRepo();
        this.chatInfoRepo = new ChatInfoRepo();

        this.chatInfoLiveData = new MutableLiveData<>();
    }

    /**
     * Runs on the calling thread and asks the repository for the count of the current user's
     * messages under chatType. When no user is logged in it returns early and leaves the shared
     * count as it was. Callers reach it through refreshUnreadCountAsync.
     */
    private void refreshUnreadCount() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long thisUid = user.getUid();
        int count = chatInfoRepo.loadUnreadCount(thisUid, chatType);
        UnreadCountLiveData.getInstance().setUnreadCount(count);
    }

    private void loadChatInfos(long thisUid, long peerUid, int page, int size) {
        try {
            List<ChatInfo> chatInfos = chatInfoRepo.loadChatInfos(thisUid, peerUid, page, size);

            // Sorts the loaded page in place into ascending time order, oldest first; for example,
            // times 300, 100, 200 become 100, 200, 300.
            Collections.sort(chatInfos, (o1, o2) -> Long.compare(o1.getTime(), o2.getTime()));

            // Uses postValue because this runs on a worker thread.
            chatInfoLiveData.postValue(chatInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread started by deleteChat. The count refresh is queued as a separate
     * task after the delete, so the badge no longer counts the deleted messages.
     */
    private void deleteAllMessages(long uid) {
        chatMsgRepo.deleteAll(uid);
        refreshUnreadCountAsync();
    }

    private void markMessagesRead(long uid) {
        // Marks the stored messages from this uid as read, then queues a recount so the badge
        // drops to match.
        chatMsgRepo.updateRead(uid, true);
        refreshUnreadCountAsync();
    }

    private void sendMsgAck(PayloadWrapper wrapper) {
        long ownUid = UserManager.getInstance().getUser().getUid();
        // Both topic arguments are the logged-in user's own uid, and the ack carries only the
        // message id from the wrapper.
        AckTopic ackTopic = new AckTopic(ownUid, ownUid);
        IMClient.sendTextMaybeEncrypted(ackTopic, wrapper.getMsgId(), false);
    }

    /**
     * Loads raw list rows for the current user and chatType, reshapes them with ChatListBuilder,
     * and publishes them to the shared ChatListLiveData. It does nothing when no user is logged
     * in.
     */
    private void loadChatList() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        List<ChatListInfo> chatListInfos = chatInfoRepo.loadAllChatListInfos(uid, chatType);
        List<ChatListInfo> chatList = ChatListBuilder.INSTANCE.buildChatList(chatListInfos);
        ChatListLiveData.getInstance().setChatListInfos(chatList);
    }

    public void refreshUnreadCountAsync() {
        ThreadUtils.getInstance().execute(() -> {
            ChatViewModel.this.refreshUnreadCount();
        });
    }

    public MutableLiveData<List<ChatInfo>> getChatInfoLiveData() {
        return chatInfoLiveData;
    }

    public void deleteChat(long fromUid) {
        ThreadUtils.getInstance().execute(() -> {
            deleteAllMessages(fromUid);
        });
    }

    /**
     * Fills both objects in place, in this order: save the sender, set the common message fields,
     * set the type-specific fields, save the message, then copy its text, image, list text and
     * anchor avatar into chatInfo. That final copy replaces any imgUrl set on chatInfo inside the
     * switch.
     */
    private void saveIncomingMessage(ChatInfo chatInfo, ChatMsg chatMsg,
                                     PayloadWrapper wrapper, User user, boolean isRead) {
        ChatUser chatUser = wrapper.getUser();
        chatUserRepo.save(chatUser);
        chatInfo.setLabels(chatUser.getLabels());
        Logger2.logDebug("", "save chatUser:" + new Gson().toJson(chatUser));

        chatMsg.setUid(chatUser.getId());
        chatMsg.setOwnerUid(user.getUid());
        chatMsg.setPayloadType(wrapper.getPayloadType());
        chatMsg.setTime(wrapper.getTime());
        chatMsg.setRead(isRead);

        chatInfo.setUid(chatUser.getId());
        chatInfo.setName(chatUser.getName());
        chatInfo.setAvatar(chatUser.getAvatar());

        chatInfo.setPayloadType(wrapper.getPayloadType());
        chatInfo.setTime(wrapper.getTime());

        // Each case casts the payload to the class that matches its type. A type not listed falls
        // to default and is saved with only the common fields.
        switch (wrapper.getPayloadType()) {
            case USER_TEXT:
            case USER_SYS_TEXT:
                ChatText chatText = (ChatText) wrapper.getPayload();
                chatMsg.setText(chatText.getText());
                chatMsg.setTextInList(chatText.getText());
                break;
            case USER_IMG:
                ChatImg chatImg = (ChatImg) wrapper.getPayload();
                chatMsg.setImgUrl(chatImg.getUrl());
                chatMsg.setTextInList(chatImg.getTextInList());
                break;
            case USER_GIFT:
                ChatGift chatGift = (ChatGift) wrapper.getPayload();
                // The gift text is the localized receive_gift format string with the gift name
                // filled in.
                chatMsg.setText(String.format(MainApplication.getInstance().getString(R.string.receive_gift),
                        chatGift.getGiftName()));
                chatMsg.setImgUrl(chatGift.getGiftIconUrl());
                chatMsg.setTextInList(chatGift.getTextInList());
                break;
            case OFFICIAL:
            case CUSTOM_SERVICE:
                ChatOffical chatOffical = (ChatOffical) wrapper.getPayload();
                chatMsg.setImgUrl(chatOffical.getImgUrl());
                chatMsg.setJumpUrl(chatOffical.getJumpUrl());
                chatMsg.setText(chatOffical.getText());
                chatMsg.setTextInList(chatOffical.getText());

                chatInfo.setImgUrl(chatOffical.getImgUrl());
                chatInfo.setJumpUrl(chatOffical.getJumpUrl());
                break;
            case OFFICIAL_BROADCASTING:
                ChatOfficalBrocasting chatOfficalBrocasting = (ChatOfficalBrocasting) wrapper.getPayload();
                chatMsg.setJumpUrl(chatOfficalBrocasting.getJumpUrl());
                chatMsg.setText(chatOfficalBrocasting.getText());
                chatMsg.setTextInList(chatOfficalBrocasting.getText());

                chatMsg.setAnchorAvatar(chatOfficalBrocasting.getAvatar());
                chatMsg.setAnchorName(chatOfficalBrocasting.getUsername());

                chatInfo.setAnchorName(chatOfficalBrocasting.getUsername());
                chatInfo.setJumpUrl(chatOfficalBrocasting.getJumpUrl());

                break;
            default:
                break;
        }
        // The message is saved before its fields are copied into chatInfo, so the returned summary
        // matches what was stored.
        chatMsgRepo.save(chatMsg);
        Logger2.logDebug("", "save chatMsg:" + new Gson().toJson(chatMsg));

        chatInfo.setText(chatMsg.getText());
        chatInfo.setImgUrl(chatMsg.getImgUrl());
        chatInfo.setTextInList(chatMsg.getTextInList());
        chatInfo.setAnchorAvatar(chatMsg.getAnchorAvatar());
        chatInfo.setRead(isRead);
    }

    /**
     * Returns null and stores nothing when the wrapper is null or no user is logged in; otherwise
     * it returns the ChatInfo summary built for the chat list.
     */
    public ChatInfo saveReceivedMessage(PayloadWrapper wrapper, boolean isRead) {
        User user = UserManager.getInstance().getUser();

        if (wrapper == null || user == null) {
            return null;
        }

        ChatInfo chatInfo = new ChatInfo();

        // The ChatMsg is created here and is only persisted; only chatInfo is returned to the
        // caller.
        saveIncomingMessage(chatInfo, new ChatMsg(), wrapper, user, isRead);

        // Queued after the save, so when isRead is false the new message is included in the
        // recount.
        refreshUnreadCountAsync();

        // system text messages are not acknowledged to the server
        if (wrapper.getPayloadType() != PayloadType.USER_SYS_TEXT) {
            sendMsgAck(wrapper);
        }

        return chatInfo;
    }

    /**
     * Outgoing messages are always stored as read and sent by me, timestamped with the current
     * time. The state is stored as its ordinal, so reordering ChatMsg.State constants changes the
     * meaning of stored rows. Unlike received messages, this neither refreshes the unread count
     * nor sends an ack.
     */
    public ChatInfo saveSelfMessage(PayloadType payloadType, ChatUser receiver, String textInList,
                                    String text, String imgUrl, ChatMsg.State state) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setLabels(receiver.getLabels());
        chatUserRepo.save(receiver);
        User user = UserManager.getInstance().getUser();

        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setUid(receiver.getId());
        chatMsg.setPayloadType(payloadType);
        chatMsg.setOwnerUid(user.getUid());
        chatMsg.setText(text);
        chatMsg.setImgUrl(imgUrl);
        chatMsg.setTextInList(textInList);
        chatMsg.setRead(true);
        chatMsg.setMe(true);
        chatMsg.setTime(System.currentTimeMillis());
        chatMsg.setState(state.ordinal());

        chatMsgRepo.save(chatMsg);

        // The summary id is the message's millisecond timestamp, the same value used for its time.
        chatInfo.setId(chatMsg.getTime());
        chatInfo.setUid(receiver.getId());
        chatInfo.setName(receiver.getName());
        chatInfo.setAvatar(receiver.getAvatar());
        chatInfo.setPayloadType(payloadType);
        chatInfo.setText(chatMsg.getText());
        chatInfo.setImgUrl(chatMsg.getImgUrl());
        chatInfo.setTextInList(chatMsg.getTextInList());
        chatInfo.setTime(chatMsg.getTime());
        chatInfo.setMe(true);
        chatInfo.setState(state.ordinal());
        chatInfo.setRead(true);

        return chatInfo;
    }

    /**
     * Rebuilds the chat list on the executor; the result arrives through ChatListLiveData, not
     * through a return value.
     */
    public void refreshChatList() {
        ThreadUtils.getInstance().execute(() -> {
            ChatViewModel.this.loadChatList();
        });
    }

    /**
     * Results arrive through getChatInfoLiveData, sorted oldest first.
     */
    public void loadChatInfosAsync(long uid, long peerUid, int page, int size) {
        ThreadUtils.getInstance().execute(() -> ChatViewModel.this.loadChatInfos(uid, peerUid, page, size));
    }

    public void markReadAsync(long uid) {
        ThreadUtils.getInstance().execute(() -> markMessagesRead(uid));
    }

}
