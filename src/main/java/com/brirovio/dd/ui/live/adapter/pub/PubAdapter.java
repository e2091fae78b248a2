/*
 * Backs a list of live-room messages: a RecyclerView adapter over an ordered list of
 * PayloadWrapper messages, appended by addPayload or inserted by addPayloads. getItemViewType maps
 * each payload type to a view type number, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder then dispatches on the holder class to a bind method that casts the wrapped
 * payload to the class that type carries. Row clicks go through small private handlers to
 * listeners set from outside, and each handler does nothing while its listener is null.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveSysHtml;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.app.util.LiveDrawables;

import java.util.ArrayList;
import java.util.List;

public class PubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Used to load avatars with Glide and to read the follow and followed strings.
   */
  private final Context context;
  /**
   * Receives the whole LiveUser when a chat row is long-pressed.
   */
  private UserClickListener chatUserListener;
  private View.OnClickListener followListener;
  private LinkClickListener linkListener;
  /**
   * Single source of rows: adapter position i is index i in this list.
   */
  private final List<PayloadWrapper> payloads;
  private View.OnClickListener openVipTipsListener;
  private View.OnClickListener sendGiftTipListener;
  private View.OnClickListener sendTextTipListener;
  /**
   * Receives the uid and mystery flag for taps on text rows and on gift-row usernames.
   */
  private PubTextView.OnUsernameClickListener userClickListener;
  private View.OnClickListener wishTipListener;

  /**
   * Receives the jump URL when a system text or system HTML row is tapped.
   */
  public interface LinkClickListener {
    void onLinkClick(String url);
  }

  /**
   * Receives the full sender of a chat message, rather than just its uid.
   */
  public interface UserClickListener {
    void onUserClick(LiveUser liveUser);
  }

  /**
   * initialCapacity only presizes the backing list; it does not cap how many messages it can hold.
   */
  public PubAdapter(Context context, int initialCapacity) {
    this.context = context;
    this.payloads = new ArrayList<>(initialCapacity);
  }

  public void setFollowListener(View.OnClickListener onClickListener) {
    this.followListener = onClickListener;
  }

  public void setOpenVipTipsListener(View.OnClickListener onClickListener) {
    this.openVipTipsListener = onClickListener;
  }

  public void setSendGiftTipListener(View.OnClickListener onClickListener) {
    this.sendGiftTipListener = onClickListener;
  }

  public void setSendTextTipListener(View.OnClickListener onClickListener) {
    this.sendTextTipListener = onClickListener;
  }

  public void setLinkListener(LinkClickListener linkClickListener) {
    this.linkListener = linkClickListener;
  }

  public void setUserClickListener(PubTextView.OnUsernameClickListener onUsernameClickListener) {
    this.userClickListener = onUsernameClickListener;
  }

  public void setChatUserListener(UserClickListener listener) {
    this.chatUserListener = listener;
  }

  /**
   * Appends at the end and notifies only that position; a null wrapper is ignored and triggers no
   * notify.
   */
  public void addPayload(PayloadWrapper payloadWrapper) {
    if (payloadWrapper != null) {
      this.payloads.add(payloadWrapper);
      notifyItemInserted(this.payloads.size() - 1);
    }
  }

  /**
   * Inserts at index, which must be between 0 and the current size or addAll throws. notifyRange
   * picks a range-insert notify over a full refresh. A null or empty list changes nothing.
   */
  public void addPayloads(int index, List<PayloadWrapper> list, boolean notifyRange) {
    if (list != null && !list.isEmpty()) {
      int size = list.size();
      this.payloads.addAll(index, list);
      if (notifyRange) {
        notifyItemRangeInserted(index, size);
      } else {
        notifyDataSetChanged();
      }
    }
  }

  /**
   * For LIVE_USER_ACTION text rows, payload must be a LiveEntry. The partial bind casts it and copies
   * its fields into the stored entry.
   */
  public void refreshItem(int position, Object payload) {
    notifyItemChanged(position, payload);
  }

  /**
   * Returns the backing list itself, so changes made through it reach the RecyclerView only if the
   * caller also issues a notify call.
   */
  public List<PayloadWrapper> getMessages() {
    return this.payloads;
  }

  @Override
  public int getItemViewType(int i) {
    // The numbers 2 to 7 must match the cases in onCreateViewHolder. Every other payload type,
    // including all text-style messages, falls to 1 and gets a PubTextViewHolder; for example,
    // LIVE_WISH_TIPS gives 7, which inflates item_pub_wish_tips.
    switch (this.payloads.get(i).getPayloadType()) {
      case LIVE_FOLLOW_TIPS:
        return 3;
      case LIVE_USER_GIFT:
        return 2;
      case LIVE_SEND_TEXT_TIPS:
        return 5;
      case LIVE_SEND_GIFT_TIPS:
        return 4;
      case LIVE_OPEN_VIP_TIPS:
        return 6;
      case LIVE_WISH_TIPS:
        return 7;
      default:
        return 1;
    }
  }

  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    // Type 1, and any number not listed, inflates the plain text holder.
    switch (i) {
      case 2:
        return new PubGiftViewHolder(inflater.inflate(R.layout.item_pub_gift, viewGroup, false));
      case 3:
        return new PubFollowViewHolder(inflater.inflate(R.layout.item_pub_follow, viewGroup, false));
      case 4:
        return new PubSendGiftTipHolder(inflater.inflate(R.layout.item_pub_send_gift_tips, viewGroup, false));
      case 5:
        return new PubSendTextTipHolder(inflater.inflate(R.layout.item_pub_send_text_tips, viewGroup, false));
      case 6:
        return new PubOpenVipTipsHolder(inflater.inflate(R.layout.item_pub_open_vip_tips, viewGroup, false));
      case 7:
        return new PubWishTipHolder(inflater.inflate(R.layout.item_pub_wish_tips, viewGroup, false));
      default:
        return new PubTextViewHolder(inflater.inflate(R.layout.item_pub_text, viewGroup, false));
    }
  }

  public void setWishTipListener(View.OnClickListener onClickListener) {
    this.wishTipListener = onClickListener;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    PayloadWrapper payloadWrapper = this.payloads.get(i);
    // Each cast assumes the payload class matches its type: LIVE_FOLLOW_TIPS carries a LiveFollow,
    // LIVE_USER_GIFT a LiveGift and LIVE_WISH_TIPS a String. A mismatch throws ClassCastException
    // during binding.
    if (viewHolder instanceof PubFollowViewHolder) {
      bindFollow((PubFollowViewHolder) viewHolder, (LiveFollow) payloadWrapper.getPayload());
    } else if (viewHolder instanceof PubGiftViewHolder) {
      bindGift((PubGiftViewHolder) viewHolder, (LiveGift) payloadWrapper.getPayload());
    } else if (viewHolder instanceof PubSendGiftTipHolder) {
      bindSendGiftTip((PubSendGiftTipHolder) viewHolder);
    } else if (viewHolder instanceof PubSendTextTipHolder) {
      bindSendTextTip((PubSendTextTipHolder) viewHolder);
    } else if (viewHolder instanceof PubOpenVipTipsHolder) {
      bindOpenVipTips((PubOpenVipTipsHolder) viewHolder);
    } else if (viewHolder instanceof PubWishTipHolder) {
      bindWishTip((PubWishTipHolder) viewHolder, (String) payloadWrapper.getPayload());
    } else {
      bindText((PubTextViewHolder) viewHolder, payloadWrapper);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> list) {
    // An empty payload list means a full rebind, which is what RecyclerView passes for a plain
    // notifyItemChanged.
    if (list.isEmpty()) {
      onBindViewHolder(viewHolder, i);
      return;
    }
    PayloadWrapper payloadWrapper = this.payloads.get(i);
    // Only LIVE_USER_ACTION text rows support a partial update; for any other row, a non-empty
    // payload list leaves the view untouched. Only the first payload object is applied, and the
    // stored entry is updated so a later full bind shows the same values.
    if ((viewHolder instanceof PubTextViewHolder) && payloadWrapper.getPayloadType() == PayloadType.LIVE_USER_ACTION) {
      LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
      LiveEntry newEntry = (LiveEntry) list.get(0);
      liveEntry.setUser(newEntry.getUser());
      liveEntry.setHtml(newEntry.getHtml());
      liveEntry.setImageCount(newEntry.getImageCount());
      liveEntry.setStyle(newEntry.getStyle());
      PubTextViewHolder pubTextViewHolder = (PubTextViewHolder) viewHolder;
      pubTextViewHolder.textTv.setHtml(liveEntry.getUser().getUid(), liveEntry.getHtml(), liveEntry.getImageCount());
      LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, liveEntry.getStyle());
    }
  }

  private void bindText(@NonNull PubTextViewHolder pubTextViewHolder, PayloadWrapper payloadWrapper) {
    // Listeners are cleared first because holders are reused across payload types. Without this, a
    // case that sets no listener, such as LIVE_SYS_HTML with an empty jumpUrl, would keep the
    // previous row's click handler.
    pubTextViewHolder.textTv.setOnUsernameClickListener(null);
    pubTextViewHolder.textTv.setOnClickListener(null);
    pubTextViewHolder.textTv.setOnLongClickListener(null);
    switch (payloadWrapper.getPayloadType()) {
      case LIVE_SYS_TEXT:
        LiveText liveText = (LiveText) payloadWrapper.getPayload();
        pubTextViewHolder.textTv.setText(liveText.getText());
        pubTextViewHolder.textTv.setOnClickListener(view -> onSysTextClick(liveText, view));
        // Passes a fixed style value rather than one carried by the message, as do the recommend
        // card, star message and system HTML cases; LIVE_USER_OTHER passes its own fixed value.
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, -1);
        return;
      case LIVE_USER_ACTION:
        LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
        pubTextViewHolder.textTv.setHtml(liveEntry.getUser().getUid(), liveEntry.getHtml(), liveEntry.getImageCount());
        pubTextViewHolder.textTv.setOnClickListener(view -> onEntryUserClick(liveEntry, view));
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, liveEntry.getStyle());
        return;
      case LIVE_USER_OTHER:
        LiveAction liveAction = (LiveAction) payloadWrapper.getPayload();
        pubTextViewHolder.textTv.setHtml(liveAction.getUser().getUid(), liveAction.getHtml(), liveAction.getImageCount());
        pubTextViewHolder.textTv.setOnClickListener(view -> onUserOtherClick(liveAction, view));
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, -2);
        return;
      case LIVE_USER_CHAT:
        LiveChat liveChat = (LiveChat) payloadWrapper.getPayload();
        pubTextViewHolder.textTv.setHtml(liveChat.getUser().getUid(), liveChat.getHtml(), liveChat.getImageCount());
        pubTextViewHolder.textTv.setOnClickListener(view -> onChatClick(liveChat, view));
        pubTextViewHolder.textTv.setOnLongClickListener(view -> onChatLongClick(liveChat, view));
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, liveChat.getStyle());
        return;
      case LIVE_RECOMMEND_CARD:
        LiveRecommendCard liveRecommendCard = (LiveRecommendCard) payloadWrapper.getPayload();
        // The image count is fixed at 1 here and for star messages, instead of being read from the
        // payload.
        pubTextViewHolder.textTv.setHtml(liveRecommendCard.getLiveUser().getUid(), liveRecommendCard.getHtml(), 1);
        pubTextViewHolder.textTv.setOnClickListener(view -> onRecommendCardClick(liveRecommendCard, view));
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, -1);
        return;
      case LIVE_STAR_MSG:
        FreeGiftMsg freeGiftMsg = (FreeGiftMsg) payloadWrapper.getPayload();
        pubTextViewHolder.textTv.setHtml(freeGiftMsg.getUser().getUid(), freeGiftMsg.getText().toString(), 1);
        pubTextViewHolder.textTv.setOnClickListener(view -> onStarMsgClick(freeGiftMsg, view));
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, -1);
        return;
      case LIVE_SYS_HTML:
        LiveSysHtml liveSysHtml = (LiveSysHtml) payloadWrapper.getPayload();
        // A system HTML row has no sender, so uid 0 is passed.
        pubTextViewHolder.textTv.setHtml(0L, liveSysHtml.text, liveSysHtml.iconCount);
        if (!TextUtils.isEmpty(liveSysHtml.jumpUrl)) {
          pubTextViewHolder.textTv.setOnClickListener(view -> onSysHtmlClick(liveSysHtml, view));
        }
        LiveDrawables.instance.setBubbleBackground(pubTextViewHolder.textTv, -1);
        return;
      // Other payload types bind nothing beyond the listeners cleared above.
      default:
        return;
    }
  }

  @Override
  public int getItemCount() {
    return this.payloads.size();
  }

  /**
   * Returning true consumes the long press, so the chat row's click handler does not also fire.
   */
  private boolean onChatLongClick(LiveChat liveChat, View view) {
    dispatchChatUser(liveChat.getUser());
    return true;
  }

  private void onChatClick(LiveChat liveChat, View view) {
    dispatchUserClick(liveChat.getUser());
  }

  /**
   * Nothing happens when the text has no jump URL or when no link listener is set.
   */
  private void onSysTextClick(LiveText liveText, View view) {
    if (!TextUtils.isEmpty(liveText.getJumpUrl()) && this.linkListener != null) {
      this.linkListener.onLinkClick(liveText.getJumpUrl());
    }
  }

  private void onEntryUserClick(LiveEntry liveEntry, View view) {
    dispatchUserClick(liveEntry.getUser());
  }

  private void onUserOtherClick(LiveAction liveAction, View view) {
    dispatchUserClick(liveAction.getUser());
  }

  private void onStarMsgClick(FreeGiftMsg freeGiftMsg, View view) {
    dispatchUserClick(freeGiftMsg.getUser());
  }

  private void onRecommendCardClick(LiveRecommendCard liveRecommendCard, View view) {
    dispatchUserClick(liveRecommendCard.getLiveUser());
  }

  /**
   * The listener is attached only when jumpUrl is non-empty, so no emptiness check is needed here.
   */
  private void onSysHtmlClick(LiveSysHtml liveSysHtml, View view) {
    if (this.linkListener != null) {
      this.linkListener.onLinkClick(liveSysHtml.jumpUrl);
    }
  }

  private void bindFollow(@NonNull PubFollowViewHolder pubFollowViewHolder, LiveFollow liveFollow) {
    // A followed row may keep an older listener from a recycled holder, but bindFollowState
    // disables the view, so it receives no clicks.
    bindFollowState(pubFollowViewHolder.followTv, liveFollow.followed());
    GlideImageUtils.loadWithPlaceholders(this.context, liveFollow.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, pubFollowViewHolder.avatarIv);
    if (!liveFollow.followed()) {
      pubFollowViewHolder.followTv.setOnClickListener(view -> onFollowClick(view));
    }
  }

  private void onFollowClick(View view) {
    if (this.followListener != null) {
      this.followListener.onClick(view);
    }
  }

  /**
   * Switches the enabled state, label and leading icon together; for example, followed=true
   * disables the view and shows the followed string and its icon.
   */
  private void bindFollowState(AppCompatTextView appCompatTextView, boolean followed) {
    if (followed) {
      appCompatTextView.setEnabled(false);
      appCompatTextView.setText(this.context.getString(R.string.followed));
      appCompatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed_sp, 0, 0, 0);
      return;
    }
    appCompatTextView.setEnabled(true);
    appCompatTextView.setText(this.context.getString(R.string.follow));
    appCompatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_pub, 0, 0, 0);
  }

  /**
   * Sets no row click and clears no row click; only username taps are handled, and they are
   * disabled for mystery senders by passing a null listener.
   */
  private void bindGift(@NonNull PubGiftViewHolder pubGiftViewHolder, LiveGift liveGift) {
    pubGiftViewHolder.textTv.setHtml(liveGift.getUser().getUid(), liveGift.getHtml(), liveGift.getImageCount());
    pubGiftViewHolder.textTv.setOnUsernameClickListener(liveGift.getUser().isMystery() ? null : this.userClickListener);
    LiveDrawables.instance.setBubbleBackground(pubGiftViewHolder.textTv, liveGift.getStyle());
  }

  private void bindSendGiftTip(PubSendGiftTipHolder pubSendGiftTipHolder) {
    // The click listener is created once and cached in the view's tag for reuse on rebinding.
    if (pubSendGiftTipHolder.tipsTv.getTag() == null) {
      View.OnClickListener listener = view -> onSendGiftTipClick(view);
      pubSendGiftTipHolder.tipsTv.setOnClickListener(listener);
      pubSendGiftTipHolder.tipsTv.setTag(listener);
      return;
    }
    pubSendGiftTipHolder.tipsTv.setOnClickListener((View.OnClickListener) pubSendGiftTipHolder.tipsTv.getTag());
  }

  /**
   * Reads the field at click time, so a listener set after the row was bound still takes effect
   * through the cached lambda.
   */
  private void onSendGiftTipClick(View view) {
    if (this.sendGiftTipListener != null) {
      this.sendGiftTipListener.onClick(view);
    }
  }

  /**
   * Uses the same tag-cached listener as bindSendGiftTip. The tag of tipsTv must hold nothing
   * else, since any non-null tag is cast to OnClickListener.
   */
  private void bindSendTextTip(PubSendTextTipHolder pubSendTextTipHolder) {
    if (pubSendTextTipHolder.tipsTv.getTag() == null) {
      View.OnClickListener listener = view -> onSendTextTipClick(view);
      pubSendTextTipHolder.tipsTv.setOnClickListener(listener);
      pubSendTextTipHolder.tipsTv.setTag(listener);
      return;
    }
    pubSendTextTipHolder.tipsTv.setOnClickListener((View.OnClickListener) pubSendTextTipHolder.tipsTv.getTag());
  }

  private void onSendTextTipClick(View view) {
    if (this.sendTextTipListener != null) {
      this.sendTextTipListener.onClick(view);
    }
  }

  /**
   * Uses the same tag-cached listener as the other tip rows, with clicks reaching
   * openVipTipsListener.
   */
  private void bindOpenVipTips(PubOpenVipTipsHolder pubOpenVipTipsHolder) {
    if (pubOpenVipTipsHolder.tipsTv.getTag() == null) {
      View.OnClickListener listener = view -> onOpenVipTipsClick(view);
      pubOpenVipTipsHolder.tipsTv.setOnClickListener(listener);
      pubOpenVipTipsHolder.tipsTv.setTag(listener);
      return;
    }
    pubOpenVipTipsHolder.tipsTv.setOnClickListener((View.OnClickListener) pubOpenVipTipsHolder.tipsTv.getTag());
  }

  private void onOpenVipTipsClick(View view) {
    if (this.openVipTipsListener != null) {
      this.openVipTipsListener.onClick(view);
    }
  }

  /**
   * The text is set on every bind because it comes from the message; only the listener is cached
   * in the tag.
   */
  private void bindWishTip(PubWishTipHolder pubWishTipHolder, String tip) {
    pubWishTipHolder.tipsTv.setText(tip);
    if (pubWishTipHolder.tipsTv.getTag() == null) {
      View.OnClickListener listener = view -> onWishTipClick(view);
      pubWishTipHolder.tipsTv.setOnClickListener(listener);
      pubWishTipHolder.tipsTv.setTag(listener);
      return;
    }
    pubWishTipHolder.tipsTv.setOnClickListener((View.OnClickListener) pubWishTipHolder.tipsTv.getTag());
  }

  private void onWishTipClick(View view) {
    if (this.wishTipListener != null) {
      this.wishTipListener.onClick(view);
    }
  }

  /**
   * Passes only the uid and mystery flag, unlike dispatchChatUser. liveUser is dereferenced
   * without a null check.
   */
  private void dispatchUserClick(LiveUser liveUser) {
    if (this.userClickListener != null) {
      this.userClickListener.onUsernameClick(liveUser.getUid(), liveUser.isMystery());
    }
  }

  /**
   * Skips a null user as well as a missing listener.
   */
  private void dispatchChatUser(LiveUser liveUser) {
    if (this.chatUserListener != null && liveUser != null) {
      this.chatUserListener.onUserClick(liveUser);
    }
  }

  public void release() {
  }
}
