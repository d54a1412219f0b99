/*
 * Encrypts strings with AES and carries the ciphertext as uppercase hex, and also reads Android
 * assets and writes byte arrays to files. encode passes the text through encryptString and then
 * toHex; decode runs fromHex and then decryptWithKey; decodeAsset feeds an asset's text to decode.
 * encryptString and decryptWithKey build a fresh Cipher on each call, while generateKey and
 * encryptWithKey share the static generator and cipher that init creates once. Failures are
 * printed and turned into null results instead of exceptions.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static crypto providing access to 128 bit AES encryption using a fixed key.
 */
public class AesCrypto {

    /**
     * ECB takes no IV, so each cipher init needs only the key. PKCS5 padding rounds the output up
     * to whole 16-byte blocks: a 5-byte input gives 16 bytes (32 hex characters), and a 16-byte
     * input gives 32 bytes.
     */
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static KeyGenerator keyGenerator;

    /**
     * Shared by encryptWithKey, which re-inits this single instance with the caller's key on every
     * call.
     */
    private static Cipher cipher;

    /**
     * Checked by generateKey and encryptWithKey so that init runs only on first use.
     */
    static boolean initialized = false;


    private static final String EMPTY = "";

    private static final Object algorithm = "AES";

    private static void init() {
        // Use the system cryptography method.
        // If no provider supplies an implementation of the requested algorithm,
        // an exception is thrown.
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        keyGenerator.init(128);
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        initialized = true;
    }

    /**
     * Returns the encoded bytes of a new random key; these are 16 bytes because the generator is
     * set to 128 bits.
     */
    private static byte[] generateKey() {
        if (!initialized) {
            init();
        }
        SecretKey newKey = keyGenerator.generateKey();
        return newKey.getEncoded();
    }

    private static byte[] encryptWithKey(byte[] data, byte[] key) {
        if (!initialized) {
            init();
        }

        // The key bytes are used as they are, so their length (16, 24 or 32) selects AES-128, -192
        // or -256.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] result = null;
        try {
            result = cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The key bytes come from keyBytes(password), and the text is encoded as UTF-8 before
     * encryption. Any of the caught exceptions yields null.
     */
    private static byte[] encryptString(String data, String password) {
        try {
            byte[] raw = keyBytes(password);

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            byte[] bytes = data.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors encryptString in DECRYPT_MODE. A different key or altered ciphertext normally fails
     * the padding check and returns null.
     */
    private static byte[] decryptWithKey(byte[] data, String password) {

        try {

            byte[] raw = keyBytes(password);

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A non-empty key gives its bytes in the platform default charset, so a 16-character ASCII key
     * yields a 16-byte AES-128 key. Null or empty input gives a new 24-byte array, which is the
     * AES-192 length.
     */
    private static byte[] keyBytes(String rawKey) {
        if (rawKey != null && rawKey.length() > 0) {
            return rawKey.getBytes();
        } else {
            return new byte[24];
        }
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits: 0x0A becomes "0A", and -1 becomes
     * 255, which is "FF".
     */
    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result.append(hex.toUpperCase());
        }
        return result.toString();
    }

    /**
     * Reads the string two characters at a time: "0AFF" gives 0*16+10=10 and 15*16+15=255, and 255
     * is stored as byte -1. An odd trailing character is ignored, an empty string returns null,
     * and a non-hex character throws NumberFormatException.
     */
    public static byte[] fromHex(String hex) {
        if (hex.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    public static String encode(String data) {
        return toHex(encryptString(data, EMPTY));
    }

    /**
     * The decrypted bytes become a String in the platform default charset, while encode read the
     * text as UTF-8.
     */
    public static String decode(String data) {
        byte[] result = decryptWithKey(fromHex(data), EMPTY);
        return new String(result);
    }

    /**
     * Round-trips a sample through encode and decode and prints the input, the hex and the result.
     */
    public static void selfTest() {
        String data = "";
        String encodedData = encode(data);
        System.out.println("" + data);
        System.out.println("" + encodedData);
        String decodedData = decode(encodedData);
        System.out.println("" + decodedData);
    }

    /**
     * The asset must hold the hex text that encode produced.
     */
    public static String decodeAsset(Context context, String fileName) {
        return decode(new String(readAsset(context, fileName)));
    }

    public static void writeBytesToFile(byte[] data, String fileName) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // Any missing parent folders are created first, and an existing file is overwritten.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] readAsset(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // available() only sets the buffer's starting capacity; the loop below keeps reading
            // until read returns -1.
            int size = inputStream.available();
            if (size > Integer.MAX_VALUE) {
                System.out.println("file too big...");
                return null;
            }
            // available() is only an estimate and one read may stop short: read to the end
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            inputStream.close();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
