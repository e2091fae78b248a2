package com.brirovio.dd.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request as SignInterceptor sends it, read back the way a server applies the same rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScUtilTest {
    private static final String BODY = "{\"uid\":7,\"timestamp\":1700000000000,\"params\":{\"giftId\":3}}";

    private final Context context = RuntimeEnvironment.getApplication();

    /** Server side: the signature header must match the signature of the decoded body. */
    private boolean signatureHolds(String wire, String signature) {
        String body = JsonPayloadCodec.unwrapData(wire);
        return ScUtil.s(context, JsonPayloadCodec.toQueryString(body)).equals(signature);
    }

    @Test
    public void wrappedBodyReadsBack() {
        String wire = JsonPayloadCodec.wrapData(ScUtil.ae(context, BODY));
        assertTrue(JsonPayloadCodec.isKnownResponse(wire));
        assertEquals(BODY, JsonPayloadCodec.unwrapData(wire));
        assertTrue(signatureHolds(wire, ScUtil.s(context, JsonPayloadCodec.toQueryString(BODY))));
    }

    @Test
    public void tamperedBodyFailsSignatureCheck() {
        String signature = ScUtil.s(context, JsonPayloadCodec.toQueryString(BODY));
        String data = ScUtil.ae(context, BODY);
        char flipped = data.charAt(20) == 'A' ? 'B' : 'A';
        String tampered = data.substring(0, 20) + flipped + data.substring(21);
        assertEquals(ScUtil.ERROR, ScUtil.ad(context, tampered));
        assertFalse(signatureHolds(JsonPayloadCodec.wrapData(tampered), signature));

        String changed = BODY.replace("\"giftId\":3", "\"giftId\":4");
        assertFalse(signatureHolds(JsonPayloadCodec.wrapData(ScUtil.ae(context, changed)), signature));
    }

    @Test
    public void signedFormSortsTopLevelMembers() {
        assertEquals("a=x&b=1&c={\"d\":2}", JsonPayloadCodec.toQueryString("{\"b\":1,\"c\":{\"d\":2},\"a\":\"x\"}"));
        assertNotEquals(ScUtil.s(context, "a=1"), ScUtil.s(context, "a=2"));
    }

    @Test
    public void plainJsonResponseIsNotUnwrapped() {
        assertFalse(JsonPayloadCodec.isKnownResponse("{\"code\":0,\"data\":\"x\"}"));
    }
}
