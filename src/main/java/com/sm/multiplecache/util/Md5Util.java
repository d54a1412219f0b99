/*
 * Gives a short hex fingerprint of a string: its MD5 digest as lowercase hex, zero-padded per
 * byte, cut down to the middle 16 of its 32 characters.
 */
package com.sm.multiplecache.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5Hex(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(src.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte value : b) {
                String sval = Integer.toHexString(value & 0xff);
                if (sval.length() == 1) {
                    sval = "0" + sval;
                }
                sb.append(sval);
            }
            // Characters 8 to 23 are digest bytes 4 to 11. A null or empty input gives null.
            return sb.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
