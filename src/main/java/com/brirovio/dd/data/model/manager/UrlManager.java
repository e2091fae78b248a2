/*
 * The base URL is loaded lazily: loadBaseUrl reads it through AppUtil.getChannelValue, and
 * getBaseUrl repeats that read while the field is still null. Each H5 page URL is built by page as
 * the base plus "/h5/" plus a path, so the base must have no trailing slash. The share URL adds
 * query parameters and encodes the text ones.
 */
package com.brirovio.dd.data.model.manager;

import com.brirovio.app.util.AppUtil;
import com.brirovio.dd.MainApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The server's base URL, read from the manifest meta-data BASE_URL, and the H5 pages under it.
 */
public class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();

    /**
     * This field is null until the first load that yields a value.
     */
    private String baseUrl;

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the server's domain from the manifest. Called at start; getBaseUrl loads it too when
     * it is still missing.
     */
    public void loadBaseUrl() {
        // It overwrites any earlier value, so calling it again rereads the manifest.
        baseUrl = AppUtil.getChannelValue(MainApplication.getInstance(), "BASE_URL");
    }

    /**
     * Without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    public String getBaseUrl() {
        // A null result is not kept as loaded, so the next call tries the lookup again.
        if (baseUrl == null) {
            loadBaseUrl();
        }
        return baseUrl;
    }

    private String page(String path) {
        return getBaseUrl() + "/h5/" + path;
    }

    public String getUserAgreementUrl() {
        return page("agreement");
    }

    public String getPrivacyPolicyUrl() {
        return page("privacy");
    }

    public String getContactUsUrl() {
        return page("contact");
    }

    public String getFeedBackUrl() {
        return page("feedback");
    }

    public String getInviteFriendUrl() {
        return page("invite");
    }

    public String getTaskCenterUrl() {
        return page("task");
    }

    public String getTaskCenterCheckinUrl() {
        return page("task/checkin");
    }

    public String getTaskCenterLiveUrl() {
        return page("task/live");
    }

    public String getBeansDirectionsUrl() {
        return page("beans/directions");
    }

    public String getBeansFrozenUrl() {
        return page("beans/frozen");
    }

    public String getBrightRuleUrl() {
        return page("rule/bright");
    }

    public String getNobleRuleUrl() {
        return page("rule/noble");
    }

    public String getNobleRankRuleUrl() {
        return page("rule/noble-rank");
    }

    public String getRedPackRuleUrl() {
        return page("rule/redpack");
    }

    public String getRankHotRuleUrl() {
        return page("rule/rank-hot");
    }

    public String getHourRankRuleUrl() {
        return page("rule/hour-rank");
    }

    public String getItemsRuleUrl() {
        return page("rule/items");
    }

    public String getFreeGiftRuleUrl() {
        return page("rule/free-gift");
    }

    public String getTurntableRuleUrl() {
        return page("rule/turntable");
    }

    public String getLuckyRouletteUrl() {
        return page("lucky-roulette");
    }

    public String getSuperLuckUrl() {
        return page("super-luck");
    }

    /**
     * The page that shares a live room; text parameters are URL-encoded.
     */
    public String getSharePageUrl(long uid, long roomId, String userName, String avatar, String cover) {
        // Numbers go in as they are, and only the three text values are encoded. For example, a
        // name "Ann Lee" becomes "Ann+Lee", and a null one becomes an empty value.
        return page("share") + "?uid=" + uid + "&roomId=" + roomId + "&name=" + encode(userName)
                + "&avatar=" + encode(avatar) + "&cover=" + encode(cover);
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Naming the charset by string makes the checked exception mandatory; if it is thrown,
            // the text is returned unencoded.
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
