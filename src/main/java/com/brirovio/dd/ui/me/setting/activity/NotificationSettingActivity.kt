/*
 * Lets the user open the system notification settings and switch live reminders on or off. The
 * system notification switch only mirrors the OS state, and it is refreshed in onResume. The live
 * reminder switch reads from and writes to NewFunRepo.
 */
package com.brirovio.dd.ui.me.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.dream.like.lite.R
import com.brirovio.app.util.AppUtil
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.repository.NewFunRepo
import com.brirovio.dd.ui.base.BaseActivity

class NotificationSettingActivity : BaseActivity() {

    private val notificationSwitch: Switch by activityView(R.id.notification_switch)
    private val liveRemindSwitch: Switch by activityView(R.id.live_remind_switch)

    private val newFunRepo by lazy { NewFunRepo() }


    override fun getLayoutId(): Int {
        return R.layout.activity_notification_settting
    }

    override fun initViews(bundle: Bundle?) {
    }

    private fun syncNotificationSwitch() {
        // Runs from onResume, so the switch picks up changes the user made in system settings
        // before coming back.
        notificationSwitch.isChecked = AppUtil.areNotificationsEnabled(this)
    }

    override fun loadData() {
        // Shows the stored reminder preference.
        liveRemindSwitch.isChecked = newFunRepo.liveNotificationRemind()
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.title_rl))
        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.notification_rl)?.setOnClickListener {
            // This only opens the system screen; the switch is updated on the next onResume.
            AppUtil.openNotificationSettings(this)
        }

        findViewById<View>(R.id.live_remind_rl)?.setOnClickListener {
            // Stores the opposite of the shown state, then flips the switch, so the stored value
            // and the switch stay the same.
            newFunRepo.setLiveNotificationRemind(!liveRemindSwitch.isChecked)
            liveRemindSwitch.isChecked = !liveRemindSwitch.isChecked

        }

    }

    override fun onResume() {
        super.onResume()
        syncNotificationSwitch()
    }


}
