/*
 * Backs the chat session list: one ChatListInfo row per peer uid, bound from the item_msg layout.
 * Rows whose uid ChatListBuilder reports as a system chat are kept as a leading block, and
 * countOfficialItems and findInsertPosition assume that block sits at positions 0 to count-1.
 * updateChat is the main entry: it either inserts a session built from an incoming ChatInfo or
 * refreshes the existing row, moving non-system rows to just below the system block.
 * clearUnreadCount and updateUserInfo find a row by uid and rebind it in place.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.msg.ChatListBuilder;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class MsgAdapter extends BaseQuickAdapter<ChatListInfo, BaseViewHolder> {
    /**
     * Scratch label list reused by every convert call; it is cleared at each bind and then handed
     * to the row's LabelView.
     */
    private final LinkedList<Object> labelList = new LinkedList<>();

    public MsgAdapter() {
        super(R.layout.item_msg);
    }

    /**
     * Shows only month and day.
     */
    private String formatTime(long time) {
        return TimeUtils.formatTime(time, "MM-dd");
    }

    /**
     * Picks the index for a new session. With no system rows the answer is 0, and a non-system uid
     * goes right after the system block. A system uid scans the block from its last row upward and
     * lands just after the first row whose uid is larger, or at 0 if there is none. For example,
     * with block uids [5, 3, 1] and a new uid 2, index 2 (uid 1) is not larger, index 1 (uid 3)
     * is, so it returns 2, giving [5, 3, 2, 1].
     */
    private int findInsertPosition(long chatUid) {
        int officialCount = countOfficialItems();
        if(officialCount == 0){
            return 0;
        }
        boolean isOfficial = ChatListBuilder.INSTANCE.isSystemChat(chatUid);
        if (isOfficial) {
            int start = officialCount - 1;
            // system chats are kept in descending uid order
            for(int i = start; i >= 0; i--){
                ChatListInfo item = getData().get(i);
                if(item.getUid() > chatUid){
                    return i + 1;
                }
            }
            return 0;
        }
        return officialCount;
    }

    /**
     * Scans the whole list each time, so the cost grows with the list size; the result doubles as
     * the first index after the system block.
     */
    private int countOfficialItems() {
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            ChatListInfo item = getData().get(i);
            if (ChatListBuilder.INSTANCE.isSystemChat(item.getUid())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a fresh row from the incoming message. Unread starts at 1 for an unread message and 0
     * for a read one.
     */
    private void addChatItem(ChatInfo chatInfo, int position) {
        ChatListInfo info = new ChatListInfo();
        info.setUid(chatInfo.getUid());
        info.setAnchorName(chatInfo.getAnchorName());
        info.setName(chatInfo.getName());
        info.setAvatar(chatInfo.getAvatar());
        info.setGender(chatInfo.getGender());
        info.setLabels(chatInfo.getLabels());
        info.setTextInList(chatInfo.getTextInList());
        info.setPayloadType(chatInfo.getPayloadType());
        info.setTime(chatInfo.getTime());
        info.setUnreadCount(chatInfo.isRead() ? 0 : 1);
        addData(position, info);
    }

    /**
     * A null message is ignored. Otherwise the uid is looked up by a linear scan: a new uid is
     * inserted at findInsertPosition, and a known uid has its fields overwritten.
     */
    public void updateChat(ChatInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        if (getData().size() == 0) {
            addChatItem(newInfo, 0);
        } else {
            int i = 0;
            for (; i < getData().size(); i++) {
                if (newInfo.getUid() == getItem(i).getUid()) {
                    break;
                }
            }
            // The loop runs to the end without a break only when no row matches the uid.
            if (i == getData().size()) {
                addChatItem(newInfo, findInsertPosition(newInfo.getUid()));
            } else {
                ChatListInfo item = getItem(i);
                item.setAnchorName(newInfo.getAnchorName());
                item.setName(newInfo.getName());
                item.setAvatar(newInfo.getAvatar());
                item.setLabels(newInfo.getLabels());
                item.setTextInList(newInfo.getTextInList());
                item.setPayloadType(newInfo.getPayloadType());
                item.setTime(newInfo.getTime());
                // Each unread message adds one, and a read message resets the count. For example,
                // a count of 2 becomes 3 for an unread message and 0 for a read one.
                item.setUnreadCount(newInfo.isRead() ? 0 : item.getUnreadCount() + 1);
                //系统消息会话不能动！
                if(!ChatListBuilder.INSTANCE.isSystemChat(item.getUid())){
                    // The moved row is not a system chat, so removing it leaves the count
                    // unchanged. With two system rows, a session at index 5 moves to index 2.
                    int newPos = countOfficialItems();
                    // Removal and reinsertion happen while holding the data list's monitor, so
                    // other code that locks the same list sees both steps or neither.
                    synchronized (getData()){
                        getData().remove(i);
                        getData().add(newPos, item);
                        // Move is notified first so the row animates to its new slot. The change
                        // is notified second so it rebinds there with the new text and time.
                        notifyItemMoved(i,newPos);
                        notifyItemChanged(newPos);
                    }

                }else{
                    // System rows keep their position and are only rebound.
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatListInfo item) {
        AppCompatTextView tvUnreadCount = helper.getView(R.id.item_msg_tv_unread_count);
        AppCompatImageView avatar = helper.getView(R.id.item_msg_iv_avatar);
        LabelView lbvLabel = helper.getView(R.id.item_msg_lbv_label);
        AppCompatTextView tvUsername = helper.getView(R.id.item_msg_tv_username);
        AppCompatTextView tvContent = helper.getView(R.id.item_msg_tv_content);
        AppCompatTextView tvTime = helper.getView(R.id.item_msg_tv_time);
        // For uid -10002 only, a non-empty anchor name is put in front of the preview text,
        // separated by a space.
        if (item.getUid() == -10002L && !TextUtils.isEmpty(item.getAnchorName())) {
            tvContent.setText(item.getAnchorName() + " " + item.getTextInList());
        } else {
            tvContent.setText(item.getTextInList());
        }
        // A time of 0 leaves the time field blank rather than formatting the epoch.
        tvTime.setText(item.getTime() == 0 ? "" : formatTime(item.getTime()));
        long unreadCount = item.getUnreadCount();
        if (unreadCount > 0) {
            tvUnreadCount.setVisibility(View.VISIBLE);
            helper.setText(R.id.item_msg_tv_unread_count, String.valueOf(unreadCount));
        } else {
            // INVISIBLE keeps the badge's layout space, so the row does not shift between read and
            // unread.
            tvUnreadCount.setVisibility(View.INVISIBLE);
        }
        labelList.clear();
        String userName = ChatListBuilder.INSTANCE.getDisplayName(item.getUid(), item.getName());
        // getIcon returns an Object. For system chats it is cast to a drawable resource id below,
        // and for other chats it is given to Glide as the image to load.
        Object userIcon = ChatListBuilder.INSTANCE.getIcon(item.getUid(), item.getAvatar());
        tvUsername.setText(userName);
        boolean isOfficial = ChatListBuilder.INSTANCE.isSystemChat(item.getUid());
        if (isOfficial) {
            avatar.setImageResource((Integer) userIcon);
        } else {
            // Loads the avatar as a circle with a 1dp light grey border, using the placeholder
            // avatar for both drawable arguments.
            GlideImageUtils.loadCircleWithBorder(mContext, userIcon,
                    R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar,
                    DimenUtils.dp2px(1),
                    Color.parseColor("#FFF0F0F0"),
                    avatar);
        }
        // Rows are recycled, so the official mark is set at the end of the name for system chats
        // and explicitly cleared (0) for all others.
        tvUsername.setCompoundDrawablesWithIntrinsicBounds(0,
                0,
                isOfficial ? R.drawable.ic_official_mark : 0,0);
        // System rows get an empty list, which also wipes labels left on a recycled view.
        if (!isOfficial && item.getLabels() != null && !item.getLabels().isEmpty()) {
            labelList.addAll(item.getLabels());
        }
        lbvLabel.setData(labelList);
    }


    /**
     * Linear search by uid. An empty list or an unknown uid changes nothing.
     */
    public void clearUnreadCount(long uid) {
        if (getData().size() == 0) {
            return;
        }
        int i = 0;
        for (; i < getData().size(); i++) {
            if (uid == getItem(i).getUid()) {
                break;
            }
        }
        if (i < getData().size()) {
            getItem(i).setUnreadCount(0);
            notifyItemChanged(i);
        }
    }

    /**
     * Updates only the first row with the user's id, copying avatar, name and labels. Any
     * exception, such as one from a null user, is printed and swallowed, leaving the list as it
     * was up to that point.
     */
    public void updateUserInfo(ChatUser user) {
        try {
            for (int i = 0; i < mData.size(); i++) {
                ChatListInfo messageUser = mData.get(i);
                if (messageUser.getUid() == user.getId()) {
                    messageUser.setAvatar(user.getAvatar());
                    messageUser.setName(user.getName());
                    messageUser.setLabels(user.getLabels());
                    notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
