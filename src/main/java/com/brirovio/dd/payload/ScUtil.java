package com.brirovio.dd.payload;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire rules shared with the server. sign signs the query form of a request body (HMAC-SHA256,
 * Base64); encrypt encodes a request body or IM message (AES-GCM, Base64 of the 12-byte IV followed by
 * the ciphertext); decrypt reverses encrypt. A failure gives "error".
 */
public class ScUtil {

    public static final String ERROR = "error";
    // Both keys derive from this name, which the server knows too; the app ships no secret.
    private static final String SHARED_NAME = "dream-show";
    private static final int IV_BYTES = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String sign(Context context, String query) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key("sign"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(query.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return ERROR;
        }
    }

    public static String encrypt(Context context, String plain) {
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(IV_BYTES + sealed.length).put(iv).put(sealed).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return ERROR;
        }
    }

    /**
     * A changed or truncated input fails the GCM tag check and gives "error".
     */
    public static String decrypt(Context context, String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_BYTES));
            return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return ERROR;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key("data"), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static byte[] key(String use) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256")
                .digest((use + ":" + SHARED_NAME).getBytes(StandardCharsets.UTF_8));
    }
}
