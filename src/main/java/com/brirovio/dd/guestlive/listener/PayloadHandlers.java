/*
 * Static defaults that each take a listener and a payload: every void method has an empty body, so
 * calling one has no effect, and acceptsPayload returns true for any input. Where a method shares
 * its name with a listener callback that PayloadDispatcher invokes, a listener that forwards that
 * callback here drops the matching payload type. Many other names match no dispatcher case, so no
 * payload type leads to them through the dispatcher, and changing their bodies leaves every
 * dispatch route as it is.
 */
package com.brirovio.dd.guestlive.listener;

import com.brirovio.dd.data.im.payload.PayloadWrapper;

/**
 * No-op default handlers for {@link PayloadListener}.
 */
public final class PayloadHandlers {

    /**
     * This and the two methods below match no dispatcher case, so no payload type reaches them
     * through PayloadDispatcher.
     */
    public static void onGenericMessage(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onParticleEffect(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRoomNotice(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * The super-luck and prize-gift helpers are separate entry points; each can get its own body.
     */
    public static void onSuperLuck(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_PRIZE_GIFT_JACKPOT payloads land on the listener's onPrizeGiftJackpot, so a listener
     * forwarding to this body drops them; onLivePrizeGiftJackpot further down matches no
     * dispatcher case.
     */
    public static void onPrizeGiftJackpot(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * Pairs with the LIVE_PRIZE_GIFT case; onLivePrizeGift further down is a different method with
     * no dispatcher route.
     */
    public static void onPrizeGift(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_WISH_CHANGE is routed to onWish, not to onLiveWishChange or onLiveWish, which no
     * dispatcher case names.
     */
    public static void onWish(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_TREASURE reaches the listener's onTreasureChest; onLiveTreasure and onLiveTreasureChest
     * match no dispatcher case.
     */
    public static void onTreasureChest(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveTagUpdate(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveGiftLog(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onJackpotAnnouncement(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRouletteResult(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveMsgBoard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveBadgeUpdate(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onLiveSysNotice(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAnnounce(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveQuestion(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveEnterNotice(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveUserOther(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveFaceEffect(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveStarEffect(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onLiveTransform(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRecommendCard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkInvited(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkInviteCancel(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * The dispatcher sends LIVE_PK_INVITE_ACCEPT to onPkInvitationAccept, a callback with no
     * counterpart in this class, so this method is not on that route.
     */
    public static void onLivePkInviteAccept(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onLivePkInviteReject(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onLivePkBoard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkBoardAlt(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkWin(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkRush(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkEnd(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveSeatUpdate(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRtcStatus(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_RTC_HELO goes to onGuestLiveHello; this method and onLiveRtcHello match no dispatcher
     * case, so editing either leaves that route unchanged.
     */
    public static void onLiveRtcHelo(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onLiveRtcHangUp(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRtcCount(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRtcBoard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRtcHello(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRtcAccept(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveDiamondChange(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveFollowTips(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveUserGift(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_DRAW_GIFT is dispatched to onPathGift, which has no counterpart here; this method
     * matches no dispatcher case.
     */
    public static void onLiveDrawGift(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePrizeGift(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePrizeGiftJackpot(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveChatBarrage(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserText(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserGift(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserImage(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserAudio(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserVideo(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveBoardRefresh(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onOtherOpenPage(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_1V1_INVITE is dispatched to onLive1v1Calling, not to a callback of this name.
     */
    public static void onLive1v1Invite(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * Matches the callback for USER_LEVEL_UP; onUserLevelUpAlt at the end of the class matches
     * none.
     */
    public static void onUserLevelUp(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_KICK goes to onKick further down; this method and onLiveRouletteOnOffKick match no
     * dispatcher case.
     */
    public static void onLiveKick(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveForbid(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAdmin(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * Differs only in letter case from onRouletteOnoff, the callback LIVE_ROULETTE_ONOFF reaches;
     * Java names are case-sensitive, so these are separate methods.
     */
    public static void onLiveRouletteOnOff(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRouletteOnOffKick(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_WARN is routed to onWarn, just below, not to this method.
     */
    public static void onLiveWarn(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * If a listener's onWarn comes here, both LIVE_WARN and OFFICIAL_BROADCASTING payloads are
     * discarded. The dispatcher routes both types to that callback.
     */
    public static void onWarn(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAnnouncement(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * Same name as the callback for LIVE_SYS_HTML; onSysHtml further down matches no dispatcher
     * case.
     */
    public static void onLiveSysHtml(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_SYS_TEXT is dispatched to onText, not to this method.
     */
    public static void onLiveSysText(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * The onGuestLive names match the dispatcher's callbacks for the six LIVE_RTC types (ACCEPT,
     * REJECT, HELO, HANG_UP, BOARD, COUNT), while the onLiveRtc names above match none.
     */
    public static void onGuestLiveAccept(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onGuestLiveBoard(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onGuestLiveReject(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onGuestLiveCount(PayloadListener listener, PayloadWrapper payload) {

    }

    public static void onGuestLiveHello(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onGuestLiveHangUp(PayloadListener listener, PayloadWrapper payload) {

    }

    /**
     * OFFICIAL and CUSTOM_SERVICE payloads both reach the listener's onOfficialReply, so a
     * listener forwarding here drops both; onOfficial and onLiveOfficial match no dispatcher case.
     */
    public static void onOfficialReply(PayloadListener listener, PayloadWrapper payload) {

    }

    /**
     * If a listener's onOfficialBroadcasting comes here, the payload still reaches it through
     * onWarn, which the dispatcher calls next.
     */
    public static void onOfficialBroadcasting(PayloadListener listener, PayloadWrapper payload) {

    }

    /**
     * Returns true for every listener and payload, nulls included. If a listener's accepts comes
     * here, it receives every parsed payload, and only types with a dispatch case then reach a
     * callback.
     */
    public static boolean acceptsPayload(PayloadListener listener, PayloadWrapper payload) {
        return true;
    }

    /**
     * Matches the LIVE_USER_OTHER callback; onLiveUserOther above matches no dispatcher case.
     */
    public static void onUserOther(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_USER_CHAT reaches onUserChat, while USER_TEXT goes to onChatText, which has no
     * counterpart here.
     */
    public static void onUserChat(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_AUDIENCE_CHANGE is routed to onAudience; onLiveAudienceChange below is not on that
     * route.
     */
    public static void onAudience(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_CHAT_BARRAGE goes to onBulletScreen; onLiveChatBarrage matches no dispatcher case.
     */
    public static void onBulletScreen(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * USER_GIFT is dispatched to onChatGift, which this class lacks; this method matches no
     * dispatcher case.
     */
    public static void onChatGiftAlt(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_STREAMING_COMPLETE arrives at onComplete; onLiveStreamingComplete matches no dispatcher
     * case.
     */
    public static void onComplete(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onCustomPayload(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_FACE_EFFECT is routed to onEffectBundle; onLiveFaceEffect and onUserFaceEffect match no
     * dispatcher case.
     */
    public static void onEffectBundle(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * A listener forwarding onEntry here drops its entry payloads; onLiveEntry below is not called
     * for any type.
     */
    public static void onEntry(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onCarEntry(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onExtraPayload(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onFollow(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onFreeGiftMsg(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_USER_GIFT goes to onGift and LIVE_USER_GIFT_LUCK to onLuckGift; onLiveUserGift and
     * onLiveUserGiftLuck match no dispatcher case.
     */
    public static void onGift(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_H5_BANNER_DATA reaches onH5Banner; onLiveH5BannerData is off that route.
     */
    public static void onH5Banner(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * The three LIVE_REDPACK types reach onHappyTime, onHappyTimeNotify and onHappyTimeGlobal; the
     * onLiveRedpack and onLiveRedPack methods in this class match no dispatcher case.
     */
    public static void onHappyTime(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onHappyTimeGlobal(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onHappyTimeNotify(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAudienceChange(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveEntry(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveFreeGiftMsg(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveGuestHelloAck(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveH5BannerData(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveHappyTimeGlobal(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveHuodongWorld(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveLightUpCount(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveNobleLevelUp(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * Shares its name with the callback for LIVE_NOBLE_LEVEL_UP; USER_NOBLE_LEVEL_UP goes to
     * onNobleUpgrade, which this class lacks, and onLiveNobleLevelUp and onUserNobleLevelUp match
     * neither.
     */
    public static void onLiveNobleUpgrade(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveOfficial(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveOnoffAlt(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePkInvitationCancel(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLivePopPage(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRawPayload(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAnchorLevelUp(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveAnchorOpenLive(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRedPack(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRedPackBanner(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRedpack(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRedpackGlobal(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveRedpackNotify(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveStreamingComplete(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveText(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveTreasure(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveTreasureChest(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveTrumpetWorld(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveUseFreeGift(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveUserChat(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveUserGiftLuck(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveWish(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLiveWishChange(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onLuckGift(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_HUODONG_WORLD is routed to onNotification; onLiveHuodongWorld matches no dispatcher
     * case.
     */
    public static void onNotification(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onOfficial(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onForbid(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onKick(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onAdminChange(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRouletteOnoff(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkBegin(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkBoard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkEnd(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkRush(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkInviteCancel(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkInvited(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onPkInviteReject(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_PK_WIN goes to onPkResult, not to onLivePkWin.
     */
    public static void onPkResult(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_POP_PAGE reaches onPopPage; onLivePopPage does not.
     */
    public static void onPopPage(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onSysHtml(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_LIVE_LEVEL_UP reaches onAnchorLevelUp, and LIVE_ANNOUNCEMENT reaches onAnchorOpenLive,
     * which this class lacks, so onLiveAnchorLevelUp and onLiveAnchorOpenLive are off both routes.
     */
    public static void onAnchorLevelUp(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRecommendCard(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRedPackList(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRedPackNotify(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRedPackRain(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_LIGHT_UP_COUNT is routed to onRedPointCount; onLiveLightUpCount matches no dispatcher
     * case.
     */
    public static void onRedPointCount(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onRoomStatus(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_ROULETTE_RESULT reaches onRoulette; onLiveRouletteResult does not.
     */
    public static void onRoulette(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_DIAMOND_CHANGE reaches onStatistics; onLiveDiamondChange matches no dispatcher case.
     */
    public static void onStatistics(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onText(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onTransSecretLive(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_TRANSFORM maps to onTransform, whereas LIVE_TRANS maps to onTransSecretLive just above.
     */
    public static void onTransform(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_TRUMPET_WORLD maps to onTrumpet; onLiveTrumpetWorld matches no dispatcher case.
     */
    public static void onTrumpet(PayloadListener listener, PayloadWrapper payload) {
    }

    /**
     * LIVE_STAR_EFFECT arrives at onUseFreeGift and LIVE_STAR_MSG at onFreeGiftMsg;
     * onLiveStarEffect, onLiveUseFreeGift and onLiveFreeGiftMsg match no dispatcher case.
     */
    public static void onUseFreeGift(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserFaceEffect(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserLevelUpAlt(PayloadListener listener, PayloadWrapper payload) {
    }

    public static void onUserNobleLevelUp(PayloadListener listener, PayloadWrapper payload) {
    }

}
