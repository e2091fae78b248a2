/*
 * Lists the analytics events the app reports, and each constant carries the exact string that
 * AnalyticsTracker passes to Firebase as the event name. A constant also exposes an optional key
 * and value, which logFirebaseEvent adds as an extra bundle parameter when both are non-empty.
 * Callers pick a constant and hand it to the tracker. The strings, not the constant names, are
 * what appear in analytics reports, and several differ from their constant, so search by string
 * when tracing an event.
 */
package com.brirovio.dd.analytics;

public enum EventType {

    /**
     * Firebase event names are case-sensitive, so editing a string, even only its case, reports
     * the event under a new name, separate from data already collected.
     */
    CHOOSE_LANDING_FACEBOOK("ChooseLanding_Facebook"),
    CHOOSE_LANDING_GOOGLE("ChooseLanding_Google"),
    CHOOSE_LANDING_PHONE("ChooseLanding_Phone"),
    USER_REGISTER_GETPIN("UserRegister_GetPin"),
    USER_REGISTER_NEXT("UserRegister_Next"),
    USER_WRITE_INFORMATION_NEXT("UserWriteInformation_Next"),

    LIVE("Live"),

    /**
     * 贡献列表
     */
    LIST_CONTRIBUTION_LIST_FLLOW("List_ContributionList_Fllow"),

    /**
     * 收益列表
     */
    LIST_PROFIT_LIST_FLLOW("List_ProfitList_Fllow"),
    LIVE_LIVE_SETTING_BEAUTY("Live_LiveSetting_Beauty"),

    /**
     * 主播公开房间
     */
    LIVE_LIVE_SETTING_PUBLIC("Live_LiveSetting_Public"),

    /**
     * 主播私密房间
     */
    LIVE_LIVE_SETTING_PRIVATE("Live_LiveSetting_Private"),
    LIVE_LIVE_SETTING_GOLIVE("Live_LiveSetting_GoLive"),
    LIVE_PRIVATE_ROOM_NOMONEY("Live_Private_Room_Nomoney"),
    /**
     * The constant says LIVEROOM but the logged name is Live_GiftPanel; the GIFTGIFTPANEL
     * constants below keep the doubled word in their strings.
     */
    LIVE_LIVEROOM_GIFTPANEL("Live_GiftPanel"),
    LIVE_LIVEROOM_GIFTGIFTPANEL_RECHARGE("Live_GiftGiftPanel_Recharge"),
    LIVE_LIVEROOM_GIFTGIFTPANEL_NOMONEY("Live_GiftGiftPanel_Nomoney"),
    /**
     * The NEWSDETAILS part of these constant names does not appear in the strings, which all begin
     * with News_GiftPanel.
     */
    NEWS_NEWSDETAILS_GIFTPANEL("News_GiftPanel"),
    NEWS_NEWSDETAILS_GIFTPANEL_RECHARGE("News_GiftPanel_Recharge"),
    NEWS_NEWSDETAILS_GIFTPANEL_NOMONEY("News_GiftPanel_Nomoney"),
    MINE_MYWALLET_RECHARGERECORD("Mine_MyWallet_RechargeRecord"),
    MINE_MYWALLET_RECHARGE("Mine_MyWallet_Recharge"),
    /**
     * Buying, renewing, confirming and cancelling VIP each have their own event name, so every
     * step can be counted separately.
     */
    MINE_VIP_BUY("Mine_VIP_Buy"),
    MINE_VIP_RENEW("Mine_VIP_Renew"),
    MINE_VIP_RENEW_SURE("Mine_VIP_Renew_sure"),
    MINE_VIP_RENEW_CANCEL("Mine_VIP_Renew_Cancel"),

    /**
     * 用户赠送了3个礼物
     */
    USER_SEND_GIFT3("user_send_gift3"),

    /**
     * 用户拥有座驾
     */
    USER_HAVE_CAR("user_have_car"),

    /**
     * 用户是VIP
     */
    USER_VIP("user_vip"),

    /**
     * 用户关注了15个以上主播
     */
    USER_FOLLOW_HOST15("user_follow_host15"),

    /**
     * 登录失败
     */
    LOGIN_FAILED("login_failed"),

    /**
     * 登录成功
     */
    LOGIN_SUCCESS("login_success"),

    /**
     * 修改个人资料名称
     */
    EDIT_NAME("edit_name"),

    /**
     * 修改个人头像
     */
    EDIT_AVATAR("edit_avatar"),

    /**
     * 修改相册
     */
    EDIT_ALBUM("edit_album"),

    /**
     * 修改个性签名
     */
    EDIT_BIO("edit_bio"),

    /**
     * 进入公开直播房间
     */
    LIVEROOM_ENTER("liveroom_enter"),

    CODEROOM_ENTER("coderoom_enter"),

    /**
     * 进入付费房间
     */
    PAYROOM_ENTER("payroom_enter"),

    /**
     * 点击主播的关注按钮
     */
    FOLLOW_CLICK("Follow_click"),

    /**
     * 发送公聊消息
     */
    LIVE_MSG_SEND("Live_msg_send"),

    /**
     * 点击直播间表情按钮
     */
    LIVE_EMOJI_CLICK("Live_emoji_click"),

    /**
     * 私密聊天室发送文本消息
     */
    PRIVATE_MSG_SEND("private_msg_send"),

    /**
     * 点击私密聊天室表情按钮
     */
    PRIVATE_EMOJI_CLICK("private_emoji_click"),

    /**
     * 赠送礼物
     */
    LIVE_GIFTPANEL_SEND("Live_GiftPanel_send"),

    /**
     * 进入排行榜
     */
    HOME_RANKLIST_VIEW("Home_ranklist_view"),

    /**
     * 查看直播间排行榜
     */
    LIVE_HOURLYLIST_VIEW("Live_hourlylist_view"),

    /**
     * 直播间排行榜查看贡献明细
     */
    LIVE_CONTRIBUTE_VIEW("Live_contribute_view"),

    /**
     * 游戏大厅浏览
     */
    HOME_GAMELIST_VIEW("Home_Gamelist_view"),

    /**
     * 游戏大厅点直播按钮
     */
    LIVE_GAMELIST_CLICK("Live_Gamelist_click"),

    /**
     * 分享
     */
    LIVE_ITEM_SHARE("Live_item_share"),

    /**
     * 我的主播资料
     */
    MINE_HOSTDATA_CLICK("Mine_hostdata_click"),

    /**
     * 查看我的等级
     */
    MINE_MYLEVEL_CLICK("Mine_mylevel_click"),

    /**
     * 新人首页列表
     */
    HOME_NEWLIST("Home_newlist"),

    /**
     * 我关注的主播
     */
    HOME_FOLLOWING("Home_Following"),

    /**
     * 充值界面浏览
     */
    MINE_MYWALLET_RECHARGE_VIEW("Mine_MyWallet_Recharge_view"),
    MINE_MYWALLET_RECHARGE_FEEDBACK("Mine_MyWallet_Recharge_feedback"),
    VIP_VIEW("VIP_view"),

    /**
     * VIP说明
     */
    VIP_DETAIL_CLICK("VIP_detail_click"),

    /**
     * 购买gold类VIP
     */
    VIP_GOLD_PURCHASE("VIP_gold_purchase"),

    /**
     * 购买platinum类VIP
     */
    VIP_PLATINUM_PURCHASE("VIP_platinum_purchase"),

    /**
     * 购买diamond类VIP
     */
    VIP_DIAMOND_PURCHASE("VIP_diamond_purchase"),

    /**
     * 浏览商城列表
     */
    MINE_STORE_VIEW("Mine_store_view"),

    /**
     * 点击商品
     */
    MINE_STORE_PURCHASE_CLICK("Mine_store_purchase_click"),

    /**
     * 购买商品
     */
    MINE_STORE_PURCHASE("Mine_store_purchase"),

    /**
     * 许愿开始
     */
    WISH_START("Wish_Start"),

    /**
     * 查看心愿
     */
    WISH_VIEW("Wish_View"),

    /**
     * 许愿
     */
    WISH_SEND("Wish_Send"),

    /**
     * 转盘
     */
    TURNTABLE("turntable"),

    /**
     * Google充值点击
     */
    GOOGLE_CHARGE_CLICK("Google_Charge_click"),

    /**
     * Google充值支付
     */
    GOOGLE_CHARGE_PAY("Google_Charge_pay"),

    /**
     * Google充值确认发货
     */
    GOOGLE_CHARGE_ACK("Google_Charge_ack"),

    /**
     * Google充值确认发货重试
     */
    GOOGLE_CHARGE_ACK_RETRY("Google_Charge_ack_retry"),

    /**
     * The ack and consume variants below each log a separate Google_Charge_ name, so every stage
     * of a Google charge can be counted on its own.
     */
    GOOGLE_CHARGE_ACK_SETUP("Google_Charge_ack_setup"),

    GOOGLE_CHARGE_ACK_SETUP_HISTORY("Google_Charge_ack_setup_history"),

    /**
     * Google充值确认发货遇到已经拥有的商品
     */
    GOOGLE_CHARGE_ACK_ALREADY_OWNED("Google_Charge_ack_already_owned"),

    GOOGLE_CHARGE_ACK_ME("Google_Charge_ack_me"),

    /**
     * Google充值后消耗
     */
    GOOGLE_CHARGE_CONSUME("Google_Charge_consume"),

    /**
     * Google充值后消耗重试
     */
    GOOGLE_CHARGE_CONSUME_RETRY("Google_Charge_consume_retry"),

    GOOGLE_CHARGE_CONSUME_SETUP("Google_Charge_consume_setup"),

    GOOGLE_CHARGE_CONSUME_ALL_ME("Google_Charge_consume_all_me"),

    GOOGLE_CHARGE_CONSUME_ALL_ALREADY("Google_Charge_consume_all_already"),

    /**
     * The semicolon ends the constant list, which Java requires before fields and methods; on its
     * own line it lets a constant be added without touching the comma of the last one.
     */
    ;

    /**
     * Set once by the constructor from the string argument and returned by getEventName.
     */
    private String mEventName;
    /**
     * The constructor takes only the name, so key and value stay null for every constant declared
     * here; TextUtils.isEmpty treats null as empty, so logFirebaseEvent skips the extra parameter.
     */
    private String mKey;
    private String mValue;

    /**
     * Enum constructors are implicitly private; each constant line calls this once when the enum
     * class initializes.
     */
    EventType(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Read by logFirebaseEvent together with getValue, and both must be non-empty for either to be
     * used.
     */
    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
