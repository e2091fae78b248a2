/*
 * Fans parsed instant messages out to registered listeners. onRawMessage turns an
 * InstantMessageEvent into a PayloadWrapper with PayloadParser. Then, for each listener whose
 * accepts returns true, dispatchPayload calls the callback chosen by the payload type. The single
 * instance holds the listener list that addListener, removeListener and clearListeners change.
 * onRawMessage and removeListener lock that list for their whole iteration, so registration calls
 * from other threads wait until a dispatch in progress ends.
 */
package com.brirovio.dd.dispatch.payload;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.parser.PayloadParser;
import com.brirovio.im.client.event.message.InstantMessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Parses incoming IM messages and dispatches them to the registered listeners by payload type.
 */
public class PayloadDispatcher {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed object;
     * without it another thread could see a non-null but not yet initialized instance.
     */
    private static volatile PayloadDispatcher instance;
    /**
     * A synchronizedList locks on itself for single calls, but iterating it needs an explicit
     * synchronized (listeners) block, which is why onRawMessage and removeListener take that lock.
     */
    private final List<PayloadListener> listeners = Collections.synchronizedList(new ArrayList<>());

    private PayloadDispatcher() {
    }

    public static PayloadDispatcher getInstance() {
        // The first null check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PayloadDispatcher.class) {
                if (instance == null) instance = new PayloadDispatcher();
            }
        }
        return instance;
    }

    public void onRawMessage(InstantMessageEvent evt) {
        // Parsing and every callback run with the list lock held, on the caller's thread, so a
        // slow callback delays every other dispatch and every add, remove or clear.
        synchronized (listeners) {
            // Checking for an empty list before parsing skips the parse when no listener is
            // registered.
            if (evt == null || listeners.isEmpty()) {
                return;
            }
            PayloadWrapper payload = PayloadParser.parse(evt);
            // A null parse result drops the message without notice.
            if (payload == null || listeners.isEmpty()) {
                return;
            }
            // The try covers the whole loop, so the first listener that throws stops delivery of
            // this payload to every later listener; the next message starts again from the first.
            // A callback that adds or removes a listener changes the list mid-loop, and the next
            // iteration can throw ConcurrentModificationException, which lands here too.
            try {
                for (PayloadListener listener : listeners) {
                    if (listener.accepts(payload)) {
                        dispatchPayload(payload, listener);
                    }
                }
            } catch (Exception e) {
                // The exception is recorded to Crashlytics and not rethrown, so the caller of
                // onRawMessage never sees it.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Each type reaches exactly one handler, except OFFICIAL_BROADCASTING, which reaches two.
     * Types with no case are ignored without notice. A null type throws here and is caught by
     * onRawMessage. Handler names often differ from the type name (LIVE_USER_ACTION goes to
     * onEntry), so this table, not the names, defines the routing.
     */
    private void dispatchPayload(PayloadWrapper payload, PayloadListener listener) {
        switch (payload.getPayloadType()) {
            case USER_TEXT: {
                listener.onChatText(payload);
                break;
            }
            case USER_IMG: {
                listener.onImg(payload);
                break;
            }
            case USER_AUDIO: {
                listener.onAudio(payload);
                break;
            }
            case USER_VIDEO: {
                listener.onVideo(payload);
                break;
            }
            case USER_GIFT: {
                listener.onChatGift(payload);
                break;
            }
            case USER_LEVEL_UP: {
                listener.onUserLevelUp(payload);
                break;
            }
            case LIVE_USER_CHAT: {
                listener.onUserChat(payload);
                break;
            }
            case LIVE_USER_ACTION: {
                listener.onEntry(payload);
                break;
            }
            case LIVE_USER_OTHER: {
                listener.onUserOther(payload);
                break;
            }
            case LIVE_USER_CAR: {
                listener.onCarEntry(payload);
                break;
            }
            case LIVE_USER_GIFT: {
                listener.onGift(payload);
                break;
            }
            case LIVE_USER_GIFT_LUCK: {
                listener.onLuckGift(payload);
                break;
            }
            case LIVE_HUODONG_WORLD: {
                listener.onNotification(payload);
                break;
            }
            case LIVE_FOLLOW_TIPS: {
                listener.onFollow(payload);
                break;
            }
            case LIVE_DIAMOND_CHANGE: {
                listener.onStatistics(payload);
                break;
            }
            case LIVE_AUDIENCE_CHANGE: {
                listener.onAudience(payload);
                break;
            }
            case LIVE_KICK: {
                listener.onKick(payload);
                break;
            }
            case LIVE_FORBID: {
                listener.onForbid(payload);
                break;
            }
            case LIVE_ADMIN: {
                listener.onAdminChange(payload);
                break;
            }
            case LIVE_STREAMING_COMPLETE: {
                listener.onComplete(payload);
                break;
            }
            case LIVE_PK_INVITED: {
                listener.onPkInvited(payload);
                break;
            }
            case LIVE_PK_INVITE_CANCEL: {
                listener.onPkInviteCancel(payload);
                break;
            }
            case LIVE_PK_INVITE_ACCEPT: {
                listener.onPkInvitationAccept(payload);
                break;
            }
            case LIVE_PK_INVITE_REJECT: {
                listener.onPkInviteReject(payload);
                break;
            }
            case LIVE_PK_BEGIN: {
                listener.onPkBegin(payload);
                break;
            }
            case LIVE_PK_BOARD: {
                listener.onPkBoard(payload);
                break;
            }
            case LIVE_PK_WIN: {
                listener.onPkResult(payload);
                break;
            }
            case LIVE_PK_RUSH: {
                listener.onPkRush(payload);
                break;
            }
            case LIVE_PK_END: {
                listener.onPkEnd(payload);
                break;
            }
            case LIVE_TRANSFORM: {
                listener.onTransform(payload);
                break;
            }
            case LIVE_TRUMPET_WORLD: {
                listener.onTrumpet(payload);
                break;
            }
            case LIVE_RECOMMEND_CARD: {
                listener.onRecommendCard(payload);
                break;
            }
            // The three LIVE_REDPACK types use the onHappyTime callbacks, while the similarly
            // spelled LIVE_RED_PACK types further down use onRedPackRain, onRedPackList and
            // onRedPackNotify.
            case LIVE_REDPACK: {
                listener.onHappyTime(payload);
                break;
            }
            case LIVE_REDPACK_NOTIFY: {
                listener.onHappyTimeNotify(payload);
                break;
            }
            case LIVE_REDPACK_GLOBAL: {
                listener.onHappyTimeGlobal(payload);
                break;
            }
            case LIVE_TRANS: {
                listener.onTransSecretLive(payload);
                break;
            }
            case OFFICIAL_BROADCASTING: {
                // Adding a break here would stop broadcasts from also reaching onWarn.
                listener.onOfficialBroadcasting(payload);
                // falls through to LIVE_WARN
            }
            // onWarn receives LIVE_WARN directly and OFFICIAL_BROADCASTING by fall-through, so it
            // must check payload.getPayloadType() if the two need different handling.
            case LIVE_WARN: {
                listener.onWarn(payload);
                break;
            }
            case LIVE_SYS_TEXT: {
                listener.onText(payload);
                break;
            }
            case OTHER_OPEN_PAGE: {
                listener.onOtherOpenPage(payload);
                break;
            }
            case LIVE_RTC_ACCEPT: {
                listener.onGuestLiveAccept(payload);
                break;
            }
            case LIVE_RTC_REJECT: {
                listener.onGuestLiveReject(payload);
                break;
            }
            case LIVE_RTC_HELO: {
                listener.onGuestLiveHello(payload);
                break;
            }
            case LIVE_RTC_HANG_UP: {
                listener.onGuestLiveHangUp(payload);
                break;
            }
            case LIVE_RTC_BOARD: {
                listener.onGuestLiveBoard(payload);
                break;
            }
            case LIVE_RTC_COUNT: {
                listener.onGuestLiveCount(payload);
                break;
            }
            case LIVE_1V1_INVITE: {
                listener.onLive1v1Calling(payload);
                break;
            }
            case LIVE_WISH_CHANGE: {
                listener.onWish(payload);
                break;
            }
            case LIVE_LIGHT_UP_COUNT: {
                listener.onRedPointCount(payload);
                break;
            }
            case LIVE_CHAT_BARRAGE: {
                listener.onBulletScreen(payload);
                break;
            }
            case LIVE_FACE_EFFECT: {
                listener.onEffectBundle(payload);
                break;
            }
            case LIVE_STAR_EFFECT: {
                listener.onUseFreeGift(payload);
                break;
            }
            case LIVE_STAR_MSG: {
                listener.onFreeGiftMsg(payload);
                break;
            }
            case LIVE_TREASURE: {
                listener.onTreasureChest(payload);
                break;
            }
            case LIVE_POP_PAGE: {
                listener.onPopPage(payload);
                break;
            }
            case LIVE_PRIZE_GIFT: {
                listener.onPrizeGift(payload);
                break;
            }
            case LIVE_PRIZE_GIFT_JACKPOT: {
                listener.onPrizeGiftJackpot(payload);
                break;
            }
            case LIVE_DRAW_GIFT: {
                listener.onPathGift(payload);
                break;
            }
            case LIVE_H5_BANNER_DATA: {
                listener.onH5Banner(payload);
                break;
            }
            case LIVE_RED_PACK_RAIN: {
                listener.onRedPackRain(payload);
                break;
            }
            case LIVE_RED_PACK: {
                listener.onRedPackList(payload);
                break;
            }
            // LIVE_RED_PACK_BANNER, not LIVE_REDPACK_NOTIFY, is the type that reaches
            // onRedPackNotify; LIVE_REDPACK_NOTIFY goes to onHappyTimeNotify.
            case LIVE_RED_PACK_BANNER: {
                listener.onRedPackNotify(payload);
                break;
            }
            case LIVE_SYS_HTML: {
                listener.onLiveSysHtml(payload);
                break;
            }
            case LIVE_ROULETTE_RESULT: {
                listener.onRoulette(payload);
                break;
            }
            case LIVE_ROULETTE_ONOFF: {
                listener.onRouletteOnoff(payload);
                break;
            }
            // The two noble level-up types go to different callbacks, onLiveNobleUpgrade here and
            // onNobleUpgrade below, so a listener must implement both to see both.
            case LIVE_NOBLE_LEVEL_UP: {
                listener.onLiveNobleUpgrade(payload);
                break;
            }
            case USER_NOBLE_LEVEL_UP: {
                listener.onNobleUpgrade(payload);
                break;
            }
            case LIVE_LIVE_LEVEL_UP: {
                listener.onAnchorLevelUp(payload);
                break;
            }
            case LIVE_ANNOUNCEMENT: {
                listener.onAnchorOpenLive(payload);
                break;
            }
            case JACKPOT_ANNOUNCEMENT: {
                listener.onSuperLuck(payload);
                break;
            }
            // OFFICIAL and CUSTOM_SERVICE share one callback, so onOfficialReply must read the
            // payload type to tell them apart.
            case OFFICIAL:
            case CUSTOM_SERVICE: {
                listener.onOfficialReply(payload);
                break;
            }
        }
    }

    /**
     * contains uses equals, so a listener already present, or one equal to it, is not added again
     * and receives each payload once.
     */
    public void addListener(PayloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Takes the list lock, so it waits for a dispatch running on another thread to finish.
     */
    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(PayloadListener listener) {
        // isEmpty is itself a locked call; the early return only skips building an iterator.
        if (listeners.isEmpty()) {
            return;
        }
        synchronized (listeners) {
            Iterator<PayloadListener> itr = listeners.iterator();
            while (itr.hasNext()) {
                PayloadListener record = itr.next();
                // Matches by identity (==) rather than equals, unlike the duplicate check in
                // addListener, and keeps scanning, so every entry identical to the argument is
                // removed.
                if (record == listener) {
                    itr.remove();
                }
            }
        }
    }
}
