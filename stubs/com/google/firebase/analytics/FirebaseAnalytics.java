// Stand-in for Firebase Analytics (a Google service this build cannot reach): events go to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
  private String userId;

  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  public void logEvent(String name, Bundle params) {
    Log.d("Analytics", name + " " + params + " user " + userId);
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void setUserProperty(String name, String value) {
    Log.d("Analytics", "property " + name + "=" + value);
  }
}
