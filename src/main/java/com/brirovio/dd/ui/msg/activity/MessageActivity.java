/*
 * Hosts the message list screen. start launches it, and initListeners wires the back icon to
 * finish, pads the status-bar placeholder view and adds a MsgFragment under a tag. The tag check
 * stops a fragment restored after recreation from being added a second time.
 */
package com.brirovio.dd.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dream.like.lite.R;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.msg.MsgFragment;

public class MessageActivity extends BaseActivity{

    public static void start(Context context){
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.view_status_bar));
        if (getSupportFragmentManager().findFragmentByTag("msgFragment") == null) {
            // The fragment always gets the fixed arguments false, 0L and false from this screen.
            getSupportFragmentManager().beginTransaction().add(R.id.container_fl, MsgFragment.newInstance(false, 0L,
                    false), "msgFragment").commitAllowingStateLoss();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_layout;
    }
}
