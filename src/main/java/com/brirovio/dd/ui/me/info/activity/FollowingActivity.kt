/*
 * Shows the people a user follows. start passes the user id as an extra, initViews reads it back
 * from the saved state or the intent, and initListeners puts a FollowFragment for that id into the
 * container. The id is written back to the saved state so that it survives recreation.
 */
package com.brirovio.dd.ui.me.info.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dream.like.lite.R
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.info.fragment.FollowFragment
import com.brirovio.app.util.StatusBarUtils

/**
 * 介    绍：我关注的人
 */
class FollowingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_following

    companion object {
        fun start(ctx: Context, uid: Long) {
            ctx.run {
                val intent = Intent(this, FollowingActivity::class.java)
                intent.putExtra("uid", uid)
                this.startActivity(intent)
            }
        }
    }

    /**
     * Stays 0 when the intent carries no "uid" extra.
     */
    private var uid: Long = 0

    override fun initViews(savedInstanceState: Bundle?) {
        // getLong returns a number, so this is null only when there is no saved state, which is on
        // first creation.
        if (savedInstanceState?.getLong("uid") == null) {
            uid = intent.getLongExtra("uid", 0)
        } else {
            uid = savedInstanceState.getLong("uid")
        }
    }

    override fun loadData() {
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl))
        findViewById<View>(R.id.back_img)?.setOnClickListener({
            finish()
        })

        // After recreation, the fragment manager restores the old tagged fragment. Removing it
        // first keeps a single list in the container.
        val existFragment = supportFragmentManager.findFragmentByTag("followingFragment")
        if (existFragment != null) {
            supportFragmentManager.beginTransaction().remove(existFragment).commitAllowingStateLoss()
        }

        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, FollowFragment.newInstance(uid), "followingFragment").commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("uid", uid)
        super.onSaveInstanceState(outState)
    }
}
