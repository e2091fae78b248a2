/*
 * Serves as the JavaScript interface for web pages in the app. Methods marked @JavascriptInterface
 * run on the WebView's background thread, so UI work is moved to the main thread: through
 * ThreadUtils, or as BridgeHandler messages that handleMsg dispatches. Message what 1 finishes the
 * activity with a result, 2 shows the insufficient-balance dialog and 3 shows the share dialog.
 * Other calls post EventBus events, return user or device values, or start share and settings
 * screens. The activity is held weakly, so every use must allow for it being gone.
 */
package com.brirovio.dd.ui.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.brirovio.dd.event.LastMessageEvent;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.HideEntranceEvent;
import com.brirovio.dd.event.JumpGiftsEvent;
import com.brirovio.dd.event.GiftPanelEvent;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.me.account.activity.LiveActivityIncomeRecordActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * js交互类
 */

public class JsBridge {

    private WeakReference<FragmentActivity> activityRef;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this JsBridge.
     */
    private final BridgeHandler messageHandler = new BridgeHandler(this);

    public JsBridge(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void jumpTo(String url) {
        // Reads the weak reference at run time, which may already be cleared when the posted task
        // executes.
        PageRouter.openUrl(activityRef.get(), url);
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                final Intent data = new Intent();
                // JsResponse is Parcelable, so the parsed message travels back to the caller under
                // the response extra with RESULT_OK.
                data.putExtra("response", (JsResponse) msg.obj);
                if (activityRef.get() != null) {
                    activityRef.get().setResult(Activity.RESULT_OK, data);
                    activityRef.get().finish();
                }
                break;
            case 2:
                showUnbalanceDialog();
                break;
            case 3:
                showShareDialog((ShareInfo) msg.obj);
                break;
            default:
                break;
        }
    }

    private void hideWebTitleBar() {
        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof WebViewActivity) {
            ((WebViewActivity) activityRef.get()).hideTitleBar();
        }
    }

    private void setWebTitleBarColor(String color) {
        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof WebViewActivity) {
            ((WebViewActivity) activityRef.get()).hideTitleBarWithColor(color);
        }
    }

    private void showShareDialog(ShareInfo shareInfo) {
        // Uses the top activity from ActivityManager rather than the bridge's own activity, so the
        // dialog appears over whatever screen is in front.
        Activity targetActivity = ActivityManager.getInstance().getTop();
        if (targetActivity instanceof FragmentActivity) {
            // shareItem is split on commas, for example "1,3" gives the list ["1","3"].
            final ShareDialog shareDialog = new ShareDialog(shareInfo, Arrays.asList(shareInfo.shareItem.split(",")));
            shareDialog.show(((FragmentActivity) targetActivity).getSupportFragmentManager(), "shareDialog");
        }
    }

    private void showUnbalanceDialog() {
        Activity topActivity = ActivityManager.getInstance().getTop();
        if (topActivity instanceof FragmentActivity) {
            final DiamondInsufficientDialog balanceDialog = new DiamondInsufficientDialog();
            balanceDialog.setCancelListener(v -> balanceDialog.dismissAllowingStateLoss());
            balanceDialog.setRechargeListener(v -> {
                balanceDialog.dismissAllowingStateLoss();
                // Inside live playback the wallet opens as a dialog over the stream; anywhere else
                // WalletActivity is started.
                if (topActivity instanceof LivePlayActivity) {
                    WalletDialog.Companion.newInstance(false)
                            .showDialog(((FragmentActivity) topActivity).getSupportFragmentManager());
                    return;
                }
                topActivity.startActivity(new Intent(topActivity, WalletActivity.class));
            });
            balanceDialog.show(((FragmentActivity) topActivity).getSupportFragmentManager(), "diamondInsufficientDialog");
        }

    }

    /**
     * activityRecord 收益记录
     */
    @JavascriptInterface
    public void activityRecord() {
        LiveActivityIncomeRecordActivity.Companion.start(activityRef.get(), false);
    }

    @JavascriptInterface
    public void beginImpactFeedback(long[] timings) {
        // 震动
        VibratorManager.Companion.getInstance().vibrate(timings);
    }

    @JavascriptInterface
    public boolean checkNotificationState() {
        // Reports whether notifications are enabled for the app, using the bridge's activity as
        // context.
        return AppUtil.areNotificationsEnabled(activityRef.get());
    }

    /**
     * follow 关注用户
     */
    @JavascriptInterface
    public void follow(boolean isFollowed) {
        // 消息通知
        EventBus.getDefault().post(new FollowEvent(isFollowed));
    }

    @JavascriptInterface
    public String getDevice() {
        // Returns the static device identifier held by BaseParam.
        return BaseParam.sIMEI;
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight();
    }

    @JavascriptInterface
    public String getToken() {
        // Both getters return an empty string when the activity is gone or no user is logged in.
        if (activityRef != null && activityRef.get() != null) {
            User userInfo = UserManager.getInstance().getUser();
            if (userInfo != null) {
                return userInfo.getToken();
            }
        }
        return "";
    }

    /**
     * getUid 获取用户uid
     */
    @JavascriptInterface
    public String getUid() {
        if (activityRef != null && activityRef.get() != null) {
            User userInfo = UserManager.getInstance().getUser();
            if (userInfo != null) {
                return String.valueOf(userInfo.getUid());
            }
        }
        return "";
    }

    /**
     * giftPanel 打开礼物面板
     */
    @JavascriptInterface
    public void giftPanel(long mainId, long subId) {
        EventBus.getDefault().post(new GiftPanelEvent(mainId, subId));
    }

    /**
     * hideEntrance 隐藏入口
     */
    @JavascriptInterface
    public void hideEntrance() {
        // 消息通知
        EventBus.getDefault().post(new HideEntranceEvent());
    }

    /**
     * hideTitleBar 隐藏标题栏
     */
    @JavascriptInterface
    public void hideTitleBar() {
        // Posted to the main thread because title bar views must not be touched from the
        // JavaScript thread.
        ThreadUtils.getInstance().runOnMainThread(this::hideWebTitleBar);
    }

    /**
     * hideTitleBarWithColor 隐藏标题栏
     */
    @JavascriptInterface
    public void hideTitleBarWithColor(String color) {
        // The color string is passed through unparsed; only a WebViewActivity host reacts.
        ThreadUtils.getInstance().runOnMainThread(() -> setWebTitleBarColor(color));
    }

    @JavascriptInterface
    public void jump(String jumpLink) {
        // The activity is checked now and read again when the task runs on the main thread.
        if (activityRef != null && activityRef.get() != null) {
            ThreadUtils.getInstance().runOnMainThread(() -> jumpTo(jumpLink));
        }
    }

    @JavascriptInterface
    public void jumpGifts() {
        EventBus.getDefault().post(new JumpGiftsEvent());
    }

    @JavascriptInterface
    public void lastMessage(String avatar, String name, String value, String time) {
        EventBus.getDefault().post(new LastMessageEvent(avatar, name, value, time));
    }

    @JavascriptInterface
    public void onEvent(String eventData) {
        if (!TextUtils.isEmpty(eventData)) {
            // Expects JSON such as {"eventType":"x","eventValues":{"k":1}}; empty input is
            // ignored, and a missing eventValues becomes an empty map.
            JsEventPayload payload = new Gson().fromJson(eventData, JsEventPayload.class);
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(payload.getEventType(), payload.getEventValues(), null);
        }
    }

    @JavascriptInterface
    public void openNotification() {
        // 打开通知
        AppUtil.openNotificationSettings(activityRef.get());
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Parses JSON with type and content fields; types not listed below leave the obtained
        // message unsent.
        final JsResponse jsResponse = new Gson().fromJson(message, JsResponse.class);
        Message msg = messageHandler.obtainMessage();
        switch (jsResponse.getType()) {
            case "chargeClose()":
                // The close message is queued only while the activity still exists, since handling
                // it finishes that activity.
                if (activityRef.get() != null) {
                    msg.what = 1;
                    msg.obj = jsResponse;
                    messageHandler.sendMessage(msg);
                }
                break;
            case "unbalance":
                msg.what = 2;
                messageHandler.sendMessage(msg);
                break;
            case "tips":
                ToastUtils.showShortText(jsResponse.getContent());
                break;
        }
    }

    @JavascriptInterface
    public void share(String content, String title, String shareItem) {
        //定制分享项
        if ((TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) || TextUtils.isEmpty(shareItem)) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo(content, title, 0L, false);
        shareInfo.shareItem = shareItem;

        Message msg = Message.obtain();
        msg.obj = shareInfo;
        msg.what = 3;
        messageHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void targetShare(int type, String content, String title) {
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo(content, title, 0L, false);

        Activity targetActivity = ActivityManager.getInstance().getTop();
        if (targetActivity != null) {
            final String[] permissions = PermissionUtils.getStoragePermissions();
            // Without storage permission it only requests them with request code 0 and returns, so
            // the page must call again after the grant.
            if (!PermissionUtils.hasAllPermissions(targetActivity, permissions)) {
                PermissionUtils.requestActivityPermissions(targetActivity, permissions, 0);
                return;
            }
            // Types 0 to 4 pick Facebook, Instagram, Twitter, Line and WhatsApp; any other value
            // does nothing.
            switch (type) {
                case 0:
                    ShareHelper.shareToFacebook(targetActivity, shareInfo);
                    break;
                case 1:
                    ShareHelper.shareToInstagram(targetActivity, shareInfo);
                    break;
                case 2:
                    ShareHelper.shareToTwitter(targetActivity, shareInfo);
                    break;
                case 3:
                    ShareHelper.shareToLine(targetActivity, shareInfo);
                    break;
                case 4:
                    ShareHelper.shareToWhatsapp(targetActivity, shareInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static and holding the bridge weakly, so queued messages do not keep the bridge or its
     * activity alive; messages arriving after the bridge is collected are dropped.
     */
    private static class BridgeHandler extends Handler {
        private final WeakReference<JsBridge> bridgeRef;

        BridgeHandler(JsBridge bridge) {
            bridgeRef = new WeakReference<>(bridge);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            JsBridge bridge = bridgeRef.get();
            if (bridge != null) bridge.handleMsg(msg);
        }
    }

}
