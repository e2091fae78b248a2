/*
 * Renders a chat conversation in a RecyclerView from an adapter-owned list of ChatInfo items,
 * choosing among nine row layouts by the ordinal of each item's MessageViewType. getItemViewType
 * supplies that ordinal, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * dispatches on the holder class to a bind method that fills text, images, avatars and timestamps.
 * When a listener is set, taps are routed to ItemClickListener with the tapped view, position and
 * item. The list grows by appending single messages or prepending batches, and list order also
 * decides which timestamps appear, since each row compares its time with the row before it.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.msg.ChatListBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backs every position; shouldShowTime reads the item at position - 1 as the one shown just
     * above.
     */
    private List<ChatInfo> messages;
    private Context context;
    /**
     * Null until setItemClickListener; every bind method checks it before attaching handlers, so
     * rows bound before a listener is set stay unclickable until they are bound again.
     */
    private ItemClickListener listener;

    /**
     * The view argument tells the caller which part was tapped, e.g. a whole row, an avatar, an
     * image or the error icon.
     */
    public interface ItemClickListener{
        void onItemClick(View view, int position, ChatInfo info);

        /**
         * No long press triggers this here: a tap on the error icon of an own text or image
         * message reports through it, which lets callers tell that tap apart from a normal one.
         */
        void onItemLongClick(View view, int position, ChatInfo info);
    }

    /**
     * Affects only rows bound after this call, because handlers are attached during binding.
     */
    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public ChatAdapter(Context context){
        this.context = context;
        this.messages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same ordinals are compared in onCreateViewHolder, so the two methods must agree on
        // MessageViewType.
        ChatInfo info = messages.get(position);
        return info.getChatViewType().ordinal();
    }

    /**
     * Appends at the end and notifies only that new slot; its timestamp visibility is decided
     * against the item that was last before it.
     */
    public void addMessage(ChatInfo info) {
        messages.add(info);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Prepends the batch in its given order and notifies positions 0 to size - 1; rows already
     * present keep their bound views.
     */
    public void addMessagesFirst(List<ChatInfo> olderMessages) {
        messages.addAll(0, olderMessages);
        notifyItemRangeInserted(0, olderMessages.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatInfo info = messages.get(position);
        if (holder instanceof ChatOfficialViewHolder){ //offical
            bindOfficial((ChatOfficialViewHolder)holder, info, position);
        }else if (holder instanceof ChatOfficialBrocastViewHolder){ // broadcast
            bindBrocast((ChatOfficialBrocastViewHolder)holder, info, position);
        }else if (holder instanceof ChatTextSelfViewHolder){ //self text
            bindTextSelf((ChatTextSelfViewHolder)holder, info, position);
        }else if (holder instanceof ChatTextOthersViewHolder){ // other text
            bindTextOthers((ChatTextOthersViewHolder)holder, info, position);
        }else if (holder instanceof ChatGiftSelfViewHolder){ // self gift
            bindGiftSelf((ChatGiftSelfViewHolder)holder, info, position);
        }else if (holder instanceof ChatGiftOthersViewHolder){ // other gift
            bindGiftOthers((ChatGiftOthersViewHolder)holder, info, position);
        }else if (holder instanceof ChatImgSelfViewHolder){ // self image
            bindImgSelf((ChatImgSelfViewHolder)holder, info, position);
        }else if (holder instanceof ChatImgOthersViewHolder){ // other image
            bindImgOthers((ChatImgOthersViewHolder)holder, info, position);
        }else if (holder instanceof ChatTextSysViewHolder){ //sys text
            bindSys((ChatTextSysViewHolder)holder, info, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false because RecyclerView attaches rows
        // itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == MessageViewType.OFFICIAL.ordinal()){ //offical
            View root = inflater.inflate(R.layout.item_chat_offical, parent, false);
            return new ChatOfficialViewHolder(root);
        }else if (viewType == MessageViewType.OFFICIAL_BROADCAST.ordinal()){ //broadcast
            View root = inflater.inflate(R.layout.item_chat_offical_brocast, parent, false);
            return new ChatOfficialBrocastViewHolder(root);
        }else if (viewType == MessageViewType.TEXT_SELF.ordinal()){ // self text
            View root = inflater.inflate(R.layout.item_chat_text_self, parent, false);
            return new ChatTextSelfViewHolder(root);
        }else if (viewType == MessageViewType.TEXT_OTHERS.ordinal()){ // others text
            View root = inflater.inflate(R.layout.item_chat_text_others, parent, false);
            return new ChatTextOthersViewHolder(root);
        }else if (viewType == MessageViewType.GIFT_SELF.ordinal()){ // self gift
            View root = inflater.inflate(R.layout.item_chat_gift_self, parent, false);
            return new ChatGiftSelfViewHolder(root);
        }else if (viewType == MessageViewType.GIFT_OTHERS.ordinal()){ // others gift
            View root = inflater.inflate(R.layout.item_chat_gift_others, parent, false);
            return new ChatGiftOthersViewHolder(root);
        }else if (viewType == MessageViewType.IMG_SELF.ordinal()){ // self image
            View root = inflater.inflate(R.layout.item_chat_img_self, parent, false);
            return new ChatImgSelfViewHolder(root);
        }else if (viewType == MessageViewType.IMG_OTHERS.ordinal()){ // others image
            View root = inflater.inflate(R.layout.item_chat_img_others, parent, false);
            return new ChatImgOthersViewHolder(root);
        }else if (viewType == MessageViewType.TEXT_SYS_TIPS.ordinal()){ // sys text
            View root = inflater.inflate(R.layout.item_chat_text_sys_tips, parent, false);
            return new ChatTextSysViewHolder(root);
        }
        return null;
    }

    /**
     * Gift rows from others: shared gift content plus a tap on the root layout.
     */
    private void bindGiftOthers(ChatGiftOthersViewHolder holder, ChatInfo info, int position) {
        bindGiftContent(holder.contentTv, holder.giftIv, holder.timeTv, holder.avatarIv, info, position);
        if (listener != null){
            holder.rootCl.setOnClickListener((v)->this.onGiftOthersClick(holder, position, info, v));
        }
    }

    private void onGiftOthersClick(ChatGiftOthersViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootCl, position, info);
    }

    /**
     * Own gift rows bind the same way; the avatar source is chosen inside bindGiftContent from
     * isMe.
     */
    private void bindGiftSelf(ChatGiftSelfViewHolder holder, ChatInfo info, int position){
        bindGiftContent(holder.contentTv, holder.giftIv, holder.timeTv, holder.avatarIv, info, position);
        if (listener != null){
            holder.rootCl.setOnClickListener((v)->this.onGiftSelfClick(holder, position, info, v));
        }
    }

    private void onGiftSelfClick(ChatGiftSelfViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootCl, position, info);
    }

    /**
     * Own image rows: handlers are set before bindImageContent, which replaces the error icon's
     * handler, so a tap on that icon ends in onItemLongClick, not onUploadErrorClick.
     */
    private void bindImgSelf(ChatImgSelfViewHolder holder, ChatInfo info, int position){
        if (listener != null){
            holder.uploadErrorIv.setOnClickListener((v)->this.onUploadErrorClick(holder, position, info, v));
            holder.rootRl.setOnClickListener((v)->this.onSelfImageClick(holder, position, info, v));
        }
        bindImageContent(holder.imgIv, holder.timeTv, holder.avatarIv, holder.uploadingPbr, holder.uploadErrorIv, info, position);
    }

    private void onSelfImageClick(ChatImgSelfViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    private void onUploadErrorClick(ChatImgSelfViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.uploadErrorIv, position, info);
    }

    private void bindImgOthers(ChatImgOthersViewHolder holder, ChatInfo info, int position){
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onImgOthersClick(holder, position, info, v));
        }
        // Rows from others have no progress bar or error icon, so nulls are passed and
        // updateSendState returns at once.
        bindImageContent(holder.imgIv, holder.timeTv, holder.avatarIv, null, null, info, position);
    }

    private void onImgOthersClick(ChatImgOthersViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    private void bindTextOthers(ChatTextOthersViewHolder holder, ChatInfo info, int position){
        // Nulls for the sending views, so no send-state icons are shown for these rows.
        bindTextContent(holder.textTv, holder.timeTv, holder.avatarIv, null, null, info, position);
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onTextOthersClick(holder, position, info, v));
        }
    }

    private void onTextOthersClick(ChatTextOthersViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    private void bindTextSelf(ChatTextSelfViewHolder holder, ChatInfo info, int position){
        // Own text rows pass their progress bar and error icon so the upload state can be drawn.
        bindTextContent(holder.textTv, holder.timeTv, holder.avatarIv, holder.uploadingPbr, holder.uploadErrorIv, info, position);
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onTextSelfClick(holder, position, info, v));
        }
    }

    private void onTextSelfClick(ChatTextSelfViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    /**
     * Picks one of three layouts: text and image together use the mixed card, text alone the text
     * view, image alone the image view. With neither, the views keep whatever visibility the
     * recycled holder last had.
     */
    private void bindOfficial(ChatOfficialViewHolder holder, ChatInfo info, int position){
        String text = info.getText();
        String jumpUrl = info.getJumpUrl();
        String imgUrl = info.getImgUrl();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(imgUrl)){
            bindOfficialMix(position, holder, info, text, jumpUrl, imgUrl);
        }else if (!TextUtils.isEmpty(text)){
            bindOfficialText(position, holder, info, text, jumpUrl);
        }else if (!TextUtils.isEmpty(imgUrl)){
            bindOfficialImage(position, holder, info, imgUrl);
        }
        // Official avatars come from ChatListBuilder by uid and load through loadAvatar, without
        // the circular border used for user avatars.
        loadAvatar(ChatListBuilder.INSTANCE.getIcon(info.getUid(), ""), holder.avatarIv);
        bindTime(holder.timeTv, info, position);
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onOfficialClick(holder, position, info, v));
        }
    }

    private void onOfficialClick(ChatOfficialViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    private void bindBrocast(ChatOfficialBrocastViewHolder holder, ChatInfo info, int position){
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onBrocastClick(holder, position, info, v));
        }
        // Joins anchor name and text with one space, e.g. name A and text B give "A B"; a null
        // value prints as "null".
        holder.textTv.setText(String.format("%s %s", info.getAnchorName(), info.getText()));
        GlideImageUtils.loadWithAllCorners(context, info.getAnchorAvatar(), 8,
                R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, holder.anchorAvatarIv);
        bindTime(holder.timeTv, info, position);
        if (listener != null){
            holder.rootRl.setOnClickListener((v)->this.onBrocastTextClick(holder, position, info, v));
        }
    }

    private void onBrocastClick(ChatOfficialBrocastViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    private void onBrocastTextClick(ChatOfficialBrocastViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.rootRl, position, info);
    }

    /**
     * System tips set only their text: no time, avatar or tap handler.
     */
    private void bindSys(ChatTextSysViewHolder holder, ChatInfo info, int position){
        holder.tv.setText(info.getText());
    }

    /**
     * Shows the progress bar while uploading, the error icon after failure and neither on success,
     * comparing the int state with ChatMsg.State ordinals; any other value leaves both views as
     * they were.
     */
    private void updateSendState(ProgressBar sendingPb, AppCompatImageView uploadError, ChatInfo info){
        // Rows without these views pass null, so nothing is touched for them.
        if (uploadError == null || sendingPb == null || info == null) return;
        int state = info.getState();
        if (state == ChatMsg.State.UPLOADING.ordinal()){ //on sending
            sendingPb.setVisibility(View.VISIBLE);
            uploadError.setVisibility(View.GONE);
        }else if (state == ChatMsg.State.SUCCEED.ordinal()){ //send success
            sendingPb.setVisibility(View.GONE);
            uploadError.setVisibility(View.GONE);
        }else if (state == ChatMsg.State.FAILED.ordinal()){ //send failed
            sendingPb.setVisibility(View.GONE);
            uploadError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by both gift row kinds: avatar tap, text, gift image, avatar and time.
     */
    private void bindGiftContent(AppCompatTextView textTv, AppCompatImageView giftIv, AppCompatTextView timeTv, AppCompatImageView avatar, ChatInfo info, int position){
        if (listener != null){
            avatar.setOnClickListener((v)->this.onGiftAvatarClick(avatar, position, info, v));
        }
        textTv.setText(info.getText());
        loadImage(info.getImgUrl(), giftIv);
        // Own messages take the avatar of the current user from UserManager rather than the stored
        // one, so a profile picture change shows on earlier messages once they are rebound.
        if (info.isMe()){
            loadAvatarImage(UserManager.getInstance().getUser().getAvatar(), avatar);
        }else {
            loadAvatarImage(info.getAvatar(), avatar);
        }
        bindTime(timeTv, info, position);
    }

    private void onGiftAvatarClick(AppCompatImageView avatar, int position, ChatInfo info, View v) {
        listener.onItemClick(avatar, position, info);
    }

    /**
     * Shared by both text row kinds; only own rows pass a progress bar and error icon.
     */
    private void bindTextContent(AppCompatTextView textTv, AppCompatTextView timeTv, AppCompatImageView avatar, ProgressBar sendingPb, AppCompatImageView uploadError, ChatInfo info, int position){
        if (listener != null){
            textTv.setOnClickListener((v)->this.onTextClick(textTv, position, info, v));
            avatar.setOnClickListener((v)->this.onTextAvatarClick(avatar, position, info, v));
            // Only own rows supply the error icon; a tap on it is reported through
            // onItemLongClick.
            if (uploadError != null){
                uploadError.setOnClickListener((v)->this.onTextUploadErrorClick(uploadError, position, info, v));
            }
        }
        textTv.setText(info.getText());
        if (info.isMe()){
            loadAvatarImage(UserManager.getInstance().getUser().getAvatar(), avatar);
            // Send state is drawn only for own messages, which are the only ones with an upload in
            // progress.
            updateSendState(sendingPb, uploadError, info);
        }else {
            loadAvatarImage(info.getAvatar(), avatar);
        }
        bindTime(timeTv, info, position);
    }

    private void onTextUploadErrorClick(AppCompatImageView uploadError, int position, ChatInfo info, View v) {
        listener.onItemLongClick(uploadError, position, info);
    }

    private void onTextAvatarClick(AppCompatImageView avatar, int position, ChatInfo info, View v) {
        listener.onItemClick(avatar, position, info);
    }

    private void onTextClick(AppCompatTextView textTv, int position, ChatInfo info, View v) {
        listener.onItemClick(textTv, position, info);
    }

    /**
     * Shared by both image row kinds; same avatar and send-state rules as bindTextContent.
     */
    private void bindImageContent(AppCompatImageView img, AppCompatTextView timeTv, AppCompatImageView avatar, ProgressBar sendingPb, AppCompatImageView uploadError, ChatInfo info, int position){
        if (listener != null){
            img.setOnClickListener((v)->this.onImageClick(img, position, info, v));
            avatar.setOnClickListener((v)->this.onImageAvatarClick(avatar, position, info, v));
            if (uploadError != null){
                uploadError.setOnClickListener((v)->this.onImageUploadErrorClick(uploadError, position, info, v));
            }
        }
        // The message image uses a corner value of 8 with the square placeholder for both loading
        // and error.
        GlideImageUtils.loadWithAllCorners(context, info.getImgUrl(), 8,
                R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, img);
        if (info.isMe()){
            loadAvatarImage(UserManager.getInstance().getUser().getAvatar(), avatar);
            updateSendState(sendingPb, uploadError, info);
        }else {
            loadAvatarImage(info.getAvatar(), avatar);
        }
        bindTime(timeTv, info, position);
    }

    private void onImageUploadErrorClick(AppCompatImageView uploadError, int position, ChatInfo info, View v) {
        listener.onItemLongClick(uploadError, position, info);
    }

    private void onImageAvatarClick(AppCompatImageView avatar, int position, ChatInfo info, View v) {
        listener.onItemClick(avatar, position, info);
    }

    private void onImageClick(AppCompatImageView img, int position, ChatInfo info, View v) {
        listener.onItemClick(img, position, info);
    }

    /**
     * Image-only official messages hide the mixed card and text and show the image beside the
     * avatar.
     */
    private void bindOfficialImage(int position, ChatOfficialViewHolder holder, ChatInfo info, String imgUrl) {
        holder.mixCv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);
        holder.avatarIv.setVisibility(View.VISIBLE);
        GlideImageUtils.loadWithAllCorners(context, imgUrl, 8,
                R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, holder.imgIv);
        if (listener != null){
            holder.imgIv.setOnClickListener((v)->this.onOfficialImageClick(holder, position, info, v));
        }
    }

    private void onOfficialImageClick(ChatOfficialViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.imgIv, position, info);
    }

    /**
     * The mixed card replaces the avatar, plain text and plain image, so all three are hidden; its
     * banner placeholder differs from the square one.
     */
    private void bindOfficialMix(int position, ChatOfficialViewHolder holder, ChatInfo info, String text, String jumpUrl, String imgUrl) {
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.avatarIv.setVisibility(View.GONE);
        holder.mixCv.setVisibility(View.VISIBLE);
        holder.mixTextTv.setText(text);
        GlideImageUtils.loadWithPlaceholder(context, imgUrl, R.drawable.ic_placeholder_banner, R.drawable.ic_placeholder_banner,
                holder.mixImgIv);
        if (listener != null){
            holder.mixImgIv.setOnClickListener((v)->this.onOfficialMixImageClick(holder, position, info, v));
            holder.mixTextTv.setOnClickListener((v)->this.onOfficialMixTextClick(holder, position, info, v));
        }
    }

    private void onOfficialMixImageClick(ChatOfficialViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.mixImgIv, position, info);
    }

    private void onOfficialMixTextClick(ChatOfficialViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.mixTextTv, position, info);
    }

    private void bindOfficialText(int position, ChatOfficialViewHolder holder, ChatInfo info, String text, String jumpUrl) {
        holder.mixCv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.VISIBLE);
        holder.avatarIv.setVisibility(View.VISIBLE);
        // Without a jump URL the text is plain in the theme color; with one it is underlined in a
        // fixed link color. setFlags replaces all paint flags, so the link branch turns
        // anti-aliasing back on after setting underline, and the plain branch clears any underline
        // left over from a recycled row.
        if (TextUtils.isEmpty(jumpUrl)){
            holder.textTv.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.t_5F5C66));
            holder.textTv.setText(text);
            holder.textTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }else {
            holder.textTv.setTextColor(Color.parseColor("#FF4091FF"));
            holder.textTv.setText(text);
            holder.textTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.textTv.getPaint().setAntiAlias(true);
        }
        if (listener != null){
            holder.textTv.setOnClickListener((v)->this.onOfficialTextClick(holder, position, info, v));
        }
    }

    private void onOfficialTextClick(ChatOfficialViewHolder holder, int position, ChatInfo info, View v) {
        listener.onItemClick(holder.textTv, position, info);
    }

    /**
     * Loads the source as is, with no cropping or placeholder, and accepts any Object the image
     * loader supports.
     */
    private void loadAvatar(Object avatar, ImageView avatarIv) {
        GlideImageUtils.loadInto(context, avatar, avatarIv);
    }

    /**
     * User avatars are cropped to a circle with a 1 dp border in a fixed color and use the avatar
     * placeholder for loading and error.
     */
    private void loadAvatarImage(Object url, ImageView avatar){
        GlideImageUtils.loadCircleWithBorder(context, url, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                DimenUtils.dp2px(1),
                Color.parseColor("#FFF0F0F0"), avatar);
    }

    private void loadImage(String imgUrl, ImageView img){
        GlideImageUtils.loadInto(context, imgUrl, img);
    }

    private void bindTime(AppCompatTextView timeTv, ChatInfo info, int position){
        if (shouldShowTime(info, position)){
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(formatTime(info.getTime()));
        }else {
            timeTv.setVisibility(View.GONE);
        }
    }

    private String formatTime(long time) {
        // Month-day and 24-hour time with no year.
        return TimeUtils.formatTime(time, "MM-dd HH:mm");
    }

    /**
     * Position 0 always shows the time. Otherwise the time shows only when this message is more
     * than 120000 ms after the previous one: with the previous at 1,000,000 and this one at
     * 1,120,000 the delta is 120000 and the time is hidden; at 1,120,001 it shows. A negative
     * delta also hides it.
     */
    private boolean shouldShowTime(ChatInfo info, int position) {
        if (position <= 0) return true;
        ChatInfo lastInfo = messages.get(position - 1);
        long lastTime = lastInfo.getTime();
        long delta = info.getTime() - lastTime;
        if (delta <= 2 * 60 * 1000) return false;
        return true;
    }

    /**
     * Sets the stored avatar on every message whose uid matches the user's id, then rebinds all
     * rows. Own messages still show the UserManager avatar. Any exception, such as one from a null
     * chatUser, is caught and printed.
     */
    public void updateUserAvatar(ChatUser chatUser) {
        try {
            for (ChatInfo info : messages){
                if (info.getUid() == chatUser.getId()){
                    info.setAvatar(chatUser.getAvatar());
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the state on the first message with this id and rebinds only that row, so its progress
     * and error icons change; an unknown id changes nothing.
     */
    public void updateState(long msgId, int state){
        for (int i = 0; i < messages.size(); i++){
            ChatInfo info = messages.get(i);
            if (info.getId() == msgId){
                info.setState(state);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
