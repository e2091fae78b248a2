// Stand-in for Firebase Performance's OkHttp wrapper (firebase-perf is not served): it hands the call on to OkHttp unchanged and records no trace.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
  public static void enqueue(Call call, Callback callback) {
    call.enqueue(callback);
  }
}
