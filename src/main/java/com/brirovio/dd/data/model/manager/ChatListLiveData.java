/*
 * One shared LiveData instance holding the chat list.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

/**
 * The chat list shown on the message screen.
 */
public class ChatListLiveData extends LiveData<List<ChatListInfo>> {
    private static final ChatListLiveData INSTANCE = new ChatListLiveData();

    public static ChatListLiveData getInstance() {
        return INSTANCE;
    }

    public void setChatListInfos(List<ChatListInfo> chatListInfos) {
        // This can be called from any thread. Observers get the list on the main thread, and if
        // several posts arrive quickly, only the last one is delivered.
        postValue(chatListInfos);
    }
}
