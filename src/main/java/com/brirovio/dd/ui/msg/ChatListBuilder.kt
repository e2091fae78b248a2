/*
 * Builds the ordered conversation list and answers lookups about the fixed system conversations
 * with uids 10000, -10001, -10002 and -10003. buildChatList pins those rows first, then other
 * negative-uid chats, then user chats, and creates placeholders for missing pinned rows. getIcon
 * and getDisplayName map the same uids to drawables and strings. isCustomerServiceEnabled reads
 * app config and the user's noble level, and caches the URL that getCustomerServiceUrl returns, so
 * it has to run first.
 */
package com.brirovio.dd.ui.msg

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import com.dream.like.lite.R
import com.en.download.util.DownloadUtils
import com.brirovio.app.util.BitmapSaver
import com.brirovio.app.util.DimenUtils
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.im.payload.live.LiveChat
import com.brirovio.dd.data.model.ChatListInfo
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.storage.AppDirs
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import java.io.File

object ChatListBuilder {

    /**
     * Written only by isCustomerServiceEnabled, even when the configured URL is empty, so it
     * reflects the latest config read.
     */
    private var customerServiceUrl: String? = ""

    /**
     * Returns a new list in display order and modifies the input, because the pinned entries are
     * removed from it. Example: input uids [5, -10002, -7, -3, 42] with customer service disabled
     * gives [10000, -10002, -10001, -3, -7, 5, 42], where 10000 and -10001 are placeholders.
     */
    fun buildChatList(chatListInfos: MutableList<ChatListInfo>): List<ChatListInfo> {
        var officialChatListInfo: ChatListInfo? = null
        var liveNoticeChatListInfo: ChatListInfo? = null
        var activityChatListInfo: ChatListInfo? = null
        var customerServiceChatListInfo: ChatListInfo? = null

        // Pull the fixed system conversations out so they can be pinned at the top.
        val iterator = chatListInfos.listIterator()
        // Removing through the iterator avoids the ConcurrentModificationException a direct
        // list.remove would raise mid-loop. If a pinned uid appears twice, the last match is kept
        // and both are removed from the input.
        while (iterator.hasNext()) {
            val chatListInfo = iterator.next()
            when {
                chatListInfo.uid == 10000L -> {
                    officialChatListInfo = chatListInfo
                    iterator.remove()
                }

                chatListInfo.uid == -10002L -> {
                    liveNoticeChatListInfo = chatListInfo
                    iterator.remove()
                }

                chatListInfo.uid == -10001L -> {
                    activityChatListInfo = chatListInfo
                    iterator.remove()
                }

                chatListInfo.uid == -10003L -> {
                    customerServiceChatListInfo = chatListInfo
                    iterator.remove()
                }
            }
        }

        // Remaining negative uids are sorted from highest to lowest, while user chats keep their
        // incoming order.
        val systemChatListInfo = chatListInfos.filter { it.uid < 0 }.sortedWith(UidDescComparator())
        val userChatListInfos = chatListInfos.filter { it.uid >= 0 }

        // These placeholders keep the official, live notice and activity rows present even with no
        // messages.
        if (officialChatListInfo == null) {
            officialChatListInfo = ChatListInfo().apply {
                uid = 10000L
                name = getDisplayName(uid)
                textInList = MainApplication.getInstance().getString(R.string.no_msg)
            }
        }
        if (liveNoticeChatListInfo == null) {
            liveNoticeChatListInfo = ChatListInfo().apply {
                uid = -10002L
                anchorName = ""
                name = getDisplayName(uid)
                textInList = MainApplication.getInstance().getString(R.string.no_new_broadcasting_msg)
            }
        }
        if (activityChatListInfo == null) {
            activityChatListInfo = ChatListInfo().apply {
                uid = -10001L
                name = getDisplayName(uid)
                textInList = MainApplication.getInstance().getString(R.string.no_msg)
            }
        }
        // A customer service placeholder is made only when the feature is enabled, but an entry
        // found in the input is added even when it is not.
        if (isCustomerServiceEnabled() && customerServiceChatListInfo == null) {
            customerServiceChatListInfo = ChatListInfo().apply {
                uid = -10003L
                name = getDisplayName(uid)
                textInList = MainApplication.getInstance().getString(R.string.no_msg)
            }
        }

        val list = ArrayList<ChatListInfo>()
        list.add(0, officialChatListInfo)
        list.add(1, liveNoticeChatListInfo)
        list.add(2, activityChatListInfo)
        customerServiceChatListInfo?.let { list.add(3, it) }

        if (systemChatListInfo.isNotEmpty()) {
            list.addAll(systemChatListInfo)
        }

        if (userChatListInfos.isNotEmpty()) {
            list.addAll(userChatListInfos)
        }

        return list
    }

    /**
     * Returns an Int drawable resource for the four fixed uids and a String otherwise (empty when
     * imgUrl is null), so callers must handle both types.
     */
    fun getIcon(uid: Long, imgUrl: String?): Any? {
        return when {
            uid == 10000L -> R.drawable.msg_official
            uid == -10002L -> R.drawable.msg_live_notice
            uid == -10001L -> R.drawable.msg_activities_push
            uid == -10003L -> R.drawable.msg_customer_serivce
            else -> imgUrl ?: ""
        }
    }

    /**
     * Fixed uids get localized names whatever name is passed; other uids fall back to name, or an
     * empty string for null.
     */
    fun getDisplayName(uid: Long, name: String? = ""): String {
        return when {
            uid == 10000L -> MainApplication.getInstance().getString(R.string.dream_official)
            uid == -10002L -> MainApplication.getInstance().getString(R.string.live_notice)
            uid == -10001L -> MainApplication.getInstance().getString(R.string.activity_news)
            uid == -10003L -> MainApplication.getInstance().getString(R.string.customer_service)
            else -> name ?: ""
        }
    }

    /**
     * Appends an inline img tag for a rendered title badge to msg and bumps chat.imageCount. The
     * PNG is drawn and saved only when it is not already on disk; an empty or null title adds
     * nothing.
     */
    fun appendCustomerTitle(title: String?, msg: StringBuilder, chat: LiveChat) {
        if (TextUtils.isEmpty(title)) {
            return
        }
        // Naming the file by the title's md5 lets every message with the same title reuse one
        // cached image.
        val name = DownloadUtils.md5(title!!) + "_customer_title.png"
        val dir = AppDirs.getCustomerTitleDir() + File.separator
        val path = dir + name
        val file = File(path)

        val imgTag = "<img src='" + file.absolutePath + "'/>"
        msg.apply {
            append(imgTag)
            append("&nbsp;")
        }
        chat.imageCount++

        if (file.exists()) {
            return
        }

        val titlePaint = Paint()
        titlePaint.color = Color.WHITE
        titlePaint.typeface = GilroyHeavyItalicTextView.FONT
        titlePaint.textSize = DimenUtils.sp2px(10).toFloat()
        titlePaint.isAntiAlias = true

        val res: Resources = MainApplication.getInstance().resources

        val titleTextBg = BitmapFactory.decodeResource(res, R.drawable.pub_title_king_bg)
        val bitmap =
            Bitmap.createBitmap(titleTextBg.width, titleTextBg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawBitmap(titleTextBg, 0f, 0f, titlePaint)
        val measureText = titlePaint.measureText(title)
        // Centers the text: a 100 px wide background with 40 px of text gives x = 30. The y
        // argument is the baseline, set to the text size.
        val textX =  (bitmap.width - measureText) * 0.5f
        canvas.drawText(title, textX, DimenUtils.sp2px(10).toFloat(), titlePaint)

        BitmapSaver.writeBitmapToFile(bitmap, dir, name, true)
    }

    /**
     * True only when config exists, its customer service URL is non-empty and the user's noble
     * level code is at least noble7's. A missing config or a null level gives false.
     */
    fun isCustomerServiceEnabled(): Boolean {
        val confs = AppConfsRepo().confs ?: return false
        customerServiceUrl = confs.customerServiceUrl
        return if (TextUtils.isEmpty(customerServiceUrl)) {
            false
        } else {
            val user = UserManager.getInstance().user
            (user.nobleLevelEnum?.code ?: return false) >= Noble.Level.noble7.code
        }
    }

    fun getCustomerServiceUrl(): String? {
        return customerServiceUrl
    }

    /**
     * Negative uids and the official uid 10000 count as system chats.
     */
    fun isSystemChat(uid: Long): Boolean {
        return uid < 0L || uid == 10000L
    }

    /**
     * Returns SQL that moves stored OFFICIAL_BROADCASTING messages to uid -10002, the uid that
     * buildChatList pins as the live notice row.
     */
    fun getFixBroadcastSql(): String {
        return "UPDATE chat_msg SET uid = -10002 WHERE payload_type = 'OFFICIAL_BROADCASTING'"
    }

    fun isCustomerServiceUid(uid: Long): Boolean {
        return uid == -10003L
    }

    /**
     * Swapping the arguments sorts by descending uid, so -3 comes before -7.
     */
    private class UidDescComparator : Comparator<ChatListInfo> {
        override fun compare(o1: ChatListInfo, o2: ChatListInfo): Int {
            return compareValues(o2.uid, o1.uid)
        }
    }
}
