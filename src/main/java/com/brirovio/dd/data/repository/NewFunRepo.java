/*
 * Stores per-install flags and the anchor's last live tag choices, one preferences key each. Every
 * getter reads its key with a default, and every setter writes with apply, which updates memory at
 * once and writes to disk in the background. The two first-time flags default to true and are only
 * ever set to false, so once the matching showed method has run they stay false until the app's
 * data is cleared. The remind switch defaults to on but can be set either way.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.LiveTagOptions;

/**
 * One-time tips, the live remind switch and the anchor's last live tags, in the "new_fun"
 * preferences file.
 */
public class NewFunRepo {

    private static final String NAME = "new_fun";
    private static final String FIRST_LIVE_1V1 = "first_live_1v1";
    private static final String FIRST_CHARGE_REMIND = "first_charge_remind";
    private static final String LIVE_NOTIFICATION_REMIND = "live_notification_remind";
    private static final String ANCHOR_LIVE_TAG = "anchor_live_tag";
    private static final String ANCHOR_LIVE_EVENT_TAG = "anchor_live_event_tag";

    private final SharedPreferences mPreferences =
            MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);

    /**
     * True until showedFirstLive1v1 has been called.
     */
    public boolean firstLive1v1() {
        return mPreferences.getBoolean(FIRST_LIVE_1V1, true);
    }

    public void showedFirstLive1v1() {
        mPreferences.edit().putBoolean(FIRST_LIVE_1V1, false).apply();
    }

    /**
     * True until showedFirstChargeRemind has been called.
     */
    public boolean firstChargeRemind() {
        return mPreferences.getBoolean(FIRST_CHARGE_REMIND, true);
    }

    public void showedFirstChargeRemind() {
        mPreferences.edit().putBoolean(FIRST_CHARGE_REMIND, false).apply();
    }

    /**
     * On until the user turns it off.
     */
    public boolean liveNotificationRemind() {
        return mPreferences.getBoolean(LIVE_NOTIFICATION_REMIND, true);
    }

    public void setLiveNotificationRemind(boolean remind) {
        mPreferences.edit().putBoolean(LIVE_NOTIFICATION_REMIND, remind).apply();
    }

    public String getAnchorLiveTag() {
        return mPreferences.getString(ANCHOR_LIVE_TAG, "");
    }

    public void setAnchorLiveTag(String tag) {
        mPreferences.edit().putString(ANCHOR_LIVE_TAG, tag).apply();
    }

    /**
     * Null when none is stored.
     */
    public LiveTagOptions getAnchorLiveEventTag() {
        // A missing key passes null to Gson, which returns null instead of throwing. Otherwise
        // each call parses a new LiveTagOptions from the stored JSON.
        return new Gson().fromJson(mPreferences.getString(ANCHOR_LIVE_EVENT_TAG, null), LiveTagOptions.class);
    }

    public void setAnchorLiveEventTag(LiveTagOptions tag) {
        // Gson turns a null tag into the text null, which reads back as null.
        mPreferences.edit().putString(ANCHOR_LIVE_EVENT_TAG, new Gson().toJson(tag)).apply();
    }
}
