/*
 * Hides other users' names and blocks opening their profiles while masking is on. The shared state
 * maskEnabled and exemptUid is set by setMaskConfig. maskName and showProfileDialog both skip
 * masking for the current user and while LivePushActivity.liveStarted is true. Only
 * showProfileDialog also lets the exempt uid through. showProfile passes the fragment's child
 * fragment manager to showProfileDialog.
 */
package com.brirovio.dd.ui.listener

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dream.like.lite.R
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.app.util.ToastUtils

object NameMaskHelper {

    private var maskEnabled = true
    /**
     * Stays 0 until setMaskConfig is called.
     */
    private var exemptUid: Long = 0

    private fun isSelf(uid: Long): Boolean {
        return uid == UserManager.getInstance().user.uid
    }

    private fun isExempt(uid: Long): Boolean {
        return uid == exemptUid
    }

    @JvmStatic
    fun showProfile(liveId: Long, targetUid: Long, skip: Boolean, fragment: Fragment): Boolean {
        return showProfileDialog(liveId, targetUid, skip, fragment.childFragmentManager)
    }

    // Keeps only the first character of other users' names while masking is on.
    @JvmStatic
    fun maskName(name: String, uid: Long): String {
        if (isSelf(uid)) return name
        if (LivePushActivity.liveStarted) return name
        if (!maskEnabled) return name
        // For example, "Alice" becomes "A***". The name must not be empty, because substring(0, 1)
        // throws on an empty string.
        return name.substring(0, 1) + "***"
    }

    @JvmStatic
    fun setMaskConfig(enabled: Boolean, uid: Long) {
        maskEnabled = enabled
        exemptUid = uid
    }

    // Returns true when the profile was blocked by name masking.
    @JvmStatic
    fun showProfileDialog(liveId: Long, targetUid: Long, skip: Boolean, fm: FragmentManager): Boolean {
        // With skip set, nothing is shown and the call reports that it was not blocked.
        if (skip) return false
        if (maskEnabled && !isSelf(targetUid) && !LivePushActivity.liveStarted && !isExempt(targetUid)) {
            ToastUtils.showShortResId(R.string.live_hide_name_tips)
            return true
        }
        // The dialog is told whether the target is the exempt uid.
        ProfileDialog.newInstance(liveId, targetUid, isExempt(targetUid))
            .show(fm, "ProfileDialog")
        return false
    }
}
