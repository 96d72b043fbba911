// Stand-in for the channel maker's string encoding (its tool library is not served); not part of the
// library. A reversible encoding: Base64 of the UTF-8 bytes.
package com.wancms.tools.network;

import java.nio.charset.Charset;
import java.util.Base64;

public class Encrypt {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Encrypt() {
    }

    /** Base64 of the UTF-8 bytes of text; null stays null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    /**
     * The text that encode turned into encoded; null stays null. Throws IllegalArgumentException
     * when encoded is not Base64.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.getDecoder().decode(encoded), UTF_8);
    }
}
