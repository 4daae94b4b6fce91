/*
 * The result is always 64 hex characters, since HMAC-SHA256 gives 32 bytes whatever the input.
 */
package com.brilavan.pay.vivo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an order: HMAC-SHA256 with the cp key (lower-case hex) of the non-empty parameters sorted by
 * name, "k1=v1&k2=v2...".
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String cpKey) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts keys in natural string order; for example {b=2, a=1, c=""} gives the
        // text a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(cpKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // A negative byte formats as its unsigned value, so -1 gives ff and every byte
                // takes exactly two digits.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            // Checked algorithm and key errors are rethrown unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }
}
