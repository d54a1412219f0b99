package mobi.zendanix.integrate.i;

/**
 * Both methods only delegate to AesCrypto.
 */
public class StringHelper {

	/**
	 * 加密字符串
	 *
	 * @param param 待加密的字符串
	 * @return 返回加密后的字符串
	 */
	public static String encryptString(String param) {
		return AesCrypto.encode(param);
	}

	/**
	 * 解密字符串
	 *
	 * @param param 待解密的字符串
	 * @return 返回解密后的字符串
	 */
	public static String decryptString(String param) {
		return AesCrypto.decode(param);
	}
}
