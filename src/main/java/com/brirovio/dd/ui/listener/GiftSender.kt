/*
 * Turns a gift send result and its Gift model into a live gift message from the current user, and
 * posts it on the default EventBus as a SelfLiveGiftEvent. sendGift fills a LiveGift, attaches a
 * LiveUser built by buildLiveUser, wraps it with the LIVE_USER_GIFT payload type and posts it.
 * buildLiveUser reads the current user from UserManager on every call.
 */
package com.brirovio.dd.ui.listener

import com.brirovio.dd.data.im.payload.PayloadType
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveGift
import com.brirovio.dd.data.im.payload.live.LiveUser
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.SelfLiveGiftEvent
import org.greenrobot.eventbus.EventBus

object GiftSender {

    /**
     * Creates a new LiveUser on each call and fills it field by field from whatever user
     * UserManager holds at that moment.
     */
    private fun buildLiveUser(): LiveUser {
        val user = LiveUser()
        val currentUser = UserManager.getInstance().user
        user.uid = currentUser.uid
        user.name = currentUser.name
        user.avatar = currentUser.avatar
        user.shortId = currentUser.shortId
        user.headwear = currentUser.headwear
        user.nobleLevel = currentUser.nobleLevel
        user.labels = currentUser.labelList
        user.isMystery = currentUser.isMystery
        return user
    }

    // Posts the sent gift locally as a live gift payload from the current user.
    fun sendGift(giftSend: GiftSend, gift: Gift) {
        val wrapper = PayloadWrapper<LiveGift>()
        val liveGift = LiveGift()
        // The icon and gift id come from the Gift model. The text, animation URLs, count, luck,
        // loop and prize fields all come from the send result.
        liveGift.setText(giftSend.getText())
        liveGift.iconUrl = gift.iconUrl
        liveGift.gid = gift.getGid()
        liveGift.setSvgaUrl(giftSend.getSvgaUrl())
        liveGift.setMp4Url(giftSend.getMp4Url())
        liveGift.count = giftSend.getCount()
        liveGift.isSuperLuck = giftSend.isSuperLuck()
        liveGift.times = giftSend.getLuck()
        liveGift.setShowInPub(giftSend.isPub())
        liveGift.loopId = giftSend.getLoopId().toInt()
        liveGift.loopCount = giftSend.getLoopCount().toInt()
        liveGift.setUser(buildLiveUser())
        liveGift.setSLAnim(giftSend.getSLAnim())
        liveGift.setSlAnimUrl(giftSend.getSlAnimUrl())
        liveGift.setPreAnimUrl(giftSend.getPreAnimUrl())
        liveGift.setPrizeId(giftSend.getPrizeId())
        wrapper.setPayload(liveGift)
        // The payload type tells receivers of the wrapper which kind of payload it carries.
        wrapper.payloadType = PayloadType.LIVE_USER_GIFT
        // Any subscriber registered for SelfLiveGiftEvent on the default bus receives the wrapped
        // gift.
        EventBus.getDefault().post(SelfLiveGiftEvent(wrapper))
    }
}
