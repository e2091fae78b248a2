/*
 * OkHttp interceptor that rewrites each text request body and unwraps each reply. A request body
 * that looks like text is logged and turned into a query string for ScUtil.sign. It is also passed
 * whole to ScUtil.encrypt, and that result is wrapped by JsonPayloadCodec and resent with
 * signature and version headers. A body that does not look like text goes out unchanged. Any reply
 * with a body is read in full and replaced by its unwrapped data when JsonPayloadCodec recognises
 * it; otherwise it is returned as the raw text.
 */
package com.brirovio.dd.net.core;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.payload.JsonPayloadCodec;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.app.util.Logger2;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public class SignInterceptor implements Interceptor {

    private final String TAG = SignInterceptor.class.getName();
    private final Charset charset = StandardCharsets.UTF_8;

    /**
     * Copies at most 64 bytes so the original buffer keeps its data for later reading, then reads
     * up to 16 UTF-8 code points and rejects any control character that is not whitespace. For a
     * 10-byte JSON body all 10 bytes are copied and the loop stops when the prefix is exhausted;
     * an empty body passes as text.
     */
    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) break;
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Truncated UTF-8 sequence.
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Buffer buffer = new Buffer();
        RequestBody requestBody = request.body();
        // Every request passing through must carry a body, which is copied into memory so it can
        // be inspected and re-sent.
        requestBody.writeTo(buffer);
        Charset bodyCharset = charset;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            // Uses the charset declared in Content-Type, falling back to UTF-8 when none is
            // declared.
            bodyCharset = contentType.charset(charset);
        }
        Response originResponse;
        if (isPlainText(buffer)) {
            String bodyString = buffer.readString(bodyCharset);
            Logger2.logWarn(TAG, bodyString);
            String query = JsonPayloadCodec.toQueryString(bodyString);
            Logger2.logWarn(TAG, query);
            String signature = ScUtil.sign(MainApplication.getInstance(), query);
            String enjson = ScUtil.encrypt(MainApplication.getInstance(), bodyString);
            // An empty or "error" result from encrypt is only reported to Crashlytics; the request
            // is still sent with that value wrapped.
            if (TextUtils.isEmpty(enjson)) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("enJson is empty"));
            } else {
                if (enjson.equalsIgnoreCase("error")) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("error enJson"));
                }
            }
            String signAgent = "dream-show/" + BaseParam.sVersionCode;
            // Keeps the original content type while replacing the body with the wrapped result of
            // encrypt.
            RequestBody body = RequestBody.create(requestBody.contentType(), JsonPayloadCodec.wrapData(enjson));
            // addHeader appends, so any header of the same name already on the request stays
            // alongside these.
            Request newRequest = request.newBuilder()
                    .addHeader("signature", signature)
                    .addHeader("sign-agent", signAgent)
                    .addHeader("X-Version-Code", BaseParam.sVersionCode + "")
                    .addHeader("X-Version-Name", BaseParam.sVersionName)
                    .post(body)
                    .build();
            originResponse = chain.proceed(newRequest);
        } else {
            originResponse = chain.proceed(request);
        }
        ResponseBody responseBody = originResponse.body();
        if (HttpHeaders.hasBody(originResponse)) {
            // string() consumes the body, so every path below builds a new ResponseBody for the
            // returned response.
            String bodyString = responseBody.string();
            Logger2.logWarn(TAG, request.url() + "  bodyString = " + bodyString);
            // Replies that JsonPayloadCodec does not recognise are passed on as the raw text,
            // rebuilt because the original body was just consumed.
            if (!JsonPayloadCodec.isKnownResponse(bodyString)) {
                Logger2.logWarn(TAG, "访问失败------------->>>>>>>>>>>>>> " + request.url());
                return originResponse.newBuilder()
                        .body(ResponseBody.create(responseBody.contentType(), bodyString))
                        .build();
            }
            // Only the unwrapped contents reach the Gson converter, and the original content type
            // is kept.
            String contents = JsonPayloadCodec.unwrapData(bodyString);
            Response newResponse = originResponse.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), contents))
                    .build();
            Logger2.logWarn(TAG, request.url() + "  --- " + contents);
            return newResponse;
        } else {
            return originResponse;
        }
    }
}
