/*
 * Shows a prompt when a newer app version exists and sends the user to a download link or store
 * page. launch decides whether to open the screen at all: it does so only when the VersionInfo is
 * non-null and marks a forced or optional update. The screen reads the same VersionInfo from the
 * intent or from saved state, fills the tip text, and hides the cancel option for forced updates.
 * The static showNewest flag is set on every launch call, from the VersionInfo or to false.
 */
package com.brirovio.dd.ui.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.ToastUtils;

public class VersionUpdateActivity extends BaseActivity {

    private AppCompatTextView updateTv;
    private VersionInfo versionInfo;
    private TextView updateTextTv;
    private AppCompatTextView cancelTv;
    /**
     * Static, so it is shared across the process and overwritten by each launch call, not by the
     * activity instance.
     */
    public static boolean showNewest = false; // 是否显示最新版本的消息提示

    private void showUpdateTips() {
        String updateTips = versionInfo.getUpdateTips();
        // Turns each literal two-character "/n" into a real newline, so "Fixes/nSpeedups" shows on
        // two lines.
        updateTips = updateTips.replaceAll("/n", "\n");
        updateTextTv.setText(updateTips);
        // A forced update leaves no cancel button; onBackPressed also refuses to close in that
        // case.
        cancelTv.setVisibility(versionInfo.isForce() ? View.GONE : View.VISIBLE);
    }

    public static void launch(Context context, VersionInfo versionInfo, boolean showIfNewest) {
        // Null info, or info that is neither forced nor an update, counts as already up to date
        // and no screen is opened.
        if (versionInfo == null || (!versionInfo.isForce() && !versionInfo.isUpdate())) {
            showNewest = false;
            // 当前已经是最新版本
            if (showIfNewest) {
                ToastUtils.showShortResId(R.string.latest_version);
            }
        } else {
            showNewest = versionInfo.isShowNewest();
            Intent intent = new Intent(context, VersionUpdateActivity.class);
            // The extra key "version" must match the key read back in initViews and written in
            // onSaveInstanceState.
            intent.putExtra("version", versionInfo);
            context.startActivity(intent);
        }
    }

    private void openUpdateLink() {
        String packageName = getPackageName();
        // This starting value is always replaced by one of the branches below.
        String url = packageName;
        if (TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
            try {
                getPackageManager().getPackageInfo("com.android.vending", 0);
                url = "market://details?id=" + packageName;
            } catch (Exception e) {
                url = "https://play.google.com/store/apps/details?id=" + packageName;
            }
        } else {
            url = versionInfo.getDownloadUrl();
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void bindViews() {
        updateTextTv = findViewById(R.id.tv_update_text);
        cancelTv = findViewById(R.id.tv_cancel);
        updateTv = findViewById(R.id.tv_update);
        cancelTv.setOnClickListener(this::onCancelClicked);
        updateTv.setOnClickListener(this::onUpdateClicked);
    }

    private void onCancelClicked(View view) {
        finish();
    }

    private void onUpdateClicked(View view) {
        openUpdateLink();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // A recreated screen restores from saved state first, so the value survives process death
        // even if the intent is stale.
        if (savedInstanceState != null) {
            versionInfo = savedInstanceState.getParcelable("version");
        } else {
            Intent intent = getIntent();
            versionInfo = intent.getParcelableExtra("version");
        }
    }

    @Override
    protected void initListeners() {
        bindViews();
        // Must follow bindViews, since showUpdateTips writes to the views it looks up, and needs
        // versionInfo to be non-null.
        showUpdateTips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored for forced updates, and super is never called, so the screen only closes
        // through finish.
        if (!versionInfo.isForce()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the same "version" key that initViews reads on recreation.
        outState.putParcelable("version", versionInfo);
        super.onSaveInstanceState(outState);
    }
}
