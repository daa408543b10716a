package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs what the app hands to its web pages: an HMAC-SHA256 of the query string, keyed by a salt
 * drawn from the time.
 */
public class EncryptUtil {

    /**
     * The same time always gives the same salt, so a page that knows the time can check the
     * signature.
     */
    public static long generateSalt(long timestamp) {
        return (timestamp * 2654435761L) & 0xffffffffL;
    }

    /**
     * Lower-case hex of HMAC-SHA256(data) under key.
     */
    public static String sign(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
