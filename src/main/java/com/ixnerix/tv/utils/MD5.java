/*
 * Hashes text with MD5 for callers that need a hex digest.
 */
package com.ixnerix.tv.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))) {
                // %02x pads to two digits, so byte 10 gives "0a"; a negative byte is taken
                // unsigned, so -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
