/*
 * Encrypts and decrypts strings with AES-128 in GCM mode, with a 128-bit authentication tag. Keys
 * arrive as hex text that must decode to exactly 16 bytes, i.e. 32 hex digits. The transport form
 * is unpadded, unwrapped Base64 of the 12-byte IV followed by the cipher text and tag.
 */
package mobi.zendanix.tj.crypto;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in GCM mode: each message gets a fresh 12-byte IV, written before the cipher text.
 */
public class AesCipher implements StringCipher {

    public AesCipher() {
    }

    /**
     * Returns null for a null key or plain text. For a 5-byte UTF-8 input, getOutputSize gives 5 +
     * 16 = 21, so the buffer holds 12 + 21 = 33 bytes, which encode to 44 Base64 characters.
     */
    @Override
    public String encrypt(String key, String plain) throws Exception {
        if (key == null || plain == null)
            return null;

        byte[] keyBytes = CryptoUtil.hexToBytes(key);
        if (keyBytes.length != 16)
            throw new IllegalArgumentException("key length must be 16.");

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));

        byte[] plainBytes = plain.getBytes("UTF-8");
        byte[] cipherBytes = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(plainBytes.length));
        cipher.doFinal(plainBytes, 0, plainBytes.length, cipherBytes, iv.length);// 加密
        return Base64.encodeToString(cipherBytes,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Reads the first 12 decoded bytes as the IV and the rest as cipher text plus tag. doFinal
     * throws if the tag does not verify, for example with a wrong key or altered text.
     */
    @Override
    public String decrypt(String key, String cipherText) throws Exception {
        if (key == null || cipherText == null)
            return null;

        byte[] keyBytes = CryptoUtil.hexToBytes(key);
        if (keyBytes.length != 16)
            throw new IllegalArgumentException("key length must be 16.");

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] data = Base64.decode(cipherText,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, data, 0, 12));

        byte[] plainBytes = cipher.doFinal(data, 12, data.length - 12);// 解密

        return new String(plainBytes, "UTF-8");

    }

}
