/*
 * Registers every created activity with the ActivityManager singleton and passes it to
 * LocaleUtil.applyLocale, then removes it from that manager once it is destroyed; the other
 * lifecycle callbacks are empty.
 */
package com.brirovio.dd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.app.util.LocaleUtil

class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManager.getInstance().add(activity)
        LocaleUtil.applyLocale(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Balances the add in onActivityCreated, giving one add and one remove per activity
        // instance.
        ActivityManager.getInstance().remove(activity)
    }
}
