/*
 * Reads the SIM country ISO, the locale language, the short time-zone name and whether an HTTP
 * proxy is set. All four values are read from the application context in the constructor and
 * stored in public fields under their SerializedName keys.
 */
package com.brirovio.dd.data.http.param;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.app.util.LocaleUtil;

import java.util.Locale;
import java.util.TimeZone;

public class CheckInfoParam {
  @SerializedName("iso")
  public String iso;

  @SerializedName("language")
  public String language;

  @SerializedName("timeZone")
  public String timeZone;

  @SerializedName("vpn")
  public boolean vpn;

  public CheckInfoParam() {
    Locale locale = LocaleUtil.getLocale(MainApplication.getInstance());
    TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    iso = telephonyManager.getSimCountryIso();
    language = locale.getLanguage();
    // false asks for the standard-time name, even when daylight saving is in effect.
    timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    vpn = isProxy(MainApplication.getInstance());
  }

  /**
   * On API 15 and above the host and port come from the JVM properties http.proxyHost and
   * http.proxyPort; older versions ask android.net.Proxy. The result is true only when the host is
   * non-empty and the port is not -1. An unset port property defaults to "-1", so a host without a
   * port counts as no proxy.
   */
  private boolean isProxy(Context context) {
    String proxyAddress;
    int proxyPort;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      proxyAddress = System.getProperty("http.proxyHost");
      String portStr = System.getProperty("http.proxyPort");
      proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
    } else {
      proxyAddress = Proxy.getHost(context);
      proxyPort = Proxy.getPort(context);
    }
    return !(TextUtils.isEmpty(proxyAddress) || (proxyPort == -1));
  }
}
