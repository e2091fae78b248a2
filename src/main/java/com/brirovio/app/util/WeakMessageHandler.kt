/*
 * Handler bound to the given looper, the main one by default. It forwards each message to a
 * lambda, run with the message as receiver, once both its target and lambda references resolve.
 */
package com.brirovio.app.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class WeakMessageHandler(private val target: Any, private val handleMessageImpl: Message.() -> Unit, looper: Looper = Looper.getMainLooper()) : Handler(looper) {
    private val targetRef = WeakReference<Any>(target)
    private val actionRef = WeakReference<Message.() -> Unit>(handleMessageImpl)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (targetRef.get() == null) return
        actionRef.get() ?: return

        handleMessageImpl.invoke(msg)
    }
}
