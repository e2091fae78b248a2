/*
 * Sends app analytics events to Firebase Analytics and tags each one with a channel string. That
 * string is built once, from the main and sub channel, when the single shared instance is created.
 * Callers get the instance through getInstance and report plain events through logEvent,
 * logFirebaseEvent or logEventWithProperties. The gift, wish and follow trackers first consult
 * flags and counters kept by a lazily created EventRepo, so the gift and follow milestones are
 * reported only until their flag is set.
 */
package com.brirovio.dd.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.EventRepo;
import com.brirovio.app.util.ChannelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Computed once in the constructor and attached to every Firebase event bundle and to the
     * channel user property; no shown code reassigns it afterwards.
     */
    private String channel;

    private AnalyticsTracker() {
        channel = buildChannel(ChannelUtils.getMainChannel(), ChannelUtils.getSubChannel());
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call; JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final AnalyticsTracker instance = new AnalyticsTracker();
    }

    public static AnalyticsTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Created on first use by getEventRepo rather than when the singleton is built.
     */
    private EventRepo eventRepo;

    private EventRepo getEventRepo() {
        if (eventRepo == null) {
            eventRepo = new EventRepo();
        }
        return eventRepo;
    }

    /**
     * Reports to Firebase first, then passes the same event to recordEvent.
     */
    public void logEvent(EventType eventType) {
        logFirebaseEvent(eventType);
        recordEvent(eventType);
    }

    /**
     * 配置统计的渠道
     */
    public void initChannel() {
        setChannelProperty();
    }

    /**
     * A Firebase user property persists for later events from this app instance, so the channel
     * shows up as a user property as well as the per-event channel parameter.
     */
    private void setChannelProperty() {
        FirebaseAnalytics.getInstance(MainApplication.getInstance()).setUserProperty("channel", channel);
    }

    /**
     * 购买事件
     */
    public void trackPurchase(BillingPurchase billingPurchase) {
        recordPurchase(billingPurchase);
    }

    private void recordPurchase(BillingPurchase billingPurchase) {
    }

    /**
     * 赠送礼物事件
     */
    public void trackGiftSent(long giftSentNum) {
        EventRepo eventRepo = getEventRepo();

        // Once the milestone flag is set, further gift counts are neither saved nor checked.
        if (eventRepo.getSendGiftEvent()) {
            return;
        }

        // The returned count is compared with 3: a return of 2 logs nothing, while a return of 3
        // or more logs USER_SEND_GIFT3 and sets the flag, so later calls stop at the early return.
        long sentGiftNum = eventRepo.saveSendGiftNum(giftSentNum);
        if (sentGiftNum >= 3) {
            logEvent(EventType.USER_SEND_GIFT3);
            eventRepo.saveSendGiftEvent(true);
        }
    }

    /**
     * 赠送心愿事件
     */
    public void trackWishSent() {
        EventRepo eventRepo = getEventRepo();
        if (eventRepo.getSendGiftEvent()) {
            return;
        }
        // Goes straight to Firebase, so recordEvent is not called for this event, unlike in
        // logEvent.
        logFirebaseEvent(EventType.WISH_SEND);
        eventRepo.saveWishSendEvent();
    }

    /**
     * 关注事件
     */
    public void trackFollow(List<Long> followedAnchorId) {
        EventRepo eventRepo = getEventRepo();
        if (eventRepo.getFollowAnchorEvent()) {
            return;
        }

        // Passes the size of the list, not its distinct ids, and a null list throws; when the
        // returned count is 15 or more, USER_FOLLOW_HOST15 goes only to recordEvent, not to
        // Firebase, and the flag is set, while a return of 14 does nothing.
        int followedNum = eventRepo.saveFollowAnchorNum(followedAnchorId.size());
        if (followedNum >= 15) {
            recordEvent(EventType.USER_FOLLOW_HOST15);
            eventRepo.saveFollowAnchorEvent(true);
        }
    }

    public void logFirebaseEvent(EventType eventType) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);

        String key = eventType.getKey();
        String value = eventType.getValue();
        // The extra parameter is added only when both key and value are non-empty; otherwise the
        // bundle holds just the channel.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(eventType.getKey(), eventType.getValue());
        }

        FirebaseAnalytics.getInstance(MainApplication.getInstance()).logEvent(eventType.getEventName(), bundle);
    }

    public void logEventWithProperties(EventType eventType, HashMap<String, String> map) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getInstance());
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The user id is set before logging so the event is attributed to the current uid;
            // with no user, any id set earlier is left in place.
            firebaseAnalytics.setUserId("" + user.getUid());
        }
        // Map entries become user properties rather than event parameters, so they persist for
        // later events, and the event bundle itself carries only the channel.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                firebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue());
            }
        }

        firebaseAnalytics.logEvent(eventType.getEventName(), bundle);
    }

    /**
     * 记录事件
     */
    public void recordEvent(EventType eventType) {
    }

    public void trackAppsFlyerEvent(String appsFlyerEvent, Map<String, Object> map, AppsFlyerRequestListener appsFlyerRequestListener) {
    }

    /**
     * Example: main "gp" and sub "a" give "gp_a", main "gp" with an empty sub gives "gp", and an
     * empty main gives "" whatever the sub is.
     */
    private String buildChannel(String mainChannel, String subChannel) {
        if (TextUtils.isEmpty(mainChannel)) {
            return "";
        }
        if (TextUtils.isEmpty(subChannel)) {
            return mainChannel;
        } else {
            return mainChannel + "_" + subChannel;
        }
    }
}
