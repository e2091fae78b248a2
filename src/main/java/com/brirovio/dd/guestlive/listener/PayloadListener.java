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
 * Callbacks for decoded IM payloads, one per kind of event. Each typed callback receives a wrapper
 * whose payload is the class that PayloadParser maps for that event's payload type. Several
 * callbacks share one payload class, so an implementation cannot tell them apart by payload class
 * alone.
 */
public interface PayloadListener {
    /**
     * Hello, ack, end and start all carry GuestLiveHello. The parser decodes LIVE_RTC_ACCEPT,
     * LIVE_RTC_REJECT, LIVE_RTC_HELO and LIVE_RTC_HANG_UP into that class.
     */
    void onGuestLiveHello(PayloadWrapper<GuestLiveHello> payloadWrapper);

    void onGuestLiveHelloAck(PayloadWrapper<GuestLiveHello> payloadWrapper);

    void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper);

    void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payloadWrapper);

    void onGuestLiveEnd(PayloadWrapper<GuestLiveHello> payloadWrapper);

    void onGuestLiveStart(PayloadWrapper<GuestLiveHello> payloadWrapper);

    void onUserLevelUp(PayloadWrapper<ChatUserLevelUp> payloadWrapper);

    /**
     * LiveSuperLuck is shared by this method, onSuperLuck and onSuperLuckJackpot. It comes from
     * the live prize-gift types and from the chat JACKPOT_ANNOUNCEMENT.
     */
    void onSuperLuckAlt(PayloadWrapper<LiveSuperLuck> payloadWrapper);

    void onPkResult(PayloadWrapper<PkResult> payloadWrapper);

    /**
     * The parser decodes both LIVE_PK_BEGIN and LIVE_PK_BOARD as PkBoard.
     */
    void onPkBoardAlt(PayloadWrapper<PkBoard> payloadWrapper);

    void onPkCountdown(PayloadWrapper<PkCountdown> payloadWrapper);

    void onPkBoard(PayloadWrapper<PkBoard> payloadWrapper);

    void onComplete(PayloadWrapper<LiveComplete> payloadWrapper);

    void onEntryAlt(PayloadWrapper<LiveEntry> payloadWrapper);

    void onSuperLuck(PayloadWrapper<LiveSuperLuck> payloadWrapper);

    void onStatistics(PayloadWrapper<LiveStatistics> payloadWrapper);

    void onActionAlt(PayloadWrapper<LiveAction> payloadWrapper);

    void onEntry(PayloadWrapper<LiveEntry> payloadWrapper);

    void onFollow(PayloadWrapper<LiveFollow> payloadWrapper);

    void onGift(PayloadWrapper<LiveGift> payloadWrapper);

    void onPkCountdownAlt(PayloadWrapper<PkCountdown> payloadWrapper);

    void onAction(PayloadWrapper<LiveAction> payloadWrapper);

    void onHappyTime(PayloadWrapper<LiveHappyTime> payloadWrapper);

    void onNotification(PayloadWrapper<LiveNotification> payloadWrapper);

    void onTextAlt(PayloadWrapper<LiveText> payloadWrapper);

    void onPkInvitationAlt(PayloadWrapper<PkInvitation> payloadWrapper);

    void onOnoffAlt(PayloadWrapper<LiveOnoff> payloadWrapper);

    void onLuckGift(PayloadWrapper<LiveLuckGift> payloadWrapper);

    void onAudience(PayloadWrapper<LiveAudience> payloadWrapper);

    /**
     * PkInvitation is shared by the invitation callbacks: plain, alt, cancel and accept. The
     * parser maps four invite payload types to it.
     */
    void onPkInvitation(PayloadWrapper<PkInvitation> payloadWrapper);

    void onText(PayloadWrapper<LiveText> payloadWrapper);

    /**
     * LiveOnoff is shared by this method and the alt, kick and change variants. The parser decodes
     * LIVE_ADMIN, LIVE_FORBID, LIVE_KICK and LIVE_ROULETTE_ONOFF into it.
     */
    void onOnoff(PayloadWrapper<LiveOnoff> payloadWrapper);

    void onEffectBundle(PayloadWrapper<EffectBundle> payloadWrapper);

    void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> payloadWrapper);

    void onChatGift(PayloadWrapper<ChatGift> payloadWrapper);

    void onChatText(PayloadWrapper<ChatText> payloadWrapper);

    void onOfficialBroadcasting(PayloadWrapper<ChatOfficalBrocasting> payloadWrapper);

    void onOfficialReply(PayloadWrapper<ChatOffical> payloadWrapper);

    void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payloadWrapper);

    void onLive1v1Calling(PayloadWrapper<Live1v1Calling> payloadWrapper);

    void onUseFreeGift(PayloadWrapper<UseFreeGift> payloadWrapper);

    void onTransSecretLive(PayloadWrapper<LiveTransSecretLive> payloadWrapper);

    void onTreasureChest(PayloadWrapper<LiveTreasureChest> payloadWrapper);

    void onTrumpet(PayloadWrapper<LiveTrumpet> payloadWrapper);

    void onNobleUpgrade(PayloadWrapper<NobleUpgrade> payloadWrapper);

    void onLiveNobleUpgrade(PayloadWrapper<LiveNobleUpgrade> payloadWrapper);

    void onH5Banner(PayloadWrapper<LiveH5BannerData> payloadWrapper);

    void onPopPage(PayloadWrapper<LivePopPage> payloadWrapper);

    void onPathGift(PayloadWrapper<PathGift> payloadWrapper);

    void onHappyTimeNotify(PayloadWrapper<LiveHappyTimeNotify> payloadWrapper);

    void onHappyTimeGlobal(PayloadWrapper<LiveHappyTimeGlobal> payloadWrapper);

    void onOnoffKick(PayloadWrapper<LiveOnoff> payloadWrapper);

    void onRedPointCount(PayloadWrapper<AppRedPointCount> payloadWrapper);

    void onRecommendCard(PayloadWrapper<LiveRecommendCard> payloadWrapper);

    void onWish(PayloadWrapper<LiveWish> payloadWrapper);

    void onBulletScreen(PayloadWrapper<BulletScreen> payloadWrapper);

    void onRoulette(PayloadWrapper<LiveRoulette> payloadWrapper);

    void onRedPackNotify(PayloadWrapper<LiveRedPackNotify> payloadWrapper);

    void onRedPackRain(PayloadWrapper<RpRain> payloadWrapper);

    void onRedPackList(PayloadWrapper<RedPackList> payloadWrapper);

    void onSuperLuckJackpot(PayloadWrapper<LiveSuperLuck> payloadWrapper);

    void onTransform(PayloadWrapper<LiveTransform> payloadWrapper);

    void onPkInvitationCancel(PayloadWrapper<PkInvitation> payloadWrapper);

    void onImg(PayloadWrapper<ChatImg> payloadWrapper);

    void onVideo(PayloadWrapper<ChatVideo> payloadWrapper);

    void onAudio(PayloadWrapper<ChatAudio> payloadWrapper);

    void onPkInvitationAccept(PayloadWrapper<PkInvitation> payloadWrapper);

    void onOnoffChange(PayloadWrapper<LiveOnoff> payloadWrapper);

    void onOfficial(PayloadWrapper<ChatOffical> payloadWrapper);

    /**
     * The raw-wrapper callbacks take an untyped PayloadWrapper, so the payload carries no
     * compile-time class.
     */
    void onRawPayloadO(PayloadWrapper payloadWrapper);

    void onRawPayloadW(PayloadWrapper payloadWrapper);

    void onRawPayloadP(PayloadWrapper payloadWrapper);

    /**
     * Takes any wrapper regardless of payload class and answers with a boolean.
     */
    boolean accepts(PayloadWrapper payloadWrapper);
}
