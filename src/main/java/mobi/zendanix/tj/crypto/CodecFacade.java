/*
 * Static pass-through to CryptoUtil's hex-encoded AES encode and decode.
 */
package mobi.zendanix.tj.crypto;

public class CodecFacade {

    public static String transformForward(String s) {
        return CryptoUtil.encode(s);
    }

    public static String transformBackward(String s) {
        return CryptoUtil.decode(s);
    }
}
