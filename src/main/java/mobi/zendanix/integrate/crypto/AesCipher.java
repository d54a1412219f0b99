/*
 * Encrypts and decrypts text with AES-128 in GCM mode, taking the key as a string and exchanging
 * results as Base64 text that decrypt splits back into IV and cipher text.
 */
package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.integrate.i.AesCrypto;
import mobi.zendanix.tj.crypto.StringCipher;

/**
 * AES in GCM mode: each message gets a fresh 12-byte IV, written before the cipher text.
 */
public class AesCipher implements StringCipher {
    @Override
    public String encrypt(String key, String content) throws Exception {
        if (key == null || content == null) {
            return null;
        }
        byte[] rawKey = AesCrypto.fromHex(key);
        // The decoded key must be exactly 16 bytes; any other length is rejected before a cipher
        // is created.
        if (rawKey.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
        byte[] plain = content.getBytes("UTF-8");
        // The buffer starts as the IV padded with zeros to hold the output, which includes the
        // 16-byte tag; a 5-byte message yields 12 + 5 + 16 = 33 bytes.
        byte[] encrypted = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(plain.length));
        cipher.doFinal(plain, 0, plain.length, encrypted, iv.length);
        return Base64.encodeToString(encrypted, Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String encrypted) throws Exception {
        if (key == null || encrypted == null) {
            return null;
        }
        byte[] rawKey = AesCrypto.fromHex(key);
        if (rawKey.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        byte[] data = Base64.decode(encrypted, Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, data, 0, 12));
        // The first 12 bytes are the IV; doFinal checks the tag and throws if the data or the key
        // do not match.
        byte[] result = cipher.doFinal(data, 12, data.length - 12);
        return new String(result, "UTF-8");
    }
}
