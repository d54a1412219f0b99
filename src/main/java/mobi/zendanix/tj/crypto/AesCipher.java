package mobi.zendanix.tj.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements StringCipher {

    public AesCipher() {
    }

    @Override
    public String encrypt(String key, String plain) throws Exception {
        if (key == null || plain == null)
            return null;

        byte[] keyBytes = CryptoUtil.hexToBytes(key);
        if (keyBytes.length != 16)
            throw new IllegalArgumentException("key length must be 16.");

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] cipherBytes = cipher.doFinal(plain.getBytes("UTF-8"));// 加密
        return Base64.encodeToString(cipherBytes,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String cipherText) throws Exception {
        if (key == null || cipherText == null)
            return null;

        byte[] keyBytes = CryptoUtil.hexToBytes(key);
        if (keyBytes.length != 16)
            throw new IllegalArgumentException("key length must be 16.");

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        byte[] plainBytes = cipher.doFinal(Base64.decode(cipherText,
                Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP));// 解密

        return new String(plainBytes, "UTF-8");

    }

}
