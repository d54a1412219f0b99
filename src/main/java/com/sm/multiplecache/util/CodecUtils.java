/*
 * Turns text into a compressed, lightly disguised form and back. encodeString applies UTF-8,
 * deflate, Base64 and insertNoise in that order, and decodeString undoes them in reverse through
 * stripNoise, Base64 decoding and bytesToString. deflate and inflate are also used on their own
 * for serialized objects. encodeString and decodeString report failure by returning null instead
 * of throwing.
 */
package com.sm.multiplecache.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class CodecUtils {

    public static String encodeString(String raw) {
        byte[] bytes;
        StringBuilder result;
        if (raw == null) {
            return null;
        }
        result = null;
        try {
            bytes = stringToDeflated(raw);
            result = new StringBuilder(new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertNoise(result);
    }

    /**
     * Adds four random capital letters from A to Y (65 plus 0 to 24) at positions based on the
     * original length L: 2, L/2-1, L/2+1 and L-1, each inserted after the previous one. Example: L
     * = 10 gives inserts at 2, 4, 6 and 9.
     */
    private static String insertNoise(StringBuilder input) {
        if (input == null) {
            return null;
        }
        try {
            int aAscii = 65;
            char c1 = (char) (aAscii + new Random().nextInt(25));
            char c2 = (char) (aAscii + new Random().nextInt(25));

            int length = input.length();
            if (length > 5) {
                input.insert(2, c1);
                input.insert(length / 2 - 1, c1);
                input.insert(length / 2 + 1, c2);
                input.insert(length - 1, c2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input.toString();
    }

    public static String bytesToString(byte[] data) {
        try {
            byte[] inflatedData = inflate(data);
            if (inflatedData == null) {
                return null;
            }
            // Returns null when inflate fails.
            return new String(inflatedData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeString(String input) {
        if (input == null) {
            return null;
        }
        try {
            return bytesToString(Base64.decode(stripNoise(input).getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in 8192-byte chunks until read reports no more data. Returns null when the bytes are
     * not a valid deflate stream.
     */
    public static byte[] inflate(byte[] input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        try {
            inputStream = new InflaterInputStream(new ByteArrayInputStream(input));
            while (true) {
                int readBytes = inputStream.read(buffer);
                if (readBytes > 0) {
                    outputStream.write(buffer, 0, readBytes);
                } else {
                    return outputStream.toByteArray();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] stringToDeflated(String str) {
        try {
            return deflate(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] deflate(byte[] input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterOutputStream = null;
        try {
            deflaterOutputStream = new DeflaterOutputStream(outputStream);
            deflaterOutputStream.write(input);
            deflaterOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close() finishes the deflater and writes its last block, which flush() alone does
            // not. That is why the bytes are taken only after this point.
            if (deflaterOutputStream != null) {
                try {
                    deflaterOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outputStream.toByteArray();
    }

    /**
     * Deletes at the insert positions in reverse order, each deletion undoing the last remaining
     * insert: for L = 10, at 9, 6, 4 and 2. The length test also works on noisy text, because an
     * encoded string longer than 5 grows to at least 10 and a shorter one stays at most 5.
     */
    private static String stripNoise(String input) {
        String result = input;
        try {
            int length = input.length();
            if (length > 5) {
                StringBuilder sb = new StringBuilder(input);
                // length before the four noise characters were inserted
                length -= 4;
                sb.deleteCharAt(length - 1);
                sb.deleteCharAt(length / 2 + 1);
                sb.deleteCharAt(length / 2 - 1);
                sb.deleteCharAt(2);
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
