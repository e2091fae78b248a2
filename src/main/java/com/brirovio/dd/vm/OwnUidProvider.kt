/*
 * Reads the uid from UserManager's user on each invoke; lazy callers keep the first result.
 */
package com.brirovio.dd.vm

import com.brirovio.dd.data.model.manager.UserManager

internal object OwnUidProvider : () -> Long {
    override fun invoke(): Long = UserManager.getInstance().getUser().getUid()
}
