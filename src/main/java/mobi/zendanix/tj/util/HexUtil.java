package mobi.zendanix.tj.util;

import mobi.zendanix.tj.crypto.CryptoUtil;

/**
 * A string as the hex text of its UTF-8 bytes, and back (the external-storage file format).
 */
public class HexUtil {

    public static String encode(String text) throws Exception {
        return CryptoUtil.toHexString(text.getBytes("UTF-8"));
    }

    /**
     * Throws on text that is not hex.
     */
    public static String decode(String hex) throws Exception {
        return new String(CryptoUtil.hexToBytes(hex), "UTF-8");
    }
}
