package com.soldalix.accompanying.utils.retrofit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: sign joins the parameters in key order, encryption digests that string with
 * the app's secret.
 */
public class MyRetroiftUtil {

    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    /**
     * {b=2, a=1} gives "a=1&b=2".
     */
    public static String sign(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Upper-case hex MD5 of str followed by "&key=" and the secret.
     */
    public static String encryption(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((str + "&key=" + SIGN_SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
