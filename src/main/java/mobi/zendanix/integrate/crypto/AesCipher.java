package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.integrate.i.AesCrypto;
import mobi.zendanix.tj.crypto.StringCipher;

public class AesCipher implements StringCipher {
    @Override
    public String encrypt(String key, String content) throws Exception {
        if (key == null || content == null) {
            return null;
        }
        byte[] rawKey = AesCrypto.fromHex(key);
        if (rawKey.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, 19);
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
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] result = cipher.doFinal(Base64.decode(encrypted, 19));
        return new String(result, "UTF-8");
    }
}
