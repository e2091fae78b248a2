/*
 * Opens a chat screen for one ChatUser. createIntent packs the user and a live flag into the
 * launch Intent, initViews reads the flag back, and initListeners reads the user and hosts a
 * ChatFragment built from both. The fragment is added under a tag only when no fragment with that
 * tag exists, so a recreated activity keeps the restored fragment instead of stacking a second
 * one.
 */
package com.brirovio.dd.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dream.like.lite.R;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.msg.ChatFragment;

public class ChatActivity extends BaseActivity{
    private boolean isLive;
    public static Intent createIntent(Context context, ChatUser chatUser, boolean isLive){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_user", chatUser);
        intent.putExtra("isLive", isLive);
        return intent;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Read here and used later in initListeners; if initListeners ran first, the fragment
        // would be built with false.
        isLive = getIntent().getBooleanExtra("isLive", false);
    }

    @Override
    protected void initListeners() {
        ChatUser chatUser = getIntent().getParcelableExtra("chat_user");
        if (getSupportFragmentManager().findFragmentByTag("chatFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container_fl, ChatFragment.newInstance(chatUser, isLive), "chatFragment").commitAllowingStateLoss();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setStatusBarColor(int color, boolean isLight) {
        // Ignores both arguments and always requests a light status bar.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }
}
