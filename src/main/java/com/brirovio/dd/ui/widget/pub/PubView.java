/*
 * Shows a live-room public message feed in a RecyclerView and feeds it from two self-repeating
 * handler loops. addPayload turns each payload into HTML according to its type. It queues
 * LIVE_USER_ACTION entries in pendingQueue and every other payload in bufferedPayloads. Every 500
 * ms flushBuffered inserts the whole buffer as one batch, trims the list to 500 rows, and either
 * scrolls to the bottom or shows the new-message hint, depending on autoScroll. Every 1000 ms
 * dispatchPending shows one pending entry, replacing a trailing entry row if there is one. reset
 * restarts both loops; after release the handler, adapter and queues are null.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dream.like.lite.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.msg.ChatListBuilder;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PubView extends FrameLayout {

    /**
     * Handler message codes: one drives the batch flush of buffered payloads, the other the
     * one-at-a-time dispatch of pending entries.
     */
    private static final int MSG_REFRESH_BUFFER = 0;
    private static final int MSG_REFRESH_PUB = 1;
    /**
     * Delays in milliseconds; each loop reposts itself with its own delay after every run.
     */
    private static final int MSG_BUFFER_DELAY = 500;
    private static final int MSG_PUB_DELAY = 1000;

    /**
     * Holds the view only weakly, so queued delayed messages do not keep a detached view alive;
     * once the view is collected, handleMessage does nothing and neither loop reposts, so both
     * stop.
     */
    private static class PubHandler extends Handler {

        private final WeakReference<PubView> viewRef;


        PubHandler(PubView pubView) {
            viewRef = new WeakReference<>(pubView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PubView pubView = viewRef.get();
            if (pubView != null) {
                pubView.handleHandlerMessage(msg.what);
            }
        }
    }


    private Context context;

    /**
     * Formatted payloads waiting for the next batch flush; every type except LIVE_USER_ACTION ends
     * up here.
     */
    private CopyOnWriteArrayList<PayloadWrapper> bufferedPayloads;

    /**
     * LIVE_USER_ACTION entries, taken one per tick so that a new entry can replace the previous
     * entry row instead of stacking under it.
     */
    private CopyOnWriteArrayList<PayloadWrapper> pendingQueue;


    private PubHandler handler;

    private AppCompatTextView newMsgView;

    private RecyclerView recyclerView;

    private PubAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * True while the last item is fully visible; decides whether a flush scrolls to the bottom or
     * shows newMsgView.
     */
    private boolean autoScroll = true;

    public PubView(@NonNull Context context) {
        this(context, null);
    }

    public PubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initState(context);
        initViews(context);
    }


    /**
     * Re-evaluates autoScroll on every scroll: reaching the last item turns it back on and hides
     * the hint, any other position turns it off so new batches don't pull a reader away. With an
     * empty adapter both sides are -1, so autoScroll stays true.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                if (last == adapter.getItemCount() - 1) {
                    autoScroll = true;
                    newMsgView.setVisibility(INVISIBLE);
                } else {
                    autoScroll = false;
                }

            }
        };
    }


    /**
     * Must run before initViews, which reads the adapter created here.
     */
    private void initState(@NonNull Context context) {
        this.context = getContext();
        // The LinkedList only supplies initial contents; CopyOnWriteArrayList copies them into its
        // own array.
        this.bufferedPayloads = new CopyOnWriteArrayList<>(new LinkedList<>());
        this.pendingQueue = new CopyOnWriteArrayList<>(new LinkedList<>());
        this.adapter = new PubAdapter(context, 500);

        this.handler = new PubHandler(this);

        // Both loops start here with no delay; each later run is scheduled by the run before it.
        this.handler.sendEmptyMessage(MSG_REFRESH_BUFFER);
        this.handler.sendEmptyMessage(MSG_REFRESH_PUB);
    }


    private void initViews(@NonNull Context context) {

        // Attached to this view, so root is this FrameLayout and the children are looked up inside
        // it.
        View root = LayoutInflater.from(context).inflate(R.layout.pubview, this, true);
        // 初始化控件
        recyclerView = root.findViewById(R.id.pub_rv_pub);
        newMsgView = root.findViewById(R.id.pub_tv_new_msg);

        // A transparent divider only adds 4 dp of spacing between rows.
        int color = getResources().getColor(R.color.transparent);
        LinearItemDecoration divider = new LinearItemDecoration(this.context,
                RecyclerView.VERTICAL,
                DimenUtils.dp2px(4),
                color);

        recyclerView.addItemDecoration(divider);

        recyclerView.addOnScrollListener(getScrollListener());

        layoutManager = new LinearLayoutManager(this.context);

        // Stacks rows from the bottom, so a short list sits at the bottom of the view like a chat.
        layoutManager.setStackFromEnd(true);

        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);

        recyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes never change its own size, so inserts don't
        // trigger a relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        newMsgView.setOnClickListener(v -> onNewMsgClick(v));
    }


    /**
     * 处理latest聊天记录按钮点击事件
     */
    private void onNewMsgClick(View view) {
        scrollToBottom();
    }


    /**
     * 滚动到最底部
     */
    private void scrollToBottom() {
        // Any exception from the scroll is ignored, so a failed scroll just leaves the list where
        // it is.
        try {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        } catch (Exception ignored) {
        }
    }


    /**
     * Drops the oldest rows from the head so at most 500 remain: with 503 rows, positions 0..2 are
     * cleared and reported removed. The removal is reported to the adapter, so the list passed in
     * must be the one the adapter displays.
     */
    private void trimToLimit(List<PayloadWrapper> payloads) {

        int limit = 500;
        int needDelCount = payloads.size() - limit;
        if (needDelCount > 0) {
            payloads.subList(0, needDelCount).clear();
            adapter.notifyItemRangeRemoved(0, needDelCount);
        }
    }

    /**
     * Shows at most one pending entry per tick and always reposts itself. Rows added here are not
     * trimmed; trimming happens only when flushBuffered inserts a batch.
     */
    private void dispatchPending() {

        if (!pendingQueue.isEmpty()) {

            PayloadWrapper wrapper;

            // remove(0) throws if the queue emptied after the isEmpty check; the tick is then
            // skipped, but the loop keeps running.
            try {
                wrapper = pendingQueue.remove(0);
            } catch (Exception e) {

                handler.sendEmptyMessageDelayed(MSG_REFRESH_PUB, MSG_PUB_DELAY);
                return;
            }

            if (wrapper != null) {


                List<PayloadWrapper> payloads = adapter.getMessages();

                int nextTo = payloads.size();

                if (nextTo > 0) {

                    int prev = nextTo - 1;
                    PayloadWrapper entry = payloads.get(prev);
                    // With rows [chat, entryA], a new entryB overwrites index 1, so only the
                    // newest entry line is visible at the bottom.
                    if (entry.getPayloadType() == PayloadType.LIVE_USER_ACTION) {

                        adapter.refreshItem(prev, wrapper.getPayload());

                    } else {
                        adapter.addPayload(wrapper);
                    }


                } else {
                    adapter.addPayload(wrapper);
                }
            }
        }

        handler.sendEmptyMessageDelayed(MSG_REFRESH_PUB, MSG_PUB_DELAY);
    }


    /**
     * Batch-inserts every buffered payload and reposts itself even when the buffer was empty, so
     * polling continues every 500 ms.
     */
    private void flushBuffered() {

        List<PayloadWrapper> payloads = adapter.getMessages();

        if (!bufferedPayloads.isEmpty()) {

            int nextTo = payloads.size();

            if (nextTo > 0) {

                int prev = nextTo - 1;
                PayloadWrapper entry = payloads.get(prev);
                // Inserts the batch before a trailing entry row so that row stays last: with 10
                // rows ending in an entry, nextTo becomes 9, the batch goes in at 9, and the entry
                // moves to the end.
                if (entry.getPayloadType() == PayloadType.LIVE_USER_ACTION) {

                    nextTo = prev;
                }

            }

            adapter.addPayloads(nextTo, bufferedPayloads, true);
            // Cleared only after the insert; trimming runs after that, so the limit also counts
            // the newly inserted rows.
            bufferedPayloads.clear();
            trimToLimit(payloads);

            // The user is at the bottom, so follow the new rows; otherwise leave their position
            // and show the hint to jump down.
            if (autoScroll) {
                newMsgView.setVisibility(INVISIBLE);
                scrollToBottom();
            } else {
                newMsgView.setVisibility(VISIBLE);
            }

        }

        handler.sendEmptyMessageDelayed(MSG_REFRESH_BUFFER, MSG_BUFFER_DELAY);
    }

    /**
     * A ConcurrentModificationException thrown by flushBuffered skips that method's own repost. It
     * is logged, reported to Crashlytics and rescheduled here, otherwise the buffer loop would
     * stop. Other exceptions are not caught.
     */
    private void handleHandlerMessage(int what) {
        switch (what) {
            case MSG_REFRESH_BUFFER:
                try {
                    flushBuffered();
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_BUFFER, MSG_BUFFER_DELAY);
                }
                break;
            case MSG_REFRESH_PUB:
                dispatchPending();
                break;
        }

    }


    /**
     * Removes queued ticks first, so no flush or dispatch runs against half-cleared state. It then
     * empties both queues and the adapter's list and restarts both loops with their normal delays.
     */
    public void reset() {

        handler.removeCallbacksAndMessages(null);
        bufferedPayloads.clear();
        pendingQueue.clear();

        List<PayloadWrapper> messages = adapter.getMessages();
        messages.clear();
        adapter.notifyDataSetChanged();

        handler.sendEmptyMessageDelayed(MSG_REFRESH_BUFFER, MSG_BUFFER_DELAY);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_PUB, MSG_PUB_DELAY);

    }


    /**
     * Stops both loops before nulling their fields, so no tick can reach the nulled state. After
     * this, every method that touches the handler, adapter or queues throws NullPointerException.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        handler = null;

        List<PayloadWrapper> messages = adapter.getMessages();
        messages.clear();

        adapter.release();
        adapter = null;

        pendingQueue.clear();
        pendingQueue = null;


        bufferedPayloads.clear();
        bufferedPayloads = null;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks only the first LIVE_FOLLOW_TIPS row as followed and redraws it; the break stops the
     * scan at that row even when its cast fails.
     */
    public void markFollowed() {

        List<PayloadWrapper> payloads = adapter.getMessages();
        int count = payloads.size();
        for (int i = 0; i < count; i++) {
            PayloadWrapper wrapper = payloads.get(i);
            if (PayloadType.LIVE_FOLLOW_TIPS != wrapper.getPayloadType()) {
                continue;
            }
            try {
                LiveFollow follow = (LiveFollow) wrapper.getPayload();
                follow.setFollowed(true);
                adapter.notifyItemChanged(i);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            break;
        }

    }

    public RecyclerView getPub() {
        return recyclerView;
    }

    /**
     * Each typed handler casts the payload to its class, so a payload that does not match its type
     * throws ClassCastException. Types not listed are buffered without any formatting.
     */
    public void addPayload(PayloadWrapper wrapper) {
        PayloadType type = wrapper.getPayloadType();
        switch (type) {
            case LIVE_SYS_TEXT:
                handleSysText(wrapper);
                break;
            case LIVE_USER_GIFT:
                handleGift(wrapper);
                break;
            case LIVE_USER_CHAT:
                handleChat(wrapper);
                break;
            case LIVE_USER_OTHER:
                handleUserOther(wrapper);
                break;
            case LIVE_USER_ACTION:
                handleUserAction(wrapper);
                break;
            case LIVE_STAR_MSG:
                handleStarMsg(wrapper);
                break;
            case LIVE_RECOMMEND_CARD:
                handleRecommendCard(wrapper);
                break;
            default:
                bufferedPayloads.add(wrapper);
                break;
        }
    }

    /**
     * The listener setters forward straight to the adapter, so they only work before release nulls
     * it.
     */
    public void setOnFollowClickListener(OnClickListener listener) {
        adapter.setFollowListener(listener);
    }

    public void setOnOpenVipTipsClickListener(OnClickListener listener) {
        adapter.setOpenVipTipsListener(listener);
    }

    public void setOnSendGiftTipsClickListener(OnClickListener listener) {
        adapter.setSendGiftTipListener(listener);
    }

    public void setOnSendTextTipsClickListener(OnClickListener listener) {
        adapter.setSendTextTipListener(listener);
    }

    public void setOnSystemTextClickListener(PubAdapter.LinkClickListener listener) {
        adapter.setLinkListener(listener);
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        adapter.setUserClickListener(listener);
    }


    public void setOnUsernameLongClickListener(PubAdapter.UserClickListener listener) {
        adapter.setChatUserListener(listener);
    }

    public void setOnWishClickListener(OnClickListener listener) {
        adapter.setWishTipListener(listener);
    }


    /**
     * Mystery users get the mystery icon and an image count of 1; others get their yellow name
     * plus the localized card text. A hot badge wins over a top badge, and either adds one image.
     * For example, a mystery user with a hot card ends with 2 images.
     */
    private void handleRecommendCard(PayloadWrapper wrapper) {
        LiveRecommendCard recCard = (LiveRecommendCard) wrapper.getPayload();
        LiveUser user = recCard.getLiveUser();

        StringBuilder msg = new StringBuilder();

        if (user.isMystery()) {
            msg.append("<img src='")
                    .append("local=")
                    .append(String.valueOf(R.drawable.ic_mystery_name))
                    .append("'/>")
                    .append("&nbsp;");

            recCard.setImageCount(1);
        } else {
            msg.append("<font color='#FFD329'>")
                    .append(escapeHtml(user.getAnonymousName()))
                    .append(" ")
                    .append(context.getResources().getString(R.string.pub_live_card_msg))
                    .append("</font>")
                    .append("&nbsp;");
        }

        if (recCard.isHotNow()) {
            msg.append("<img src='local=");
            msg.append(String.valueOf(R.drawable.pub_live_recommend_card));
            msg.append("'/>");
        } else if (recCard.isTopNow()) {
            msg.append("<img src='local=");
            msg.append(String.valueOf(R.drawable.ic_recommend_top_icon_small));
            msg.append("'/>");
        }
        if (recCard.isHotNow() || recCard.isTopNow()) {
            recCard.setImageCount(recCard.getImageCount() + 1);
        }

        recCard.setHtml(msg.toString());

        bufferedPayloads.add(wrapper);
    }

    /**
     * Builds the star line from a name or mystery icon, the localized send text, an image cached
     * under free_gift_key and the count, for example "x3". The image count becomes 2 for mystery
     * users, otherwise one more than before.
     */
    private void handleStarMsg(PayloadWrapper wrapper) {
        FreeGiftMsg starMsg = (FreeGiftMsg) wrapper.getPayload();
        LiveUser user = starMsg.getUser();

        StringBuilder msg = new StringBuilder();

        if (user.isMystery()) {
            msg.append("<img src='")
                    .append("local=")
                    .append(String.valueOf(R.drawable.ic_mystery_name))
                    .append("'/>")
                    .append("&nbsp;");

            starMsg.setImageCount(1);
        } else {
            msg.append("<font color='#FFD329'>")
                    .append(escapeHtml(user.getAnonymousName()))
                    .append("</font>")
                    .append("&nbsp;");
        }

        msg.append("<font color='#FFD329'>")
                .append(context.getString(R.string.send_star))
                .append("</font>")
                .append("&nbsp;");

        msg.append("<img src='").append("cache=").append("free_gift_key").append("'/>");

        msg.append("<font color='#FFD329'>")
                .append("x")
                .append(starMsg.getCount())
                .append("</font>")
                .append("&nbsp;");

        starMsg.setImageCount(starMsg.getImageCount() + 1);

        starMsg.setText(msg);

        bufferedPayloads.add(wrapper);


    }

    /**
     * Localizes the system text before buffering it; no HTML is built for this type.
     */
    private void handleSysText(PayloadWrapper wrapper) {
        LiveText text = (LiveText) wrapper.getPayload();
        localizeText(text);

        bufferedPayloads.add(wrapper);

        Logger2.logDebug("handleText", text.getText());
    }


    /**
     * 处理礼物消息
     */
    private void handleGift(@NonNull PayloadWrapper wrapper) {


        // Localizing must come before formatting, because formatGift copies getText() into the
        // HTML.
        LiveGift gift = (LiveGift) wrapper.getPayload();

        // 本地化礼物消息
        localizeText(gift);
        // 格式化礼物消息
        formatGift(gift);

        bufferedPayloads.add(wrapper);
    }

    /**
     * 处理普通的聊天信息
     */
    private void handleChat(@NonNull PayloadWrapper wrapper) {

        // As with gifts, the text is localized first so the HTML is built from the translated
        // string.
        LiveChat chat = (LiveChat) wrapper.getPayload();

        // 本地化聊天消息
        localizeText(chat);

        // 格式化聊天消息
        formatChat(chat);

        bufferedPayloads.add(wrapper);


    }

    /**
     * 普通聊天记录
     * 1. 用户标签
     * 2. 用户名 (分 非匿,和 匿名)
     */
    public static void formatChat(@NonNull LiveChat chat) {


        // Grey name followed by a colon; the chat text is HTML-escaped before being wrapped in
        // white.
        StringBuilder prefix = buildChatPrefix("#CCCCCC", chat, true);

        prefix.append("<font color='#FFFFFF'>")
                .append(escapeHtml(chat.getText()))
                .append("</font>");

        chat.setHtml(prefix.toString());

    }


    /**
     * Localizes and formats the action in green, then buffers it for the next batch.
     */
    private void handleUserOther(PayloadWrapper wrapper) {


        LiveAction action = (LiveAction) wrapper.getPayload();

        localizeText(action);
        formatAction(action);

        bufferedPayloads.add(wrapper);

    }

    /**
     * Entry actions go to pendingQueue instead of the buffer, so dispatchPending can show them one
     * at a time.
     */
    private void handleUserAction(PayloadWrapper wrapper) {


        LiveEntry entry = (LiveEntry) wrapper.getPayload();

        localizeText(entry);
        formatEntry(entry);

        pendingQueue.add(wrapper);
    }


    /***
     * 礼物记录
     * 1. 用户标签
     * 2. 用户名 （分 非匿,和 匿名)
     * 3. 礼物文本+图标+ 数量
     */
    public static void formatGift(LiveGift gift) {
        // The gift icon adds one to the image count set by the prefix. A quantity suffix is added
        // only above 1: count 1 shows nothing, count 5 shows "x5".
        StringBuilder prefix = buildChatPrefix("#DCDCDC", gift, false);

        prefix.append("<font color='#FFD329'>");
        prefix.append(gift.getText());
        prefix.append("</font>");

        prefix.append("&nbsp;");

        prefix.append("<img src='").append(gift.getIconUrl()).append("'");

        prefix.append("/>");

        gift.setImageCount(gift.getImageCount() + 1);

        int count = gift.getCount();
        if (count > 1) {

            String countText = "x" + count;

            prefix.append("&nbsp;");

            prefix.append("<font color='#FFE878'>");
            prefix.append(countText);
            prefix.append("</font>");


        }
        gift.setHtml(prefix.toString());
    }


    /**
     * Same green prefix and text as formatEntry, with no colon after the name.
     */
    public static void formatAction(LiveAction action) {

        StringBuilder prefix = buildChatPrefix("#A5FFC5", action, false);

        prefix.append("<font color='#A5FFC5'>")
                .append(action.getText())
                .append("</font>");

        action.setHtml(prefix.toString());

    }


    public static void formatEntry(LiveEntry entry) {

        StringBuilder prefix = buildChatPrefix("#A5FFC5", entry, false);

        prefix.append("<font color='#A5FFC5'>")
                .append(entry.getText())
                .append("</font>");

        entry.setHtml(prefix.toString());

    }


    /**
     * Mystery users get only the mystery icon and a white colon, whatever withColon is, and an
     * image count of 1. Other users get one image per label and an image count equal to the label
     * count. The custom title is appended only when labels exist, and the escaped name follows
     * with spaces made non-breaking, for example "Ann Lee" becomes "Ann&nbsp;Lee". Without labels
     * the image count is left unchanged.
     */
    public static StringBuilder buildChatPrefix(String color, LiveChat entry, boolean withColon) {
        StringBuilder prefix = new StringBuilder();


        LiveUser user = entry.getUser();
        if (user.isMystery()) {
            prefix.append("<img src='")
                    .append("local=")
                    .append(String.valueOf(R.drawable.ic_mystery_name))
                    .append("'/>")
                    .append(" ")
                    .append("<font color='#FFFFFF'>")
                    .append(":")
                    .append("</font>");

            entry.setImageCount(1);

        } else {

            List<String> urls = user.getLabels();

            if (urls != null && !urls.isEmpty()) {

                for (String url : urls) {

                    prefix.append("<img src='")
                            .append(url)
                            .append("'");
                    prefix.append("/>");

                    prefix.append("&nbsp;");
                }

                entry.setImageCount(urls.size());

                ChatListBuilder.INSTANCE.appendCustomerTitle(user.getTitle(), prefix, entry);

            }

            String userName = TextUtils.htmlEncode(user.getAnonymousName()).replace(" ", "&nbsp;");

            prefix.append("<font color='")
                    .append(color)
                    .append("'>")
                    .append(" ")
                    .append(userName);

            if (withColon) {
                prefix.append(":");
            }
            prefix.append("</font>")
                    .append("&nbsp;");
        }


        return prefix;
    }


    /**
     * Passes null through instead of encoding it.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }


    /**
     * Looks the text up by its i18n key and replaces it only when the lookup returns non-empty
     * text; otherwise the original text stays.
     */
    public static void localizeText(LiveText liveText) {

        String text;

        text = I18nRepo.getInstance().getResource(liveText.getTextI18n());
        if (!TextUtils.isEmpty(text)) {
            liveText.setText(text);
        }

    }


}
