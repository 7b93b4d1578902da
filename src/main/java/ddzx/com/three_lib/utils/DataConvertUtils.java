package ddzx.com.three_lib.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: sign = lower-case hex MD5 of "k1=v1&k2=v2&…&key=SERVER_KEY", the parameters in
 * ascending key order, leaving out "sign" and null values (which are not sent).
 */
public class DataConvertUtils {

    public static String convertParamsData(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys by String order. With key K, {uid=7, page=1, pagesize=20} signs
        // "page=1&pagesize=20&uid=7&key=K". A null key throws here.
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            // Skipping sign means a map that already holds a sign yields the same sign again.
            // Values are written with toString.
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so the result is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
