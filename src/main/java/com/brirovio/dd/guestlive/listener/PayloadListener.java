/*
 * Declares the receiving side for decoded instant-message events. There is one callback per event,
 * each an empty default, plus accepts, which returns true unless overridden. An implementation
 * overrides only the callbacks it needs. The interface holds no state and sets no call order. The
 * parameter types follow the classes PayloadParser picks in its live and chat switches, so a
 * payload type that the parser does not list has no typed counterpart here.
 */
package com.brirovio.dd.guestlive.listener;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatAudio;
import com.brirovio.dd.data.im.payload.chat.ChatGift;
import com.brirovio.dd.data.im.payload.chat.ChatImg;
import com.brirovio.dd.data.im.payload.chat.ChatOffical;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.ChatUserLevelUp;
import com.brirovio.dd.data.im.payload.chat.ChatVideo;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveHappyTime;
import com.brirovio.dd.data.im.payload.live.LiveHappyTimeGlobal;
import com.brirovio.dd.data.im.payload.live.LiveHappyTimeNotify;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.live.LiveTransform;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.RpRain;

/**
 * Callbacks for decoded IM payloads, one per kind of event; each does nothing unless overridden.
 * Each typed callback receives a wrapper whose payload is the class that PayloadParser maps for
 * that event's payload type. Several callbacks share one payload class, so an implementation
 * cannot tell them apart by payload class alone.
 */
public interface PayloadListener {
    /**
     * Hang-up, accept, hello and reject all carry GuestLiveHello. The parser decodes LIVE_RTC_ACCEPT,
     * LIVE_RTC_REJECT, LIVE_RTC_HELO and LIVE_RTC_HANG_UP into that class.
     */
    default void onGuestLiveHangUp(PayloadWrapper<GuestLiveHello> payloadWrapper) {
    }

    /**
     * An override cannot use instanceof to tell an accept from a reject, hello or hang-up. All
     * four arrive as the same GuestLiveHello class, so only the callback that was chosen
     * distinguishes them.
     */
    default void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> payloadWrapper) {
    }

    /**
     * GuestLiveBoard is decoded only from LIVE_RTC_BOARD in the live table.
     */
    default void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
    }

    /**
     * GuestLiveCount is decoded only from LIVE_RTC_COUNT in the live table.
     */
    default void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payloadWrapper) {
    }

    default void onGuestLiveHello(PayloadWrapper<GuestLiveHello> payloadWrapper) {
    }

    default void onGuestLiveReject(PayloadWrapper<GuestLiveHello> payloadWrapper) {
    }

    /**
     * ChatUserLevelUp is decoded from USER_LEVEL_UP in the chat table. That table is used only
     * when the topic contains "chat" and not "live".
     */
    default void onUserLevelUp(PayloadWrapper<ChatUserLevelUp> payloadWrapper) {
    }

    /**
     * LiveSuperLuck is shared by this method, onSuperLuck and onPrizeGift. It comes from
     * the live prize-gift types and from the chat JACKPOT_ANNOUNCEMENT.
     */
    default void onPrizeGiftJackpot(PayloadWrapper<LiveSuperLuck> payloadWrapper) {
    }

    /**
     * PkResult is decoded only from LIVE_PK_WIN.
     */
    default void onPkResult(PayloadWrapper<PkResult> payloadWrapper) {
    }

    /**
     * PkBoard is shared with onPkBegin, because LIVE_PK_BEGIN and LIVE_PK_BOARD both decode to it.
     */
    default void onPkBoard(PayloadWrapper<PkBoard> payloadWrapper) {
    }

    /**
     * PkCountdown is shared with onPkRush, because LIVE_PK_RUSH and LIVE_PK_END decode to the same
     * class.
     */
    default void onPkEnd(PayloadWrapper<PkCountdown> payloadWrapper) {
    }

    default void onPkBegin(PayloadWrapper<PkBoard> payloadWrapper) {
    }

    /**
     * LiveComplete is decoded only from LIVE_STREAMING_COMPLETE.
     */
    default void onComplete(PayloadWrapper<LiveComplete> payloadWrapper) {
    }

    /**
     * LiveEntry is shared with onEntry, because LIVE_USER_ACTION and LIVE_USER_CAR both decode to
     * it.
     */
    default void onCarEntry(PayloadWrapper<LiveEntry> payloadWrapper) {
    }

    default void onSuperLuck(PayloadWrapper<LiveSuperLuck> payloadWrapper) {
    }

    /**
     * LiveStatistics is decoded from LIVE_DIAMOND_CHANGE.
     */
    default void onStatistics(PayloadWrapper<LiveStatistics> payloadWrapper) {
    }

    /**
     * LiveAction is shared with onUserOther, because LIVE_USER_CHAT and LIVE_USER_OTHER both
     * decode to it.
     */
    default void onUserChat(PayloadWrapper<LiveAction> payloadWrapper) {
    }

    default void onEntry(PayloadWrapper<LiveEntry> payloadWrapper) {
    }

    default void onFollow(PayloadWrapper<LiveFollow> payloadWrapper) {
    }

    /**
     * LiveGift comes from LIVE_USER_GIFT. The luck variant LIVE_USER_GIFT_LUCK decodes to the
     * separate LiveLuckGift class used by onLuckGift.
     */
    default void onGift(PayloadWrapper<LiveGift> payloadWrapper) {
    }

    default void onPkRush(PayloadWrapper<PkCountdown> payloadWrapper) {
    }

    default void onUserOther(PayloadWrapper<LiveAction> payloadWrapper) {
    }

    /**
     * LiveHappyTime comes from LIVE_REDPACK. The related LIVE_REDPACK_NOTIFY and
     * LIVE_REDPACK_GLOBAL each decode to their own class, for onHappyTimeNotify and
     * onHappyTimeGlobal.
     */
    default void onHappyTime(PayloadWrapper<LiveHappyTime> payloadWrapper) {
    }

    /**
     * LiveNotification is decoded from LIVE_HUODONG_WORLD.
     */
    default void onNotification(PayloadWrapper<LiveNotification> payloadWrapper) {
    }

    /**
     * LiveText is shared with onText, because LIVE_SYS_TEXT and LIVE_WARN both decode to it.
     */
    default void onWarn(PayloadWrapper<LiveText> payloadWrapper) {
    }

    default void onPkInvited(PayloadWrapper<PkInvitation> payloadWrapper) {
    }

    default void onKick(PayloadWrapper<LiveOnoff> payloadWrapper) {
    }

    default void onLuckGift(PayloadWrapper<LiveLuckGift> payloadWrapper) {
    }

    /**
     * LiveAudience is decoded from LIVE_AUDIENCE_CHANGE.
     */
    default void onAudience(PayloadWrapper<LiveAudience> payloadWrapper) {
    }

    /**
     * PkInvitation is shared by the invitation callbacks: invited, cancel, reject and accept. The
     * parser maps four invite payload types to it.
     */
    default void onPkInviteCancel(PayloadWrapper<PkInvitation> payloadWrapper) {
    }

    default void onText(PayloadWrapper<LiveText> payloadWrapper) {
    }

    /**
     * LiveOnoff is shared by this method, onKick, onRouletteOnoff and onAdminChange. The parser decodes
     * LIVE_ADMIN, LIVE_FORBID, LIVE_KICK and LIVE_ROULETTE_ONOFF into it.
     */
    default void onForbid(PayloadWrapper<LiveOnoff> payloadWrapper) {
    }

    /**
     * EffectBundle is decoded from LIVE_FACE_EFFECT.
     */
    default void onEffectBundle(PayloadWrapper<EffectBundle> payloadWrapper) {
    }

    /**
     * FreeGiftMsg comes from LIVE_STAR_MSG. The neighbouring LIVE_STAR_EFFECT decodes to
     * UseFreeGift, which is the class onUseFreeGift takes.
     */
    default void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> payloadWrapper) {
    }

    /**
     * ChatGift comes from the chat table's USER_GIFT. Gifts on a live topic use LiveGift instead.
     */
    default void onChatGift(PayloadWrapper<ChatGift> payloadWrapper) {
    }

    default void onChatText(PayloadWrapper<ChatText> payloadWrapper) {
    }

    /**
     * ChatOfficalBrocasting is decoded from OFFICIAL_BROADCASTING in the chat table.
     */
    default void onOfficialBroadcasting(PayloadWrapper<ChatOfficalBrocasting> payloadWrapper) {
    }

    /**
     * ChatOffical is shared with onOfficial, because OFFICIAL and CUSTOM_SERVICE both decode to
     * it.
     */
    default void onOfficialReply(PayloadWrapper<ChatOffical> payloadWrapper) {
    }

    /**
     * OtherOpenPage is decoded from OTHER_OPEN_PAGE in the chat table.
     */
    default void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payloadWrapper) {
    }

    /**
     * Live1v1Calling is mapped only in the chat table, from LIVE_1V1_INVITE. The live table has no
     * case for it.
     */
    default void onLive1v1Calling(PayloadWrapper<Live1v1Calling> payloadWrapper) {
    }

    default void onUseFreeGift(PayloadWrapper<UseFreeGift> payloadWrapper) {
    }

    /**
     * LiveTransSecretLive is decoded from LIVE_TRANS.
     */
    default void onTransSecretLive(PayloadWrapper<LiveTransSecretLive> payloadWrapper) {
    }

    /**
     * LiveTreasureChest is decoded from LIVE_TREASURE.
     */
    default void onTreasureChest(PayloadWrapper<LiveTreasureChest> payloadWrapper) {
    }

    /**
     * LiveTrumpet is decoded from LIVE_TRUMPET_WORLD.
     */
    default void onTrumpet(PayloadWrapper<LiveTrumpet> payloadWrapper) {
    }

    /**
     * NobleUpgrade comes from the chat table's USER_NOBLE_LEVEL_UP. onLiveNobleUpgrade takes the
     * separate LiveNobleUpgrade class, which comes from the live table's LIVE_NOBLE_LEVEL_UP.
     */
    default void onNobleUpgrade(PayloadWrapper<NobleUpgrade> payloadWrapper) {
    }

    default void onLiveNobleUpgrade(PayloadWrapper<LiveNobleUpgrade> payloadWrapper) {
    }

    /**
     * LiveH5BannerData is decoded from LIVE_H5_BANNER_DATA.
     */
    default void onH5Banner(PayloadWrapper<LiveH5BannerData> payloadWrapper) {
    }

    /**
     * LivePopPage is decoded from LIVE_POP_PAGE.
     */
    default void onPopPage(PayloadWrapper<LivePopPage> payloadWrapper) {
    }

    /**
     * PathGift is decoded from LIVE_DRAW_GIFT.
     */
    default void onPathGift(PayloadWrapper<PathGift> payloadWrapper) {
    }

    default void onHappyTimeNotify(PayloadWrapper<LiveHappyTimeNotify> payloadWrapper) {
    }

    default void onHappyTimeGlobal(PayloadWrapper<LiveHappyTimeGlobal> payloadWrapper) {
    }

    default void onRouletteOnoff(PayloadWrapper<LiveOnoff> payloadWrapper) {
    }

    /**
     * AppRedPointCount is decoded from LIVE_LIGHT_UP_COUNT.
     */
    default void onRedPointCount(PayloadWrapper<AppRedPointCount> payloadWrapper) {
    }

    /**
     * LiveRecommendCard is decoded from LIVE_RECOMMEND_CARD.
     */
    default void onRecommendCard(PayloadWrapper<LiveRecommendCard> payloadWrapper) {
    }

    /**
     * LiveWish is decoded from LIVE_WISH_CHANGE.
     */
    default void onWish(PayloadWrapper<LiveWish> payloadWrapper) {
    }

    /**
     * BulletScreen is decoded from LIVE_CHAT_BARRAGE.
     */
    default void onBulletScreen(PayloadWrapper<BulletScreen> payloadWrapper) {
    }

    /**
     * LiveRoulette comes from LIVE_ROULETTE_RESULT. The roulette on/off event is a different type
     * that decodes to LiveOnoff, for onRouletteOnoff.
     */
    default void onRoulette(PayloadWrapper<LiveRoulette> payloadWrapper) {
    }

    /**
     * LiveRedPackNotify comes from LIVE_RED_PACK_BANNER. The similarly named LIVE_REDPACK_NOTIFY
     * yields LiveHappyTimeNotify instead.
     */
    default void onRedPackNotify(PayloadWrapper<LiveRedPackNotify> payloadWrapper) {
    }

    /**
     * RpRain is decoded from LIVE_RED_PACK_RAIN.
     */
    default void onRedPackRain(PayloadWrapper<RpRain> payloadWrapper) {
    }

    /**
     * RedPackList is decoded from LIVE_RED_PACK, which is a different constant from LIVE_REDPACK.
     */
    default void onRedPackList(PayloadWrapper<RedPackList> payloadWrapper) {
    }

    default void onPrizeGift(PayloadWrapper<LiveSuperLuck> payloadWrapper) {
    }

    /**
     * LiveTransform is decoded from LIVE_TRANSFORM.
     */
    default void onTransform(PayloadWrapper<LiveTransform> payloadWrapper) {
    }

    default void onPkInviteReject(PayloadWrapper<PkInvitation> payloadWrapper) {
    }

    /**
     * ChatImg, ChatVideo and ChatAudio come from USER_IMG, USER_VIDEO and USER_AUDIO in the chat
     * table, one class each.
     */
    default void onImg(PayloadWrapper<ChatImg> payloadWrapper) {
    }

    default void onVideo(PayloadWrapper<ChatVideo> payloadWrapper) {
    }

    default void onAudio(PayloadWrapper<ChatAudio> payloadWrapper) {
    }

    default void onPkInvitationAccept(PayloadWrapper<PkInvitation> payloadWrapper) {
    }

    default void onAdminChange(PayloadWrapper<LiveOnoff> payloadWrapper) {
    }

    default void onOfficial(PayloadWrapper<ChatOffical> payloadWrapper) {
    }

    /**
     * The raw-wrapper callbacks take an untyped PayloadWrapper, so the payload carries no
     * compile-time class: onLiveSysHtml gets LIVE_SYS_HTML (LiveSysHtml), onAnchorOpenLive gets
     * LIVE_ANNOUNCEMENT (AnchorOpenLive) and onAnchorLevelUp gets LIVE_LIVE_LEVEL_UP (AnchorLevelUp).
     */
    default void onLiveSysHtml(PayloadWrapper payloadWrapper) {
    }

    /**
     * An override has to cast the payload to AnchorOpenLive itself. A wrong cast fails only when
     * the code runs, not at compile time.
     */
    default void onAnchorOpenLive(PayloadWrapper payloadWrapper) {
    }

    /**
     * As with the other raw callbacks, the override casts the payload to AnchorLevelUp itself.
     */
    default void onAnchorLevelUp(PayloadWrapper payloadWrapper) {
    }

    /**
     * Takes any wrapper regardless of payload class; by default every payload is accepted.
     */
    default boolean accepts(PayloadWrapper payloadWrapper) {
        // With no override, no wrapper is ever rejected, whatever its payload type or class.
        return true;
    }
}
