/*
 * Base activity for the app's main screen: it connects the instant-messaging client, reacts to
 * server pushes and keeps skins and resource files preloaded. initViews sends the user to login
 * when no user is stored. Otherwise it connects IM, registers with EventBus and creates the four
 * view models that loadData, the observers and the payload callbacks rely on. Incoming payloads
 * arrive through the PayloadListener callbacks. Chat payloads are saved through chatViewModel and
 * re-posted on EventBus. Notification payloads are acknowledged and shown as dialogs on the top
 * activity, and most live-room payloads are forwarded to PayloadHandlers. Skin downloads report
 * back through the DownloadListener2 callbacks, which compare the finished URL against
 * pendingDownload.
 */
package com.brirovio.dd.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.dream.like.lite.R;
import com.en.download.DownloadListener2;
import com.en.download.base.FileDownloader;
import com.google.common.base.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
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
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Skin;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadHandlers;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.message.AckTopic;
import com.brirovio.dd.event.DeepLinkEvent;
import com.brirovio.dd.event.NotificationOpenRemindEvent;
import com.brirovio.dd.event.VersionCheckEvent;
import com.brirovio.dd.service.firebase.FirebaseTopicManager;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.home.dialog.LevelUpgradeDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.dialog.Live1v1CallingDialog;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.me.noble.dialog.NobleUpgradeDialog;
import com.brirovio.dd.ui.msg.dialog.LiveRemindPopw;
import com.brirovio.dd.ui.version.VersionUpdateActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.DisplaySkin;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.RedPackSkinManager;
import com.brirovio.app.util.SkinManager;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.SkinViewModel;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.state.ConnectOperation;
import com.brirovio.im.client.event.state.StateEvent;

import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description  : MainActivity的基类
 */
public abstract class BaseMainActivity extends BaseActivity
        implements PayloadListener, DownloadListener2 {

    /**
     * Log tag passed to every Logger2 call in this class.
     */
    public static final String TAG = BaseMainActivity.class.getName();

    /**
     * Fragments keyed by index. onTrimMemory prunes every entry whose key differs from
     * currentIndex.
     */
    protected ArrayMap<Integer, Fragment> fragments;
    /**
     * Saved under "currentIndex" in onSaveInstanceState and restored in initViews. onSuperLuck
     * only queues banners while it is 0 or 1.
     */
    protected int currentIndex = 0;
    /**
     * Time of the back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    protected long lastBackPressTime;
    protected User user;
    /**
     * Held from the sticky DeepLinkEvent until handleDeeplink routes it, then cleared.
     */
    protected DeepLinkEvent deeplinkData;

    /**
     * All four view models are assigned in initViews after the user check, so they stay null when
     * no user is logged in. Several methods test them for null for that reason.
     */
    protected MiscViewModel miscViewModel;
    protected ChatViewModel chatViewModel;
    protected SkinViewModel skinViewModel;
    protected LiveViewModel liveViewModel;

    protected Unbinder unbinder;
    /**
     * Kept so that new incoming calls are appended to the dialog while it is still added, instead
     * of opening a second dialog.
     */
    protected Live1v1CallingDialog live1v1CallingDialog;
    //待下载的皮肤
    protected DisplaySkin pendingDownload;
    //超级幸运通知控件
    protected LiveSuperLuckNotifyView superLuckNotifyView;
    /**
     * Notification-settings prompt, created lazily by showNotificationPrompt and reused
     * afterwards.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Downloads only a skin that is active now: startTime <= now < endTime, with a non-empty URL.
     * Example: start 1000, end 2000, now 1500 downloads; now 2000 is skipped because the end is
     * exclusive. The URL is written into pendingDownload first, so onDownloadSuccess can match the
     * finished file against it. pendingDownload must therefore already have been set by the skin
     * LiveData observer.
     */
    private void preloadSkin(Skin skin) {
        long ts = System.currentTimeMillis();
        if (skin != null && skin.getStartTime() <= ts && skin.getEndTime() > ts
                && !TextUtils.isEmpty(skin.getUrl())) {
            pendingDownload.setBasePath(skin.getUrl());
            FileDownloader.Companion.getInstance()
                    .downloadWithCallback(skin.getUrl(), AppDirs.getSkinCachePath(), this);
        }
    }

    /**
     * 直播提醒
     */
    private void showLiveRemindPopup(ChatOfficalBrocasting brocasting, long uid) {
        // The popup needs two checks to pass: the repo's remind setting must be on, and LiveUtils
        // must report a live room as available.
        NewFunRepo newFunRepo = new NewFunRepo();
        if (newFunRepo.liveNotificationRemind()) {
            if (LiveUtils.isLiveRoomAvailable()) {
                // The popup attaches to whichever activity is on top, not necessarily this one.
                // Any exception while showing it is swallowed, so the caller still goes on to save
                // the chat message.
                final Activity curr = ActivityManager.getInstance().getTop();
                if (curr instanceof FragmentActivity) {
                    try {
                        new LiveRemindPopw((FragmentActivity) curr, brocasting, uid)
                                .showAtLocation(curr.getWindow().getDecorView(),
                                        Gravity.TOP, 0, 0);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Implemented by subclasses to start broadcasting. It is called once every permission in
     * checkPermissionsAndStart's list is held, either at once or from onRequestPermissionsResult.
     */
    protected abstract void startLiveAfterPermission();

    /**
     * Runs on every onResume. On success the count is posted as a sticky event, so subscribers
     * that register later still receive the latest value, and the task count is pushed into
     * TaskCenterCountLiveData.
     */
    private void observeRedPointCount() {
        if (miscViewModel != null) {
            miscViewModel.fetchTaskCenterCount2()
                    .observe(this, result -> {
                        if (result.isSuccess()) {
                            AppRedPointCount redPointCount = result.getData();
                            EventBus.getDefault().postSticky(redPointCount);
                            TaskCenterCountLiveData.getInstance().setUnreadCount(redPointCount.getTaskCount());
                        }
                    });
        }
    }

    /**
     * Shows OK only, with no cancel button. The isAdded check keeps the same fragment instance
     * from being shown twice while it is already on screen.
     */
    private void showNotificationPrompt() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.open_notification_tips));
            confirmDialog.setShowCancel(false);
            confirmDialog.setOkListener(this::onNotificationConfirm);
        }
        if (!confirmDialog.isAdded())
            confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Dismisses the prompt before leaving for the system notification settings, allowing state
     * loss because the activity may already be stopping.
     */
    private void onNotificationConfirm(View v) {
        confirmDialog.dismissAllowingStateLoss();
        AppUtil.openNotificationSettings(BaseMainActivity.this);
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Allow re-runs
     * checkPermissionsAndStart, which asks for the permissions again. Deny only closes the dialog.
     */
    private void showPermissionRationale(@StringRes int msgId) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(msgId)
                .setPositiveButton(R.string.allow, this::onPermissionAllow)
                .setNegativeButton(R.string.deny, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Fetches the special-id resource list. Successful results are downloaded after a 5 s delay by
     * scheduleDownloadList.
     */
    private void observeMiscState() {
        miscViewModel.fetchSpecialIdRes2()
                .observe(this, result -> scheduleDownloadList(result));
    }

    /**
     * Maps levels 1 to 8 onto the enum names noble1 to noble8; for example, level 3 becomes
     * "noble3". Any other level leaves dynLevel as the empty string, which is still passed to
     * updateNoble.
     */
    private void updateNobleLevel(int level) {
        String dynLevel = "";
        switch (level) {
            case 1:
                dynLevel = Noble.Level.noble1.name();
                break;

            case 2:
                dynLevel = Noble.Level.noble2.name();
                break;

            case 3:
                dynLevel = Noble.Level.noble3.name();
                break;

            case 4:
                dynLevel = Noble.Level.noble4.name();
                break;

            case 5:
                dynLevel = Noble.Level.noble5.name();
                break;

            case 6:
                dynLevel = Noble.Level.noble6.name();
                break;

            case 7:
                dynLevel = Noble.Level.noble7.name();
                break;

            case 8:
                dynLevel = Noble.Level.noble8.name();
                break;
        }
        UserManager.getInstance().updateNoble(dynLevel);
    }

    /**
     * Stores the skin and then calls the subclass hook onPendingDownloadSet, which does nothing by
     * default.
     */
    private void setPendingDownload(DisplaySkin pendingDownload) {
        this.pendingDownload = pendingDownload;
        onPendingDownloadSet(pendingDownload);
    }

    /**
     * Always dismisses loading first, even when none was shown. On success the update screen gets
     * latest && hasLoading. For example, loadData calls loadVersionInfo(false, true), which gives
     * false here, while a VersionCheckEvent with fromUser and launchUpdate both true gives true. A
     * failure toast appears only for user-started checks, where hasLoading is true.
     */
    private void handleVersionResult(boolean latest, boolean hasLoading, ApiResponse result) {
        dismissLoading();
        if (result.isSuccess()) {
            VersionUpdateActivity.launch(this, (VersionInfo) result.getData(), latest && hasLoading);
        } else {
            if (hasLoading)
                ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    /**
     * Saves the skin through SkinManager before preloading it; the result data is assumed to be a
     * Skin.
     */
    private void handleSkinResult(ApiResponse result) {
        if (result.isSuccess()) {
            SkinManager.INSTANCE.saveSkin((Skin) result.getData());
            preloadSkin((Skin) result.getData());
        }
    }

    /**
     * Same flow as handleSkinResult, but for the red-pack rain skin, using its own manager and
     * cache path.
     */
    private void handleRainSkinResult(ApiResponse result) {
        if (result.isSuccess()) {
            RedPackSkinManager.INSTANCE.saveSkin((Skin) result.getData());
            preloadRedPackSkin((Skin) result.getData());
        }
    }

    /**
     * Runs 5 s after the result arrives, so the activity may already be gone by then. In that case
     * the download is skipped.
     */
    private void handleDownloadListResult(ApiResponse result) {
        if (isDestroyed() || isFinishing()) return;
        FileDownloader.Companion.getInstance().downloadAll((List<String>) result.getData(),
                AppDirs.getSpecialIdPath());
    }

    /**
     * Only successful results are scheduled. The delay is 5 * 1000 = 5000 ms, posted through
     * ThreadUtils.
     */
    private void scheduleDownloadList(ApiResponse result) {
        if (result.isSuccess()) {
            ThreadUtils.getInstance().postDelayed(() -> handleDownloadListResult(result),
                    5 * 1000L);
        }
    }

    /**
     * Opens the banner's URL after PageRouter appends user parameters. The style argument does not
     * change the target.
     */
    private void handleSuperLuckNotifyClick(String url, LiveNotification.Style style) {
        PageRouter.openUrl(this, PageRouter.appendUserParams(url, ""));
    }

    /**
     * S_OK with data dismisses loading and opens LivePushActivity. S_OK with null data keeps the
     * failure path and shows the retry text. F_FORBIDDEN shows a blocking dialog. Any other code
     * hides loading and shows the server's message.
     */
    private void handleLivePrepareResult(boolean landScape, boolean oneToOne, ApiResponse result) {
        switch (result.getCode()) {
            case S_OK:
                LivePrepare livePrepare = (LivePrepare) result.getData();
                if (livePrepare == null) {
                    hideLoadingWithResId(R.string.retry, false);
                } else {
                    dismissLoading();
                    startActivity(LivePushActivity.createIntent(this, livePrepare, landScape, oneToOne));
                }
                break;

            case F_FORBIDDEN:
                dismissLoading();
                showLiveForbidden(result.getLocalizedMessage(), (LivePrepare) result.getData());
                break;

            default:
                hideLoadingWithText(result.getLocalizedMessage(), false);
                break;
        }
    }

    /**
     * Observes the webp resource list, then preloads its files after a 5 s delay into the resource
     * directory.
     */
    protected void observeWebpResList() {
        if (miscViewModel != null) {
            miscViewModel.fetchWebpRes2()
                    .observe(this, result -> handleWebpResList(result));
        }
    }

    /**
     * Guarded like handleDownloadListResult, because it also runs after a delay.
     */
    private void preloadList(List<String> list) {
        if (isDestroyed() || isFinishing()) return;
        FileDownloader.Companion.getInstance().downloadAll(list, AppDirs.getResourceDir());
    }

    /**
     * Null or empty lists are not scheduled at all.
     */
    private void handleWebpResList(ApiResponse result) {
        if (result.isSuccess()) {
            List<String> list = (List<String>) result.getData();
            if (list != null && !list.isEmpty()) {
                ThreadUtils.getInstance().postDelayed(() -> preloadList(list), 5 * 1000L);
            }
        }
    }

    private void showLive1v1Calling(Live1v1Calling calling) {
        showLive1v1CallingDialog(calling);
    }

    /**
     * Shows the live reminder first, using the sender id that onOfficialBroadcasting has just
     * forced to -10002, then saves and posts the chat message.
     */
    private void handleOfficalBroadcast(ChatOfficalBrocasting text, PayloadWrapper payloadWrapper) {
        showLiveRemindPopup(text, payloadWrapper.getUser().getId());
        postChatInfo(payloadWrapper);
    }

    /**
     * Positive button of the rationale dialog; it restarts the whole permission check.
     */
    private void onPermissionAllow(DialogInterface dialog, int button) {
        checkPermissionsAndStart();
    }

    /**
     * Returns early when LoginActivity is already running, so repeated authentication failures do
     * not stack login screens. Otherwise it opens login with a KICK logout message and closes this
     * activity.
     */
    private void forceLogout() {
        if (ActivityManager.getInstance().isRunning(LoginActivity.class.getName())) return;
        LogoutInfo logoutInfo = new LogoutInfo();
        logoutInfo.setType(LogoutInfo.Type.KICK.name());
        logoutInfo.setContent(getString(R.string.account_kick));
        startActivity(LoginActivity.newIntent(BaseMainActivity.this, logoutInfo));
        finish();
    }

    /**
     * Dismisses all dialogs, then, only when more than one fragment is cached, removes every
     * fragment except the current one in a single transaction. Example: keys {0,1,2} with
     * currentIndex 1 removes 0 and 2. key != currentIndex unboxes the Integer, so the comparison
     * is numeric. The commit allows state loss because trimming can happen after the state is
     * saved.
     */
    private void removeStaleFragments() {
        FragmentUtils.dismissAllDialogs(getSupportFragmentManager());
        if (fragments != null && fragments.size() > 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Iterator<Integer> iter = fragments.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = iter.next();
                if (key != currentIndex) {
                    ft.remove(fragments.get(key));
                    iter.remove();
                    fragments.remove(key);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing while the manager's main reminder is disabled. When notifications are off, the
     * reminder is recorded before the prompt is shown.
     */
    private void checkNotificationRemind() {
        NotificationOpenRemindManager remindManager = new NotificationOpenRemindManager();
        if (!remindManager.mainRemindEnabled()) {
            return;
        }
        if (!AppUtil.areNotificationsEnabled(this)) {
            remindManager.recordMainRemind();
            showNotificationPrompt();
        }
    }

    /**
     * Payloads without a sender are dropped. Otherwise the message is saved through chatViewModel
     * and the returned ChatInfo is posted (not sticky) on EventBus. This relies on initViews
     * having created chatViewModel.
     */
    private void postChatInfo(PayloadWrapper payloadW) {
        if (payloadW.getUser() != null) {
            ChatInfo chatInfo = chatViewModel.saveReceivedMessage(payloadW, false);
            EventBus.getDefault().post(chatInfo);
        }
    }

    /**
     * Sends the payload's message id on an AckTopic built from the logged-in user's uid in both
     * positions. It reads the user from UserManager on each call.
     */
    private void acknowledgeMessage(PayloadWrapper payloadW) {
        final long uid = UserManager.getInstance().getUser().getUid();
        IMClient.sendTextMaybeEncrypted(
                new AckTopic(uid, uid), payloadW.getMsgId(), false);
    }

    /**
     * When the top activity is the splash screen, the link opens on the activity below it, the
     * second-to-last running one, or on this activity if splash is the only one. deeplinkData is
     * cleared after the attempt even when the target is not a FragmentActivity. Exceptions are
     * only logged.
     */
    private void handleDeeplink() {
        if (deeplinkData == null || TextUtils.isEmpty(deeplinkData.getUrl())) {
            return;
        }
        try {
            Activity curr = ActivityManager.getInstance().getTop();
            if (curr instanceof SplashActivity) {
                List<Activity> list = ActivityManager.getInstance().getRunningActivity();
                if (list.size() > 1) {
                    curr = list.get(list.size() - 2);
                } else {
                    curr = this;
                }
            }
            if (curr instanceof FragmentActivity) PageRouter.openUrl((FragmentActivity) curr, deeplinkData.getUrl());
            deeplinkData = null;
        } catch (Exception ex) {
            Logger2.logError(TAG, ex.getMessage());
        }
    }

    /**
     * Does nothing unless a live room is available. A dialog that is still added receives the
     * extra call. Otherwise a new dialog is created on the top activity and replaces the stored
     * reference.
     */
    private void showLive1v1CallingDialog(Live1v1Calling calling) {
        if (LiveUtils.isLiveRoomAvailable()) {
            if (live1v1CallingDialog != null && live1v1CallingDialog.isAdded()) {
                live1v1CallingDialog.addCalling(calling);
            } else {
                final Activity curr = ActivityManager.getInstance().getTop();
                if (curr instanceof FragmentActivity) {
                    live1v1CallingDialog = Live1v1CallingDialog.newInstance(calling);
                    live1v1CallingDialog.show(((FragmentActivity) curr).getSupportFragmentManager(),
                            "Live1v1CallingDialog");
                }
            }
        }
    }

    /**
     * Same active-time window as preloadSkin, but with no pendingDownload bookkeeping and a null
     * callback, so onDownloadSuccess never sees these files.
     */
    private void preloadRedPackSkin(Skin skin) {
        long ts = System.currentTimeMillis();
        if (skin != null && skin.getStartTime() <= ts && skin.getEndTime() > ts) {
            if (!TextUtils.isEmpty(skin.getUrl())) {
                FileDownloader.Companion.getInstance()
                        .downloadWithCallback(skin.getUrl(), AppDirs.getRedPackSkinCachePath(), null);
            }
        }
    }

    /**
     * When LivePrepare is present, the server message is used as a format string with its data as
     * the argument. The local dialog shadows the notification-prompt field, so that prompt is left
     * untouched.
     */
    private void showLiveForbidden(String text, LivePrepare livePrepare) {
        if (livePrepare != null) text = String.format(text, livePrepare.getData());
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
        confirmDialog.setMessage(text);
        confirmDialog.setShowCancel(false);
        confirmDialog.setOkListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Skipped when skinViewModel is null, which is the case when initViews ended at the login
     * redirect.
     */
    protected void observeSkinState() {
        if (skinViewModel != null) {
            skinViewModel.fetchSkin().observe(this, result -> handleSkinResult(result));
            skinViewModel.fetchRainSkin().observe(this, result -> handleRainSkinResult(result));
        }
    }

    /**
     * chatViewModel is non-null only after initViews created the view models. The version check
     * here is silent: hasLoading is false and latest is true.
     */
    @Override
    protected void loadData() {
        if (chatViewModel != null) {
            loadVersionInfo(false, true);
            observeWebpResList();
            observeSkinState();
            observeMiscState();
        }
    }

    /**
     * API 22 and below get a compatibility dialog instead of a request. API 33 and up ask for
     * camera, mic, Bluetooth connect and the three media-read permissions. API 31 to 32 swap the
     * media permissions for storage read and write. API 23 to 30 omit Bluetooth connect. Request
     * code 300 is the one onRequestPermissionsResult handles.
     */
    protected void checkPermissionsAndStart() {
        int sdkLevel = Build.VERSION.SDK_INT;
        if (sdkLevel <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            showCompatibilityDialog();
            return;
        }
        String[] permissions;
        if (sdkLevel >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else if (sdkLevel > Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        if (PermissionUtils.hasAllPermissions(this, permissions)) {
            startLiveAfterPermission();
        } else {
            PermissionUtils.requestActivityPermissions(this, permissions, 300);
        }
    }

    /**
     * Dismissing is the only action; nothing else runs afterwards.
     */
    private void showCompatibilityDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.version_to_low));
        confirmDialog.setShowCancel(false);
        confirmDialog.setOkListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "cantLiveDialog");
    }

    /**
     * Inflates the stub on first use and caches the view, wiring its lifecycle owner and click
     * routing once. Returns null if no stub with that id is found and nothing was inflated before.
     */
    protected LiveSuperLuckNotifyView getSuperLuckNotifyView() {
        if (superLuckNotifyView == null) {
            ViewStub viewStub = findViewById(R.id.viewstub_main_sl_notify);
            if (viewStub != null) {
                superLuckNotifyView = (LiveSuperLuckNotifyView) viewStub.inflate();
                superLuckNotifyView.lifecycleOwner = this;
                superLuckNotifyView.setOnViewClickListener(
                        (url, s) -> handleSuperLuckNotifyClick(url, s));
            }
        }
        return superLuckNotifyView;
    }

    /**
     * Acknowledges before anything else. The noble level is updated and the dialog is shown only
     * when the top activity is a FragmentActivity. The dialog is created on this activity's UI
     * thread but shown in the top activity's fragment manager.
     */
    @Override
    public void onNobleUpgrade(PayloadWrapper<NobleUpgrade> payloadW) {
        acknowledgeMessage(payloadW);
        final Activity curr = ActivityManager.getInstance().getTop();
        if (curr instanceof FragmentActivity) {
            NobleUpgrade data = payloadW.getPayload();
            updateNobleLevel(data.getLevel());
            runOnUiThread(() -> NobleUpgradeDialog.Companion.newInstance(data)
                    .show(((FragmentActivity) curr).getSupportFragmentManager(), "nobleUpgradeDialog"));
        }
    }

    /**
     * The queueing runs on the main thread inside a LifecycleSafeTask tied to this activity. A
     * banner is queued only while currentIndex is 0 or 1 and MainActivity is the top activity;
     * otherwise the payload is dropped after its acknowledgement.
     */
    @Override
    public void onSuperLuck(PayloadWrapper<LiveSuperLuck> payloadW) {
        acknowledgeMessage(payloadW);
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                switch (currentIndex) {
                    case 0:
                    case 1:
                        final Activity curr = ActivityManager.getInstance().getTop();
                        if (curr != null && curr instanceof MainActivity) {
                            getSuperLuckNotifyView().enqueue(payloadW.getPayload());
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Acknowledged first. The level dialog is shown on the top activity only when that activity is
     * a FragmentActivity.
     */
    @Override
    public void onUserLevelUp(PayloadWrapper<ChatUserLevelUp> payloadW) {
        acknowledgeMessage(payloadW);
        final Activity curr = ActivityManager.getInstance().getTop();
        if (curr instanceof FragmentActivity) {
            ChatUserLevelUp data = payloadW.getPayload();
            runOnUiThread(() -> LevelUpgradeDialog.newInstance(data.getLevel())
                    .show(((FragmentActivity) curr).getSupportFragmentManager(), "levelUpgradeDialog"));
        }
    }

    /**
     * The payload is read before acknowledging, and the dialog logic runs on this activity's UI
     * thread.
     */
    @Override
    public void onLive1v1Calling(PayloadWrapper<Live1v1Calling> payloadW) {
        final Live1v1Calling liveCalling = payloadW.getPayload();
        acknowledgeMessage(payloadW);
        runOnUiThread(() -> showLive1v1Calling(liveCalling));
    }

    /**
     * Posts the page on EventBus for every subscriber, then opens its jump URL on the top activity
     * when that activity is a FragmentActivity.
     */
    @Override
    public void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payloadW) {
        final OtherOpenPage page = payloadW.getPayload();
        acknowledgeMessage(payloadW);
        EventBus.getDefault().post(page);
        final Activity curr = ActivityManager.getInstance().getTop();
        if (curr instanceof FragmentActivity) {
            runOnUiThread(() -> PageRouter.openUrl(((FragmentActivity) curr), page.getJumpUrl()));
        }
    }

    /**
     * Always acknowledged, but forwarded on EventBus only when MainActivity is on top.
     */
    @Override
    public void onAnchorOpenLive(PayloadWrapper payloadW) {
        final Activity curr = ActivityManager.getInstance().getTop();
        final AnchorOpenLive anchorOpenLive = (AnchorOpenLive) payloadW.getPayload();
        acknowledgeMessage(payloadW);
        if (curr != null && curr instanceof MainActivity) {
            EventBus.getDefault().post(anchorOpenLive);
        }
    }

    /**
     * Replaces the text with its localized version when one exists. Id 10000 or -10001 rewrites
     * the sender id to match. Id -10003 is also passed to onOfficial. In every case the message is
     * then saved and posted, with the localized text.
     */
    @Override
    public void onOfficialReply(PayloadWrapper<ChatOffical> payloadW) {
        ChatOffical chatOffical = payloadW.getPayload();
        String localized = I18nRepo.getInstance().getResource(chatOffical.getTextI18n());
        if (!TextUtils.isEmpty(localized)) chatOffical.setText(localized);
        if (chatOffical.getId() == 10000L) {
            payloadW.getUser().setId(10000L);
        } else if (chatOffical.getId() == -10001) {
            payloadW.getUser().setId(-10001);
        } else if (chatOffical.getId() == -10003) {
            onOfficial(payloadW);
        }
        postChatInfo(payloadW);
    }

    /**
     * Image, video, audio, gift and text chat payloads each go straight to postChatInfo, without
     * an acknowledgement.
     */
    @Override
    public void onImg(PayloadWrapper<ChatImg> payloadW) {
        postChatInfo(payloadW);
    }

    /**
     * Maps the event onto loadVersionInfo: fromUser becomes hasLoading and launchUpdate becomes
     * latest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void checkVersion(VersionCheckEvent versionEvent) {
        loadVersionInfo(versionEvent.fromUser, versionEvent.launchUpdate);
    }

    @Override
    public void onVideo(PayloadWrapper<ChatVideo> payloadW) {
        postChatInfo(payloadW);
    }

    /**
     * Sticky, so a link posted before registration is still delivered. removeAllStickyEvents
     * clears every sticky event on the bus, including the AppRedPointCount posted from
     * observeRedPointCount.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void deeplinkOpen(DeepLinkEvent deeplinkEvent) {
        Logger2.logDebug(TAG, "deeplinkOpen");
        deeplinkData = deeplinkEvent;
        EventBus.getDefault().removeAllStickyEvents();
        handleDeeplink();
    }

    @Override
    public void onAudio(PayloadWrapper<ChatAudio> payloadW) {
        postChatInfo(payloadW);
    }

    /**
     * AutoSize recomputes the global density on every call before the resources are returned.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * Shows loading only for user-started checks. The result is handled by handleVersionResult,
     * which always dismisses loading.
     */
    public void loadVersionInfo(boolean hasLoading, boolean latest) {
        if (hasLoading) showLoading();
        miscViewModel.fetchVersionInfo2()
                .observe(this, result -> handleVersionResult(latest, hasLoading, result));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * After a restore, saved fragments are removed and only the tab index is kept. With no stored
     * user, the login screen replaces the task and the method returns before IM, EventBus or the
     * view models are set up. Otherwise the uid string tags crash reports and attribution data,
     * then IM, billing and push topics start.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex");
            removeAllFragments();
        }
        user = UserManager.getInstance().getUser();
        if (user == null) {
            // for login
            Intent intent = new Intent(BaseMainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        final long uid = user.getUid();
        final String userId = String.valueOf(uid);
        FirebaseCrashlytics.getInstance().setUserId(userId);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        //connect im
        IMClient.connect(this);
        //initPurchase
        BillingPurchaseManager.getInstance().init();
        //subscribe firebase  push topic
        FirebaseTopicManager.subscribeUnicast();
        FirebaseTopicManager.subscribeBroadcast();
        EventBus.getDefault().register(this);
        //处理Intent数据
        Intent intent  = getIntent();
        Checkin checkin = intent.getParcelableExtra("checkin");
        intent.getStringExtra("notify_type");
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        skinViewModel = ViewModelProviders.of(this).get(SkinViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        // Every skin emitted here becomes pendingDownload, which preloadSkin and onDownloadSuccess
        // read.
        skinViewModel.getSkinLiveData()
                .observe(this, skin -> setPendingDownload(skin));
    }

    /**
     * Removes every fragment the manager holds in one transaction, allowing state loss because it
     * runs while the activity is being restored.
     */
    protected void removeAllFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            ft.remove(getSupportFragmentManager().getFragments().get(i));
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The view binding and the dispatcher registration made here are both undone in onDestroy.
     */
    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);
        PayloadDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onChatGift(PayloadWrapper<ChatGift> payloadW) {
        postChatInfo(payloadW);
    }

    @Override
    public void onChatText(PayloadWrapper<ChatText> payloadW) {
        postChatInfo(payloadW);
    }

    /**
     * Localizes the text and forces the sender id to -10002 before handing off to the UI thread,
     * where the popup and the chat save run.
     */
    @Override
    public void onOfficialBroadcasting(PayloadWrapper<ChatOfficalBrocasting> payloadW) {
        ChatOfficalBrocasting text = payloadW.getPayload();
        String localized = I18nRepo.getInstance().getResource(text.getTextI18n());
        if (!TextUtils.isEmpty(localized)) text.setText(localized);
        payloadW.getUser().setId(-10002L);
        runOnUiThread(() -> {
            handleOfficalBroadcast(text, payloadW);
        });
    }

    /**
     * Two presses within 2000 ms exit the app. Example: a press at t=0 shows the toast, a press at
     * t=1500 finishes and calls System.exit, and a press at t=2500 would only show the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showShortResId(R.string.exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Authentication and authorization failures force a logout and skip the rest. Otherwise the
     * own topic is subscribed only after a successful connect that was not a reconnect. A
     * null Optional counts as no error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onConnectEvent(ConnectOperation event) {
        Optional<MqttException> error = event.getError();
        if (error != null && error.orNull() != null) {
            MqttException ex = error.orNull();
            final int cause = ex.getReasonCode();
            switch (cause) {
                case MqttException.REASON_CODE_FAILED_AUTHENTICATION:
                case MqttException.REASON_CODE_NOT_AUTHORIZED:
                    forceLogout();
                    return;

                default:
                    break;
            }
        }
        OperationEvent.Result result = event.getResult();
        if (!event.isReconnect() && result == OperationEvent.Result.SUCCESS) {
            TopicSubscriber.subscribeSelf();
        }
    }

    /**
     * Loading shown here is cleared or replaced on every branch of handleLivePrepareResult.
     */
    protected void observeLivePrepare(boolean landScape, boolean oneToOne) {
        showLoading();
        liveViewModel.prepareLive().observe(this, result ->
                handleLivePrepareResult(landScape, oneToOne, result));
    }

    /**
     * Always starts a regular broadcast, passing oneToOne as false.
     */
    protected void startLive(boolean landScape) {
        observeLivePrepare(landScape, false);
    }

    /**
     * Ignores both arguments. The status bar is always made transparent with light-mode icons.
     */
    @Override
    protected void setStatusBarColor(int color, boolean light) {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLightStatusBar(this, true);
    }

    /**
     * Hook for subclasses, called each time the skin LiveData sets pendingDownload.
     */
    protected void onPendingDownloadSet(DisplaySkin displaySkin) {}

    /**
     * Releases the super-luck view if it was inflated, then undoes the binding, the dispatcher
     * registration and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (superLuckNotifyView != null) superLuckNotifyView.release();
        unbinder.unbind();
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Progress is not tracked; only the success callback matters.
     */
    @Override
    public void onDownloadStart(@NonNull String url, long total, long current) {}

    /**
     * Reacts only when the finished URL equals pendingDownload's base path. If the saved skin's
     * name differs from the pending one, the saved skin is re-posted through postValue, which
     * LiveData allows from any thread, and the observer then sets it as pendingDownload.
     */
    @Override
    public void onDownloadSuccess(@NonNull String url, @Nullable Uri uri, @Nullable String path) {
        if (skinViewModel != null && pendingDownload != null
                && TextUtils.equals(pendingDownload.getBasePath(), url)) {
            final DisplaySkin currentSkin = SkinManager.INSTANCE.getSkin();
            if (!TextUtils.equals(currentSkin.getName(), pendingDownload.getName())) {
                skinViewModel.getSkinLiveData().postValue(currentSkin);
            }
        }
    }

    /**
     * Failures are ignored; the skin is fetched again only on the next skin result.
     */
    @Override
    public void onDownloadFailure(@NonNull String url,@Nullable String message) {}

    /**
     * Uses EventBus's default mode, so it runs on the posting thread. CONNECTED and CORRUPTED
     * update IMStateLiveData. DISCONNECTED only logs and leaves the last state unchanged.
     */
    @Subscribe
    public void onIMConnState(StateEvent state) {
        switch (state.getState()) {
            case CONNECTED:
                IMStateLiveData.getInstance().setState(IMState.CONNECT_SUCCESS);
                Logger2.logDebug(TAG, "Connected to IM server");
                break;

            case CORRUPTED:
                IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
                Logger2.logDebug(TAG, "Connection lost to IM server");
                break;

            case DISCONNECTED:
                Logger2.logDebug(TAG, "Disconnected from IM server");
                break;

            default:
                break;
        }
    }

    /**
     * Checks notification settings only when the event asks for a reminder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotificationOpenRemindEvent(NotificationOpenRemindEvent event) {
        if (event.shouldRemind()) {
            checkNotificationRemind();
        }
    }

    /**
     * Only request code 300, which comes from checkPermissionsAndStart, is handled. Every result
     * must be granted, or the rationale dialog offers to ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300:
                if (PermissionUtils.allGranted(grantResults)) {
                    startLiveAfterPermission();
                } else {
                    showPermissionRationale(R.string.permission_live_rationale);
                }
                break;
        }
    }

    /**
     * Exceptions from super.onResume or from registering the red-point observer are printed
     * instead of thrown.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            observeRedPointCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tab index before the superclass saves fragment state, so initViews can read it on
     * restore.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("currentIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any trim level except TRIM_MEMORY_UI_HIDDEN drops the dialogs and cached fragments other
     * than the current one.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level != TRIM_MEMORY_UI_HIDDEN) {
            removeStaleFragments();
        }
    }

    /**
     * The callbacks from here on hand the payload to PayloadHandlers with this activity; none of
     * them acknowledge or save the message here.
     */
    @Override
    public void onTransSecretLive(PayloadWrapper payloadW){
        PayloadHandlers.onTransSecretLive(this, payloadW);
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper payloadW){
        PayloadHandlers.onAnchorLevelUp(this, payloadW);
    }

    public void onUserLevelUpAlt(PayloadWrapper payloadW){
        PayloadHandlers.onUserLevelUpAlt(this, payloadW);
    }

    @Override
    public void onGuestLiveReject(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveReject(this, payloadW);
    }

    @Override
    public void onEntry(PayloadWrapper payloadW){
        PayloadHandlers.onEntry(this, payloadW);
    }

    @Override
    public void onText(PayloadWrapper payloadW){
        PayloadHandlers.onText(this, payloadW);
    }

    @Override
    public void onPkBegin(PayloadWrapper payloadW){
        PayloadHandlers.onPkBegin(this, payloadW);
    }

    @Override
    public void onOfficial(PayloadWrapper payloadW){
        PayloadHandlers.onOfficial(this, payloadW);
    }

    /**
     * Whether the dispatcher delivers a payload to this listener is decided by
     * PayloadHandlers.acceptsPayload.
     */
    @Override
    public boolean accepts(PayloadWrapper payloadW){
        return PayloadHandlers.acceptsPayload(this, payloadW);
    }

    @Override
    public void onRedPackRain(PayloadWrapper payloadW){
        PayloadHandlers.onRedPackRain(this, payloadW);
    }

    @Override
    public void onRedPackList(PayloadWrapper payloadW){
        PayloadHandlers.onRedPackList(this, payloadW);
    }

    @Override
    public void onHappyTimeNotify(PayloadWrapper payloadW){
        PayloadHandlers.onHappyTimeNotify(this, payloadW);
    }

    @Override
    public void onPrizeGiftJackpot(PayloadWrapper payloadW){
        PayloadHandlers.onPrizeGiftJackpot(this, payloadW);
    }

    @Override
    public void onCarEntry(PayloadWrapper payloadW){
        PayloadHandlers.onCarEntry(this, payloadW);
    }

    @Override
    public void onKick(PayloadWrapper payloadW){
        PayloadHandlers.onKick(this, payloadW);
    }

    @Override
    public void onPkBoard(PayloadWrapper payloadW){
        PayloadHandlers.onPkBoard(this, payloadW);
    }

    @Override
    public void onHappyTime(PayloadWrapper payloadW){
        PayloadHandlers.onHappyTime(this, payloadW);
    }

    @Override
    public void onPkResult(PayloadWrapper payloadW){
        PayloadHandlers.onPkResult(this, payloadW);
    }

    @Override
    public void onPkInvited(PayloadWrapper payloadW){
        PayloadHandlers.onPkInvited(this, payloadW);
    }

    @Override
    public void onBulletScreen(PayloadWrapper payloadW){
        PayloadHandlers.onBulletScreen(this, payloadW);
    }

    @Override
    public void onWarn(PayloadWrapper payloadW){
        PayloadHandlers.onWarn(this, payloadW);
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveHello(this, payloadW);
    }

    @Override
    public void onAudience(PayloadWrapper payloadW){
        PayloadHandlers.onAudience(this, payloadW);
    }

    @Override
    public void onPkRush(PayloadWrapper payloadW){
        PayloadHandlers.onPkRush(this, payloadW);
    }

    public void onChatGiftAlt(PayloadWrapper payloadW){
        PayloadHandlers.onChatGiftAlt(this, payloadW);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper payloadW){
        PayloadHandlers.onFreeGiftMsg(this, payloadW);
    }

    @Override
    public void onAdminChange(PayloadWrapper payloadW){
        PayloadHandlers.onAdminChange(this, payloadW);
    }

    @Override
    public void onUseFreeGift(PayloadWrapper payloadW){
        PayloadHandlers.onUseFreeGift(this, payloadW);
    }

    @Override
    public void onPkInviteReject(PayloadWrapper payloadW){
        PayloadHandlers.onPkInviteReject(this, payloadW);
    }

    @Override
    public void onUserChat(PayloadWrapper payloadW){
        PayloadHandlers.onUserChat(this, payloadW);
    }

    @Override
    public void onPrizeGift(PayloadWrapper payloadW){
        PayloadHandlers.onPrizeGift(this, payloadW);
    }

    @Override
    public void onH5Banner(PayloadWrapper payloadW){
        PayloadHandlers.onH5Banner(this, payloadW);
    }

    @Override
    public void onRouletteOnoff(PayloadWrapper payloadW){
        PayloadHandlers.onRouletteOnoff(this, payloadW);
    }

    @Override
    public void onLuckGift(PayloadWrapper payloadW){
        PayloadHandlers.onLuckGift(this, payloadW);
    }

    @Override
    public void onPopPage(PayloadWrapper payloadW){
        PayloadHandlers.onPopPage(this, payloadW);
    }

    @Override
    public void onTrumpet(PayloadWrapper payloadW){
        PayloadHandlers.onTrumpet(this, payloadW);
    }

    @Override
    public void onPkEnd(PayloadWrapper payloadW){
        PayloadHandlers.onPkEnd(this, payloadW);
    }

    @Override
    public void onNotification(PayloadWrapper payloadW){
        PayloadHandlers.onNotification(this, payloadW);
    }

    @Override
    public void onRecommendCard(PayloadWrapper payloadW){
        PayloadHandlers.onRecommendCard(this, payloadW);
    }

    @Override
    public void onUserOther(PayloadWrapper payloadW){
        PayloadHandlers.onUserOther(this, payloadW);
    }

    @Override
    public void onPkInviteCancel(PayloadWrapper payloadW){
        PayloadHandlers.onPkInviteCancel(this, payloadW);
    }

    @Override
    public void onTransform(PayloadWrapper payloadW){
        PayloadHandlers.onTransform(this, payloadW);
    }

    @Override
    public void onEffectBundle(PayloadWrapper payloadW){
        PayloadHandlers.onEffectBundle(this, payloadW);
    }

    @Override
    public void onForbid(PayloadWrapper payloadW){
        PayloadHandlers.onForbid(this, payloadW);
    }

    @Override
    public void onRoulette(PayloadWrapper payloadW){
        PayloadHandlers.onRoulette(this, payloadW);
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveHangUp(this, payloadW);
    }

    @Override
    public void onTreasureChest(PayloadWrapper payloadW){
        PayloadHandlers.onTreasureChest(this, payloadW);
    }

    @Override
    public void onRedPackNotify(PayloadWrapper payloadW){
        PayloadHandlers.onRedPackNotify(this, payloadW);
    }

    @Override
    public void onGuestLiveAccept(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveAccept(this, payloadW);
    }

    /**
     * Forwards to PayloadHandlers.onSysHtml, whose name differs from this callback's.
     */
    @Override
    public void onLiveSysHtml(PayloadWrapper payloadW){
        PayloadHandlers.onSysHtml(this, payloadW);
    }

    @Override
    public void onWish(PayloadWrapper payloadW){
        PayloadHandlers.onWish(this, payloadW);
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper payloadW){
        PayloadHandlers.onLiveNobleUpgrade(this, payloadW);
    }

    @Override
    public void onComplete(PayloadWrapper payloadW){
        PayloadHandlers.onComplete(this, payloadW);
    }

    @Override
    public void onGift(PayloadWrapper payloadW){
        PayloadHandlers.onGift(this, payloadW);
    }

    @Override
    public void onRedPointCount(PayloadWrapper payloadW){
        PayloadHandlers.onRedPointCount(this, payloadW);
    }

    @Override
    public void onFollow(PayloadWrapper payloadW){
        PayloadHandlers.onFollow(this, payloadW);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveBoard(this, payloadW);
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper payloadW){
        PayloadHandlers.onGuestLiveCount(this, payloadW);
    }

    @Override
    public void onStatistics(PayloadWrapper payloadW){
        PayloadHandlers.onStatistics(this, payloadW);
    }

    /**
     * The last delegating callback; like the others, it adds no work of its own here.
     */
    @Override
    public void onHappyTimeGlobal(PayloadWrapper payloadW){
        PayloadHandlers.onHappyTimeGlobal(this, payloadW);
    }
}
