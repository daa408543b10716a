// Stand-in for the native library that turns the server's encrypted play URLs into stream
// addresses (com.selnofen.videourlencryption, not served by any registry). Its counterpart is the
// server stand-in, so the mapping is a plain, documented, reversible one: the server sends
// "vue:" followed by the standard Base64 (RFC 4648, with padding) of the stream URL's UTF-8
// bytes; getVideoUrl gives back that URL. Anything else is not a play URL and throws.
package com.selnofen.videourlencryption;

import android.util.Base64;

import java.nio.charset.Charset;

public class VideoUrlEncryption {
    public static final String PREFIX = "vue:";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static VideoUrlEncryption instance;

    private VideoUrlEncryption() {
    }

    public static synchronized VideoUrlEncryption getInstance() {
        if (instance == null) {
            instance = new VideoUrlEncryption();
        }
        return instance;
    }

    public String getVideoUrl(String encrypted) throws Exception {
        if (encrypted == null || !encrypted.startsWith(PREFIX)) {
            throw new IllegalArgumentException("not an encrypted play url: " + encrypted);
        }
        return new String(Base64.decode(encrypted.substring(PREFIX.length()), Base64.DEFAULT), UTF_8);
    }
}
