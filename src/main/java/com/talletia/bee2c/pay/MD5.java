/*
 * Hashes a byte array with MD5 from java.security and renders the 16-byte digest as 32 lowercase
 * hex characters.
 */
package com.talletia.bee2c.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };

    /**
     * buffer 的 MD5 摘要，32 位小写十六进制
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte b : digest) {
                // The byte is sign-extended before the shift, and the mask keeps only the high
                // nibble. For example, byte 0xA7 writes 'a' then '7'.
                str[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers get null, not an exception, when the platform has no MD5.
            return null;
        }
    }
}
