/*
 * Computes an MD5 digest and renders it as 32 lowercase hex characters; md5 encodes a string's
 * bytes and delegates to md5Hex.
 */
package mobi.zendanix.integrate.i;

import java.security.MessageDigest;

public class Md5Util {
	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * 获取字符串的MD5摘要
	 *
	 * @param source 源字符串
	 * @return 摘要
	 */
	public static String md5(String source) {
		String digest = null;
		try {
			digest = md5Hex(source.getBytes());
		} catch (Exception e) {
			// ignore error
		}
		return digest;
	}

	/**
	 * 二进制数据的MD5摘要
	 *
	 * @param data 待处理数据
	 * @return MD5 摘要
	 */
	public static String md5Hex(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(data);
			byte[] md5 = md.digest();
			char[] hex = new char[32];

			int i = 0;

			for (int index = 0; index < 16; ++index) {
				byte b = md5[index];
				// The byte is sign-extended before shifting, so the mask is needed: for 0xFF, -1
				// >>> 4 gives 0x0FFFFFFF, and & 15 gives 15, which maps to 'f'.
				hex[i++] = HEX_DIGITS[b >>> 4 & 15];
				hex[i++] = HEX_DIGITS[b & 15];
			}

			return new String(hex);
		} catch (Exception e) {
			return null;
		}
	}
}
