/*
 * Application subclass that sets up app-wide services once per process and routes incoming instant
 * messages. onCreate publishes the singleton, then initialises URLs, lifecycle callbacks, the HTTP
 * cache, analytics, crash handling, the advertising id, SVGA, the Twitter SDK and a JSON type
 * adapter. It then registers itself on the default EventBus and subscribes to AppsFlyer deep
 * links. Deep links and delivery receipts leave this class as EventBus events, while other IM
 * payloads go to PayloadDispatcher. The static advertisingId is shared between the caller thread
 * and the worker that fetches it, and the memory callbacks release image caches and the live
 * player.
 */
package com.brirovio.dd;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.opensource.svgaplayer.SVGAParser;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.event.DeepLinkEvent;
import com.brirovio.dd.exit.LivePlayer;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.net.core.ApiClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.im.parser.PayloadParser;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.ui.msg.MsgFlags;
import com.brirovio.app.util.CrashHandler;
import com.brirovio.app.util.GmsUtils;
import com.brirovio.app.util.ItemsExtraInfoDeserializer;
import com.brirovio.app.util.LocaleUtil;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.im.client.event.message.InstantMessageEvent;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainApplication extends Application {

    private static final String TAG = MainApplication.class.getName();
    /**
     * Cached advertising id: empty until a fetch succeeds, and set back to empty when Play
     * services are missing or the lookup throws.
     */
    public static String advertisingId = "";
    /**
     * Set at the start of onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Created lazily by handleReceipt on the first receipt and reused afterwards.
     */
    private ChatMsgRepo chatMsgRepo;

    /**
     * Static listener handed to AppsFlyer in onCreate; it logs the lookup status, then forwards
     * any non-empty deep link value as a sticky DeepLinkEvent.
     */
    private static final DeepLinkListener deepLinkListener = deepLinkResult -> {
        DeepLinkResult.Status status = deepLinkResult.getStatus();
        if (status == DeepLinkResult.Status.FOUND) {
            Logger2.logDebug(TAG, "Deep link found");
        } else if (status == DeepLinkResult.Status.NOT_FOUND) {
            Logger2.logDebug(TAG, "Deep link not found");
        } else {
            DeepLinkResult.Error error = deepLinkResult.getError();
            Logger2.logDebug(TAG, "There was an error getting Deep Link data: " + error.toString());
        }

        // With no deep link object the value is null, and TextUtils.isEmpty stops the post.
        DeepLink deepLinkObj = deepLinkResult.getDeepLink();
        String deepLinkValue = deepLinkObj != null ? deepLinkObj.getDeepLinkValue() : null;
        if (!TextUtils.isEmpty(deepLinkValue)) {
            DeepLinkEvent event = new DeepLinkEvent();
            event.setUrl(deepLinkValue);

            // Sticky posting keeps the event for subscribers that register later; removing the
            // previous one first leaves only the newest deep link stored.
            EventBus.getDefault().removeStickyEvent(DeepLinkEvent.class);
            EventBus.getDefault()
                  .postSticky(event);
        }
    };

    /**
     * Builds the Twitter SDK configuration with INFO logging and debug off, then initialises the
     * SDK with it.
     */
    private void initTwitter() {
        TwitterConfig config =
              new TwitterConfig.Builder(this)
                    .logger(new DefaultLogger(Log.INFO))
                    .twitterAuthConfig(new TwitterAuthConfig("", ""))
                    .debug(false)
                    .build();
        Twitter.initialize(config);
    }

    /**
     * Receives the advertising id, or an empty string when it is unavailable; it may be called on
     * a worker thread.
     */
    public interface AdvertisingIdCallback {
        void onResult(String id);
    }

    /**
     * Wraps the base context through LocaleUtil before the framework attaches it, so resources
     * loaded through the application context use the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtil.wrapContext(base));
    }

    /**
     * Example: with Play services present and advertisingId empty, the callback runs later on a
     * ThreadUtils worker; once the id is cached, it runs at once on the caller's thread. Without
     * Play services the id is cleared and the callback runs synchronously. A failed fetch leaves
     * the id empty, so the next call fetches again.
     */
    public void getAdvertisingId(AdvertisingIdCallback callback) {
        if (GmsUtils.isGmsAvailable(this)) {
            if (TextUtils.isEmpty(advertisingId))
                ThreadUtils.getInstance().execute(() -> this.fetchAdvertisingId(callback));
            else if (callback != null)
                callback.onResult(advertisingId);
        } else {
            advertisingId = "";
            if (callback != null)
                callback.onResult(advertisingId);
        }
    }

    private void fetchAdvertisingId(AdvertisingIdCallback callback) {
        // Lowers the worker's priority so the blocking identifier lookup competes less with UI
        // work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        try {
            // getAdvertisingIdInfo blocks and must not run on the main thread, which is why
            // getAdvertisingId reaches this method through ThreadUtils.
            advertisingId =
                  AdvertisingIdClient.getAdvertisingIdInfo(this)
                        .getId();
            if (callback != null) callback.onResult(advertisingId);
        } catch (Exception e) {
            advertisingId = "";
            if (callback != null) callback.onResult(advertisingId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance returns this application during the rest of startup.
        instance = this;
        UrlManager.getInstance()
              .loadBaseUrl();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        setupStrictMode();
        installHttpCache();
        AnalyticsTracker.getInstance()
              .initChannel();
        CrashHandler.install();
        // Starts the id fetch with no callback, so the cached value is usually ready before a
        // caller asks for it.
        getAdvertisingId(null);
        SVGAParser.Companion.shareParser()
              .init(this);
        initTwitter();
        // Makes ApiClient decode BaseItemsExtraInfo with ItemsExtraInfoDeserializer.
        ApiClient.setTypeAdapter(BaseItemsExtraInfo.class, new ItemsExtraInfoDeserializer());

        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated call from crashing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        AppsFlyerLib.getInstance()
              .subscribeForDeepLink(deepLinkListener);
    }

    private void setupStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void installHttpCache() {
        try {
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            // The cache lives in the app cache directory, which the system may clear when storage
            // is low.
            File httpCacheDir = new File(getCacheDir(), "http");
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException httpResponseCacheNotAvailable) {
            // A failure is only logged, and the app then runs without an HTTP response cache.
            httpResponseCacheNotAvailable.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageUtils.clearMemory(this);
        // The live player is released only while MsgFlags.livePlayOpen is false.
        if (!MsgFlags.livePlayOpen) {
            LivePlayer.destroyInstance();
        }
    }

    @Override
    public void onTerminate() {
        // onTerminate runs only in emulated environments, so the listener and EventBus cleanup
        // here does not happen on real devices.
        super.onTerminate();
        PayloadDispatcher.getInstance()
              .clearListeners();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The framework's unbindService throws IllegalArgumentException for a connection that is not
     * bound; swallowing it lets callers unbind more than once without a crash.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            // Ignore a connection that is not registered
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Example: TRIM_MEMORY_UI_HIDDEN only clears image memory; RUNNING_LOW and COMPLETE only
        // release the live player, and only while livePlayOpen is false; every other level is
        // passed to GlideImageUtils.trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            GlideImageUtils.clearMemory(this);
        } else if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_COMPLETE) {
            if (!MsgFlags.livePlayOpen) {
                LivePlayer.destroyInstance();
            }
        } else {
            GlideImageUtils.trimMemory(this, level);
        }
    }

    /**
     * Runs on the posting thread. The content is replaced by the ScUtil.decrypt result before parsing,
     * so both the receipt parser and the dispatcher see the replaced content. Receipts are handled
     * here, and every other message goes to the dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onIMMessageReceived(InstantMessageEvent event) {
        event.setContent(ScUtil.decrypt(this, event.getContent()));
        // The content was decrypted in place just above, so the debug log shows the decrypted
        // text.
        Logger2.logDebug(TAG, event.getContent());
        // A null result means the message is not a receipt.
        Receipt receipt = PayloadParser.parseReceipt(event);
        if (receipt != null) {
            handleReceipt(receipt);
        } else {
            PayloadDispatcher.getInstance()
                  .onRawMessage(event);
        }
    }

    /**
     * Sets the stored state of the chat message with the receipt's client id: DELIVER becomes
     * SUCCEED and any other type becomes FAILED, stored as the enum ordinal, so reordering
     * ChatMsg.State changes what stored values mean.
     */
    private void handleReceipt(Receipt receipt) {
        if (receipt != null) {
            long clientMsgId = receipt.getClientMsgId();
            if (chatMsgRepo == null)
                chatMsgRepo = new ChatMsgRepo();

            if (receipt.getType()
                  .equals(Receipt.DELIVER))
                chatMsgRepo.updateState(clientMsgId, ChatMsg.State.SUCCEED.ordinal());
            else
                chatMsgRepo.updateState(clientMsgId, ChatMsg.State.FAILED.ordinal());
            // Re-posts the receipt to EventBus subscribers after the state update has been
            // requested.
            EventBus.getDefault()
                  .post(receipt);
        }
    }
}
