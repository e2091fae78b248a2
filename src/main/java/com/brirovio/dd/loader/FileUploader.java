/*
 * Uploads a local file with an HTTP PUT to the upload URL held in a FileUploadToken, then reports
 * the outcome through a FileUploadListener. The call runs asynchronously. The listener gets the
 * token's download URL on success, or a message on failure. A new OkHttpClient with its own
 * timeouts is built for every upload.
 */
package com.brirovio.dd.loader;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.brirovio.dd.data.model.FileUploadToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    public static void upload(FileUploadToken token, final File file, final FileUploadListener listener) {
        RequestBody body = RequestBody.create(MediaType.parse(token.getContentType()), file);

        final Request request = new Request.Builder()
                .url(token.getUploadUrl())
                .put(body)
                .build();
        // The write timeout (600 s) limits sending the file body, the read timeout (120 s) limits
        // waiting for the reply, and the connect timeout is 60 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // Enqueued through FirebasePerfOkHttpClient so Firebase Performance Monitoring can record
        // the request. OkHttp runs the callbacks on its own worker thread, not the main thread, so
        // listener code that touches views must switch threads.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null listener is allowed: the upload still runs and its result is dropped.
                if (listener != null) {
                    listener.onFailure2(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status and message are read before close, so the response is released before
                // the listener runs. isSuccessful means a 200–299 code, and the body is never
                // read.
                boolean successful = response.isSuccessful();
                String message = response.message();
                response.close();
                if (listener != null) {
                    if (successful) {
                        // The URL handed back comes from the token, not from the server's reply.
                        listener.onSuccess(token.getDownloadUrl());
                    } else {
                        listener.onFailure2(message);
                    }
                }
            }
        });
    }

    /**
     * OkHttp calls exactly one of onFailure or onResponse, so each upload with a listener ends in
     * exactly one of these two methods.
     */
    public interface FileUploadListener {

        void onFailure2(String msg);

        void onSuccess(String url);

    }
}
