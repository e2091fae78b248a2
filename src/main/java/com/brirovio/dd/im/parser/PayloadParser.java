/*
 * Decodes the JSON content of an instant-message event in two passes. parse first reads the
 * content as a raw PayloadWrapper just to learn its payload type. If the topic contains "live" or
 * "chat", it looks that type up in the matching switch and decodes the same content again with a
 * generic type, so the payload is built as the mapped class. Receipts take a separate path through
 * parseReceipt and decode straight to Receipt. All methods are static and share only the gson
 * field, so no call order is required.
 */
package com.brirovio.dd.im.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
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
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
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
import com.brirovio.dd.data.im.payload.live.LiveSysHtml;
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
import com.brirovio.im.client.event.message.InstantMessageEvent;

import java.lang.reflect.Type;

/**
 * Turns received IM messages into PayloadWrapper objects typed by their payload type. The topic
 * string selects the live table, the chat table or no typing.
 */
public class PayloadParser {

  /**
   * One Gson instance serves every decode in this class. The field is public and not final, so if
   * other code replaces it, the new instance is used by all later calls.
   */
  public static Gson gson = new Gson();

  /**
   * Returns null for a null message, for a topic without "rcpt", and when the content fails to
   * parse. Parse errors are printed and not rethrown.
   */
  public static Receipt parseReceipt(InstantMessageEvent receive) {
    if (null == receive) {
      return null;
    }

    // This stays null unless the topic contains "rcpt" and the decode finishes without throwing.
    Receipt result = null;

    // The topic is read before the null check on content. Only topics containing "rcpt" are
    // treated as receipts.
    if (receive.getTopic().contains("rcpt")) {
      try {
        // Any exception from this decode, including malformed JSON, lands in the catch below and
        // leaves result null.
        result = gson.fromJson(receive.getContent(), Receipt.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Entry point for topic-routed payloads: a null event gives null, and otherwise the topic and
   * content go to parseWrapper unchanged. Unlike parseReceipt, it does not catch JSON errors from
   * either decode, so malformed content throws to the caller.
   */
  public static PayloadWrapper parse(InstantMessageEvent receive) {
    if (null == receive) {
      return null;
    }

    return parseWrapper(receive.getTopic(), receive.getContent());
  }

  private static PayloadWrapper parseWrapper(String topic, String content) {
    PayloadWrapper result = null;
    // This first pass only supplies getPayloadType for the switches. When a mapping matches, the
    // object is dropped in favour of a second decode. The call sits outside any try, so a
    // malformed content string throws from here.
    result = gson.fromJson(content, PayloadWrapper.class);
    // "live" is tested first, so a topic containing both "live" and "chat" takes the live table.
    // A topic matching neither returns the raw preparsed wrapper unchanged.
    if (topic.contains("live")) {
      // For example, a topic "room_live" carrying LIVE_KICK comes back as a fresh decode typed
      // PayloadWrapper<LiveOnoff>.
      result = parseLivePayload(content, result);
    } else if (topic.contains("chat")) {
      result = parseChatPayload(content, result);
    }

    return result;
  }

  /**
   * Picks the generic wrapper type for a live-table payload type. Several types map to one class,
   * for example LIVE_ADMIN, LIVE_FORBID, LIVE_KICK and LIVE_ROULETTE_ONOFF all give LiveOnoff, so
   * consumers must still read getPayloadType to tell them apart.
   */
  private static PayloadWrapper parseLivePayload(String content, PayloadWrapper preparsedPayload) {
    Type type = null;

    try {
      // If the first decode returned null, calling getPayloadType throws a NullPointerException; a
      // null payload type does the same when the switch runs. Either exception is caught below,
      // type stays null, and the preparsed value is returned, which is null in the first case.
      switch (preparsedPayload.getPayloadType()) {
        case LIVE_SYS_TEXT:
        case LIVE_WARN:
          // The anonymous TypeToken subclass keeps the generic argument at runtime, which a plain
          // class literal cannot do. This is how Gson knows to build the payload as LiveText
          // rather than leave it untyped.
          type = new TypeToken<PayloadWrapper<LiveText>>() {
          }.getType();
          break;
        case LIVE_FOLLOW_TIPS:
          type = new TypeToken<PayloadWrapper<LiveFollow>>() {
          }.getType();
          break;
        case LIVE_HUODONG_WORLD:
          type = new TypeToken<PayloadWrapper<LiveNotification>>() {
          }.getType();
          break;
        case LIVE_USER_GIFT:
          type = new TypeToken<PayloadWrapper<LiveGift>>() {
          }.getType();
          break;
        case LIVE_USER_GIFT_LUCK:
          type = new TypeToken<PayloadWrapper<LiveLuckGift>>() {
          }.getType();
          break;
        case LIVE_USER_ACTION:
        case LIVE_USER_CAR:
          type = new TypeToken<PayloadWrapper<LiveEntry>>() {
          }.getType();
          break;
        case LIVE_USER_CHAT:
        case LIVE_USER_OTHER:
          type = new TypeToken<PayloadWrapper<LiveAction>>() {
          }.getType();
          break;
        case LIVE_DIAMOND_CHANGE:
          type = new TypeToken<PayloadWrapper<LiveStatistics>>() {
          }.getType();
          break;
        case LIVE_AUDIENCE_CHANGE:
          type = new TypeToken<PayloadWrapper<LiveAudience>>() {
          }.getType();
          break;
        case LIVE_ADMIN:
        case LIVE_FORBID:
        case LIVE_KICK:
          type = new TypeToken<PayloadWrapper<LiveOnoff>>() {
          }.getType();
          break;
        case LIVE_STREAMING_COMPLETE:
          type = new TypeToken<PayloadWrapper<LiveComplete>>() {
          }.getType();
          break;
        case LIVE_PK_INVITED:
        case LIVE_PK_INVITE_CANCEL:
        case LIVE_PK_INVITE_ACCEPT:
        case LIVE_PK_INVITE_REJECT:
          type = new TypeToken<PayloadWrapper<PkInvitation>>() {
          }.getType();
          break;
        case LIVE_PK_RUSH:
        case LIVE_PK_END:
          type = new TypeToken<PayloadWrapper<PkCountdown>>() {
          }.getType();
          break;
        case LIVE_PK_BEGIN:
        case LIVE_PK_BOARD:
          type = new TypeToken<PayloadWrapper<PkBoard>>() {
          }.getType();
          break;
        case LIVE_PK_WIN:
          type = new TypeToken<PayloadWrapper<PkResult>>() {
          }.getType();
          break;
        case LIVE_TRANSFORM:
          type = new TypeToken<PayloadWrapper<LiveTransform>>() {
          }.getType();
          break;
        case LIVE_TRUMPET_WORLD:
          type = new TypeToken<PayloadWrapper<LiveTrumpet>>() {
          }.getType();
          break;
        case LIVE_RECOMMEND_CARD:
          type = new TypeToken<PayloadWrapper<LiveRecommendCard>>() {
          }.getType();
          break;
        case LIVE_REDPACK:
          // The LIVE_REDPACK cases map to the HappyTime classes. The LIVE_RED_PACK cases further
          // down (rain, list, banner) map to RpRain, RedPackList and LiveRedPackNotify. These are
          // separate constants with separate classes.
          type = new TypeToken<PayloadWrapper<LiveHappyTime>>() {
          }.getType();
          break;
        case LIVE_REDPACK_NOTIFY:
          type = new TypeToken<PayloadWrapper<LiveHappyTimeNotify>>() {
          }.getType();
          break;
        case LIVE_REDPACK_GLOBAL:
          type = new TypeToken<PayloadWrapper<LiveHappyTimeGlobal>>() {
          }.getType();
          break;
        case LIVE_TRANS:
          type = new TypeToken<PayloadWrapper<LiveTransSecretLive>>() {
          }.getType();
          break;
        case LIVE_RTC_ACCEPT:
        case LIVE_RTC_REJECT:
        case LIVE_RTC_HELO:
        case LIVE_RTC_HANG_UP:
          type = new TypeToken<PayloadWrapper<GuestLiveHello>>() {
          }.getType();
          break;
        case LIVE_RTC_BOARD:
          type = new TypeToken<PayloadWrapper<GuestLiveBoard>>() {
          }.getType();
          break;
        case LIVE_RTC_COUNT:
          type = new TypeToken<PayloadWrapper<GuestLiveCount>>() {
          }.getType();
          break;
        case LIVE_WISH_CHANGE:
          type = new TypeToken<PayloadWrapper<LiveWish>>() {
          }.getType();
          break;
        case LIVE_LIGHT_UP_COUNT:
          type = new TypeToken<PayloadWrapper<AppRedPointCount>>() {
          }.getType();
          break;
        case LIVE_CHAT_BARRAGE:
          type = new TypeToken<PayloadWrapper<BulletScreen>>() {
          }.getType();
          break;
        case LIVE_FACE_EFFECT:
          type = new TypeToken<PayloadWrapper<EffectBundle>>() {
          }.getType();
          break;
        case LIVE_STAR_EFFECT:
          type = new TypeToken<PayloadWrapper<UseFreeGift>>() {
          }.getType();
          break;
        case LIVE_STAR_MSG:
          type = new TypeToken<PayloadWrapper<FreeGiftMsg>>() {
          }.getType();
          break;
        case LIVE_TREASURE:
          type = new TypeToken<PayloadWrapper<LiveTreasureChest>>() {
          }.getType();
          break;
        case LIVE_POP_PAGE:
          type = new TypeToken<PayloadWrapper<LivePopPage>>() {
          }.getType();
          break;
        case LIVE_PRIZE_GIFT:
        case LIVE_PRIZE_GIFT_JACKPOT:
          type = new TypeToken<PayloadWrapper<LiveSuperLuck>>() {
          }.getType();
          break;
        case LIVE_DRAW_GIFT:
          type = new TypeToken<PayloadWrapper<PathGift>>() {
          }.getType();
          break;
        case LIVE_H5_BANNER_DATA:
          type = new TypeToken<PayloadWrapper<LiveH5BannerData>>() {
          }.getType();
          break;
        case LIVE_RED_PACK_RAIN:
          type = new TypeToken<PayloadWrapper<RpRain>>() {
          }.getType();
          break;
        case LIVE_RED_PACK:
          type = new TypeToken<PayloadWrapper<RedPackList>>() {
          }.getType();
          break;
        case LIVE_RED_PACK_BANNER:
          type = new TypeToken<PayloadWrapper<LiveRedPackNotify>>() {
          }.getType();
          break;
        case LIVE_ROULETTE_RESULT:
          type = new TypeToken<PayloadWrapper<LiveRoulette>>() {
          }.getType();
          break;
        case LIVE_SYS_HTML:
          type = new TypeToken<PayloadWrapper<LiveSysHtml>>() {
          }.getType();
          break;
        // LIVE_ROULETTE_ONOFF is a case of its own, apart from LIVE_ADMIN, LIVE_FORBID and
        // LIVE_KICK, but it yields the same LiveOnoff type.
        case LIVE_ROULETTE_ONOFF:
          type = new TypeToken<PayloadWrapper<LiveOnoff>>() {
          }.getType();
          break;
        case LIVE_NOBLE_LEVEL_UP:
          type = new TypeToken<PayloadWrapper<LiveNobleUpgrade>>() {
          }.getType();
          break;
        case LIVE_LIVE_LEVEL_UP:
          type = new TypeToken<PayloadWrapper<AnchorLevelUp>>() {
          }.getType();
        // LIVE_LIVE_LEVEL_UP falls through into this empty default, which leaves its AnchorLevelUp
        // type in place. Any payload type not listed leaves type null.
        default:
          break;
      }
    } catch (Exception e) {
      // Only exceptions raised while choosing the type are caught here, and type is then null.
      e.printStackTrace();
    }

    // The second pass re-reads the same content string outside the try, so a JSON error here
    // reaches the caller. When type is null, the preparsed wrapper is returned, so unlisted
    // payload types keep their first-pass form.
    return type == null ? preparsedPayload : gson.fromJson(content, type);
  }

  /**
   * Uses the same two-pass scheme for chat topics, reached only when the topic lacks "live". The
   * chat and live switches share no payload type. So LIVE_KICK under a chat-only topic finds no
   * case here and comes back as the raw preparsed wrapper.
   */
  private static PayloadWrapper parseChatPayload(String content, PayloadWrapper preparsedPayload) {
    Type type = null;
    try {
      switch (preparsedPayload.getPayloadType()) {
        case USER_TEXT:
          type = new TypeToken<PayloadWrapper<ChatText>>() {
          }.getType();
          break;
        case USER_IMG:
          type = new TypeToken<PayloadWrapper<ChatImg>>() {
          }.getType();
          break;
        case USER_AUDIO:
          type = new TypeToken<PayloadWrapper<ChatAudio>>() {
          }.getType();
          break;
        case USER_VIDEO:
          type = new TypeToken<PayloadWrapper<ChatVideo>>() {
          }.getType();
          break;
        case USER_GIFT:
          type = new TypeToken<PayloadWrapper<ChatGift>>() {
          }.getType();
          break;
        case USER_LEVEL_UP:
          type = new TypeToken<PayloadWrapper<ChatUserLevelUp>>() {
          }.getType();
          break;
        case OFFICIAL:
        case CUSTOM_SERVICE:
          // OFFICIAL and CUSTOM_SERVICE share ChatOffical, so the payload type is the only thing
          // that tells them apart after decoding.
          type = new TypeToken<PayloadWrapper<ChatOffical>>() {
          }.getType();
          break;
        case OFFICIAL_BROADCASTING:
          type = new TypeToken<PayloadWrapper<ChatOfficalBrocasting>>() {
          }.getType();
          break;
        case OTHER_OPEN_PAGE:
          type = new TypeToken<PayloadWrapper<OtherOpenPage>>() {
          }.getType();
          break;
        case LIVE_1V1_INVITE:
          // LIVE_1V1_INVITE and LIVE_ANNOUNCEMENT are listed only in this switch. They are typed
          // only when the topic contains "chat" and not "live"; under a live topic they stay raw.
          type = new TypeToken<PayloadWrapper<Live1v1Calling>>() {
          }.getType();
          break;
        case USER_NOBLE_LEVEL_UP:
          type = new TypeToken<PayloadWrapper<NobleUpgrade>>() {
          }.getType();
          break;
        case LIVE_ANNOUNCEMENT:
          type = new TypeToken<PayloadWrapper<AnchorOpenLive>>() {
          }.getType();
          break;
        case JACKPOT_ANNOUNCEMENT:
          type = new TypeToken<PayloadWrapper<LiveSuperLuck>>() {
          }.getType();
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // When a case matched, this returns a second, independently decoded wrapper, and the
    // first-pass object is discarded.
    return type == null ? preparsedPayload : gson.fromJson(content, type);
  }
}
