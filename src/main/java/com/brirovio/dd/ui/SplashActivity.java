/*
 * Launch screen that reads the starting intent and decides where to go next. A plain launch, an
 * intent with a jumpUrl extra, and a deep-link Uri are handled separately. Any jump URL is
 * forwarded as a sticky DeepLinkEvent. initAppData runs only when this is the only running
 * activity. The user then goes to LoginActivity if no saved user exists; otherwise either a cached
 * splash ad is shown with a per-second skip countdown, or MainActivity opens. The activity itself
 * is the countdown's Runnable, posted on adSkipTv, so removeCallbacks(this) cancels any pending
 * tick.
 */
package com.brirovio.dd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dream.like.lite.R;
import com.brirovio.app.util.AssetCopier;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.event.DeepLinkEvent;
import com.brirovio.dd.data.model.SplashAd;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.LiveForbidRecordManager;
import com.brirovio.dd.data.repository.AdRepo;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.vm.LoginViewModel;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity implements Runnable {

    private static final String TAG = SplashActivity.class.getName();

    @BindView(R.id.iv_ad)
    AppCompatImageView adIv;
    @BindView(R.id.tv_skip_ad)
    AppCompatTextView adSkipTv;
    @BindView(R.id.fl_root)
    FrameLayout rootFl;

    /**
     * Whether a saved user exists, as set in initViews. navigateNext and showSplashAd both read
     * it.
     */
    private boolean loggedIn;
    private Unbinder unbinder;
    private SplashAd splashAd;
    /**
     * Seconds left before the ad closes itself. It starts at the ad's show time and drops by one
     * on each run().
     */
    private int countdown;
    private AdRepo adRepo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void loadData() {
        Bundle bundle = getIntent().getExtras();
        Uri uri = getIntent().getData();
        // Without extras or a Uri this is a normal launch, and it may show the ad. When a Uri is
        // present it takes precedence over any extras.
        if (bundle == null && uri == null) {
            handleLaunch(true);
            return;
        }
        if (uri != null) {
            // The deep-link path skips handleLaunch. It runs initAppData only when no other
            // activity is running.
            handleDeepLink(uri);
            return;
        }
        handleExtras(bundle);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        LoginViewModel loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loggedIn = loginViewModel.hasSavedUser();
    }

    @Override
    protected void initListeners() {
        // The @BindView fields stay null until this call. The returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setStatusBarPadding(this, adSkipTv);
    }

    @OnClick({R.id.iv_ad, R.id.tv_skip_ad})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                // Cancels the pending tick so the countdown cannot call startMainActivity a second
                // time.
                adSkipTv.removeCallbacks(this);
                // splashAd was set in showSplashAd. adIv only becomes visible once the ad image
                // has loaded.
                sendJumpEvent(splashAd.getJumpUrl());
                startMainActivity();
                break;
            case R.id.tv_skip_ad:
                adSkipTv.removeCallbacks(this);
                startMainActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so it cannot run while the activity is being destroyed.
        adSkipTv.removeCallbacks(this);
        super.onDestroy();
        unbinder.unbind();
    }

    @SuppressLint("SetTextI18n")
    private void updateSkipText() {
        // Once unbind has run, adSkipTv is null, and any tick that still arrives does nothing.
        if (adSkipTv == null) return;
        adSkipTv.setText(getString(R.string.skip) + "(" + countdown + "s)");
        // With a show time of 3, the text reads 3s at load, 2s after one second, then 1s, and at
        // 0s MainActivity starts. With a show time of 0, MainActivity starts as soon as the image
        // is ready.
        if (countdown == 0) {
            startMainActivity();
        } else {
            adSkipTv.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        countdown--;
        updateSkipText();
    }

    private void handleLaunch(boolean checkAd) {
        // More than one running activity means the app is already open. The splash then closes
        // without initialising data or navigating.
        if (ActivityManager.getInstance().getRunningActivitySize() > 1) {
            finish();
            return;
        }
        initAppData();
        navigateNext(checkAd);
    }

    private void handleExtras(Bundle extras) {
        String jumpUrl = extras.getString("jumpUrl");
        Logger2.logDebug(TAG, jumpUrl);
        // A non-empty jumpUrl turns the ad off: handleLaunch(false) leads straight to MainActivity
        // when the user is logged in.
        boolean jump = !TextUtils.isEmpty(jumpUrl);
        if (jump) sendJumpEvent(jumpUrl);
        handleLaunch(!jump);
    }

    /**
     * 处理深度链接
     */
    private void handleDeepLink(Uri uri) {
        Logger2.logDebug(TAG, uri.toString());
        String jumpUrl = uri.getQueryParameter("jumpUrl");
        if (!TextUtils.isEmpty(jumpUrl)) sendJumpEvent(jumpUrl);
        // Unlike handleLaunch, this path does not finish early when other activities are running;
        // it always goes on to navigateNext.
        if (ActivityManager.getInstance().getRunningActivitySize() <= 1) initAppData();
        navigateNext(false);
    }

    private void navigateNext(boolean checkAd) {
        if (loggedIn) {
            if (checkAd) {
                showSplashAd();
            } else {
                startMainActivity();
            }
        } else {
            // A pending jump event stays sticky even on this path, because it was posted before
            // navigation.
            Logger2.logDebug(TAG, "not login startLoginActivity");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void initAppData() {
        // Copies the bundled "res" assets into the app's files directory before the i18n resources
        // are checked.
        AssetCopier.copyAssets(this, "res", getFilesDir().getPath());
        I18nRepo.getInstance().checkResource();
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        appConfsRepo.fetchBubble();
        appConfsRepo.fetch();
        LiveForbidRecordManager manager = new LiveForbidRecordManager();
        manager.deleteExpire();
    }

    private void scheduleAdLoad() {
        // Posting defers the load until after layout, when rootFl has a size. loadAdImage returns
        // without doing anything while the width or height is 0.
        rootFl.post(() -> loadAdImage());
    }

    private void showSplashAd() {
        if (adRepo == null) {
            adRepo = new AdRepo();
        }

        // The ad shown comes from the cache. fetchSplashAd is called after the cache is read,
        // whichever branch was taken.
        splashAd = adRepo.getCachedSplashAd();
        if (loggedIn && splashAd != null) {
            countdown = splashAd.getShowTime();
            scheduleAdLoad();
        } else {
            startMainActivity();
        }

        adRepo.fetchSplashAd();
    }

    private void loadAdImage() {
        // Skips the load when the activity is closing or the root has no measured size.
        if (isFinishing() || isDestroyed() || rootFl.getWidth() == 0 || rootFl.getHeight() == 0) {
            return;
        }

        Glide.with(this)
                .load(splashAd.getImageUrl())
                .into(new SimpleTarget<Drawable>(rootFl.getWidth(), rootFl.getHeight()) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        // After the superclass handling of onLoadFailed, the activity moves on to
                        // MainActivity.
                        super.onLoadFailed(drawable);
                        startMainActivity();
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The ad id is recorded as shown only after its image has actually loaded.
                        if (adRepo != null && splashAd != null) {
                            adRepo.appendShowedId(splashAd.getId());
                        }
                        adIv.setVisibility(View.VISIBLE);
                        adSkipTv.setVisibility(View.VISIBLE);
                        adIv.setImageDrawable(resource);
                        // The first call shows the full countdown and posts the first one-second
                        // tick.
                        updateSkipText();
                    }
                });
    }

    private void sendJumpEvent(String jumpUrl) {
        DeepLinkEvent jumpEvent = new DeepLinkEvent();
        jumpEvent.setUrl(jumpUrl);
        // removeStickyEvent receives the event class before postSticky receives the new event.
        EventBus.getDefault().removeStickyEvent(DeepLinkEvent.class);
        EventBus.getDefault().postSticky(jumpEvent);
    }

    private void startMainActivity() {
        // Avoids starting a second MainActivity. The splash finishes whether or not a new one is
        // started.
        if (!ActivityManager.getInstance().isRunning(MainActivity.class.getName())) {
            Logger2.logDebug(TAG, "startMainActivity");
            startActivity(MainActivity.createIntent(this, null));
        }

        finish();
    }

}
