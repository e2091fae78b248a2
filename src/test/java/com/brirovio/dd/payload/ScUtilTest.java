/*
 * Runs a JSON body through SignInterceptor inside a real OkHttpClient, with a second interceptor
 * acting as the server. That interceptor records the encoded body and the signature header, then
 * answers with a reply encrypted and wrapped by the same codec, so no network is used. The tests
 * decode the recorded body, recheck its signature the way the server does, and confirm the client
 * unwrapped the reply. send() must run before wire, signature or reply are read.
 */
package com.brirovio.dd.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirovio.dd.net.core.SignInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * A request as SignInterceptor sends it, read back the way a server applies the same rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScUtilTest {
    private static final String BODY = "{\"uid\":7,\"timestamp\":1700000000000,\"params\":{\"giftId\":3}}";
    private static final String REPLY = "{\"code\":0}";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the fake server and by send(); JUnit builds a fresh instance for each test, so
     * every test calls send() first or finds all three null.
     */
    private String wire, signature, reply;

    /** Server side: the signature header must match the signature of the decoded body. */
    private boolean signatureHolds(String wire, String signature) {
        String body = JsonPayloadCodec.unwrapData(wire);
        // Signs the query-string form of the decoded body rather than the raw JSON, so the order
        // of the body's top-level members does not change the signature.
        return ScUtil.sign(context, JsonPayloadCodec.toQueryString(body)).equals(signature);
    }

    /** Sends BODY through the app's interceptor to a server that records the request and answers REPLY. */
    private void send() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .addInterceptor(chain -> {
                    Buffer sent = new Buffer();
                    chain.request().body().writeTo(sent);
                    wire = sent.readUtf8();
                    signature = chain.request().header("signature");
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(JSON, JsonPayloadCodec.wrapData(ScUtil.encrypt(context, REPLY))))
                            .build();
                }).build();
        Request request = new Request.Builder().url("http://localhost/cgi/x").post(RequestBody.create(JSON, BODY)).build();
        try (Response response = client.newCall(request).execute()) {
            reply = response.body().string();
        }
    }

    @Test
    public void interceptedBodyReadsBackAndReplyIsUnwrapped() throws IOException {
        send();
        assertTrue(JsonPayloadCodec.isKnownResponse(wire));
        assertEquals(BODY, JsonPayloadCodec.unwrapData(wire));
        assertTrue(signatureHolds(wire, signature));
        assertEquals(REPLY, reply);
    }

    @Test
    public void tamperedBodyFailsSignatureCheck() throws IOException {
        send();
        // Flips the character at index 30 of the encoded body, choosing 'B' when it is already 'A'
        // so the character really changes; decoding then yields ScUtil.ERROR instead of the body.
        char flipped = wire.charAt(30) == 'A' ? 'B' : 'A';
        String tampered = wire.substring(0, 30) + flipped + wire.substring(31);
        assertEquals(ScUtil.ERROR, JsonPayloadCodec.unwrapData(tampered));
        assertFalse(signatureHolds(tampered, signature));

        String changed = BODY.replace("\"giftId\":3", "\"giftId\":4");
        // Even a correctly encrypted and wrapped body fails the check when its content (giftId 4)
        // differs from the content that was signed (giftId 3).
        assertFalse(signatureHolds(JsonPayloadCodec.wrapData(ScUtil.encrypt(context, changed)), signature));
    }

    @Test
    public void signedFormSortsTopLevelMembers() {
        // The top-level keys b, c, a come out sorted as a, b, c; the nested object stays as JSON
        // text, and the string value x loses its quotes.
        assertEquals("a=x&b=1&c={\"d\":2}", JsonPayloadCodec.toQueryString("{\"b\":1,\"c\":{\"d\":2},\"a\":\"x\"}"));
        assertNotEquals(ScUtil.sign(context, "a=1"), ScUtil.sign(context, "a=2"));
    }

    @Test
    public void plainJsonResponseIsNotUnwrapped() {
        // A plain JSON object that happens to have a data field is not taken for the wrapped
        // format.
        assertFalse(JsonPayloadCodec.isKnownResponse("{\"code\":0,\"data\":\"x\"}"));
    }
}
