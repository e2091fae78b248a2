/*
 * Wraps a request payload with app, device and user metadata for JSON serialization, using Gson's
 * SerializedName keys. Static fields read version, channel, Android id and device model once, when
 * the class is first initialised. Each constructor call copies those values and adds a fresh
 * timestamp, the AppsFlyer id, the stored advertising id and the current user's uid and token.
 * With no user, uid stays 0 and token is an empty string.
 */
package com.brirovio.dd.data.http.param;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.ChannelUtils;

public class BaseParam<T> {
    /**
     * These statics are computed at class initialisation and read MainApplication.getInstance() at
     * that moment. Later changes to version or channel are not picked up.
     */
    public static int sVersionCode = AppUtil.getVersionCode(MainApplication.getInstance());
    public static String sVersionName = AppUtil.getVersionName(MainApplication.getInstance());
    public static String sMainChannel = ChannelUtils.getMainChannel();
    public static String sSubChannel = ChannelUtils.getSubChannel();
    public static String sIMEI = AppUtil.getAndroidId(MainApplication.getInstance());
    /**
     * Brand and model are joined in the form Brand(Model).
     */
    public static String sModel = String.format("%s(%s)", AppUtil.getBrand(),
            AppUtil.getModel());

    @SerializedName("uid")
    private long mUid;
    @SerializedName("timestamp")
    private long mTimestamp;
    @SerializedName("build")
    private int mBuild;
    @SerializedName("version")
    private String mVersion;
    @SerializedName("token")
    private String mToken;
    @SerializedName("platform")
    private String mPlatform = "Android";
    @SerializedName("channel")
    private String mChannel;
    @SerializedName("subChannel")
    private String mSubChannel;
    @SerializedName("params")
    private T mParams;

    @SerializedName("device")
    private String mModel;
    @SerializedName("imei")
    private String mIMEI;
    @SerializedName("advId")
    private String mGoogleAdvertisingId; // 谷歌广告标识
    @SerializedName("statId")
    private String mAppsflyerId; // appsFlyer ID

    public BaseParam() {
        this(null);
    }

    public BaseParam(T params) {
        mParams = params;
        mBuild = sVersionCode;
        mVersion = sVersionName;
        mChannel = sMainChannel;
        mSubChannel = sSubChannel;
        mIMEI = sIMEI;
        mModel = sModel;
        mAppsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MainApplication.getInstance());
        mGoogleAdvertisingId = MainApplication.advertisingId;
        // Milliseconds at construction time, not at send time.
        mTimestamp = System.currentTimeMillis();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            mUid = user.getUid();
            // A user whose token is null is sent with an empty token rather than a missing one.
            mToken = user.getToken() != null ? user.getToken() : "";
        } else {
            mToken = "";
        }
    }
}
