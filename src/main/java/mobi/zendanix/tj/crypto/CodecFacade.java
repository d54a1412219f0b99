package mobi.zendanix.tj.crypto;

public class CodecFacade {

    public static String transformForward(String s) {
        return Codec.forward(s);
    }

    public static String transformBackward(String s) {
        return Codec.backward(s);
    }
}
