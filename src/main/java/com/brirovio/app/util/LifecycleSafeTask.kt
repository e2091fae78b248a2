/*
 * Runs a subclass's onExecute only while a weakly held FragmentActivity or Fragment is still alive
 * and usable; a collected host, or one of any other type, skips the work without notice.
 * Exceptions thrown by onExecute are caught, printed and reported to Crashlytics rather than
 * reaching the thread that runs the task.
 */
package com.brirovio.app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference

abstract class LifecycleSafeTask(any: Any) : Runnable{
    protected abstract fun onExecute()
    /**
     * Weak, so a queued task does not keep its host from being collected.
     */
    private var anyRef = WeakReference<Any>(any)
    override fun run() {
        val target = anyRef.get() ?: return
        when (target) {
            is FragmentActivity -> {
                if (target.isFinishing) return
                if (target.isDestroyed) return
                if (target.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            }
            is Fragment -> {
                if (target.isDetached) return
                if (target.lifecycle.currentState == Lifecycle.State.DESTROYED) return
                // A fragment also needs a view and an attached activity, and that activity must
                // not be destroyed.
                target.view ?: return
                target.activity ?: return

                if (target.activity!!.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            }
            else -> {
                return
            }
        }

        try{
            onExecute()
        }catch (e:Exception){
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
