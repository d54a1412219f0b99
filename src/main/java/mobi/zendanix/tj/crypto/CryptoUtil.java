/*
 * Provides AES/ECB/PKCS5Padding helpers keyed by DEFAULT_KEY, together with hex conversion and
 * asset and file I/O. encode encrypts UTF-8 text and renders it as uppercase hex, and decode
 * reverses that. decryptToString and decryptAssetString take raw cipher bytes instead of hex.
 * encryptBytes and generateRandomKey share one lazily created Cipher and KeyGenerator, while
 * encryptString and decryptBytes build a fresh Cipher per call. Failures are printed and turned
 * into null returns rather than thrown.
 */
package mobi.zendanix.tj.crypto;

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
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	private static KeyGenerator keyGenerator;

	private static Cipher cipher;

	static boolean initialized;

	static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final String DEFAULT_KEY = "";

	private final static Object ALGORITHM = "AES";

	/**
	 * Creates the shared 128-bit AES key generator and cipher; the initialized flag makes later
	 * callers reuse them.
	 */
	private static void initCipher() {
		try {
			keyGenerator = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		keyGenerator.init(128);
		try {
			cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		initialized = true;
	}

	private static byte[] generateRandomKey() {
		if (!initialized) {
			initCipher();
		}
		return keyGenerator.generateKey().getEncoded();
	}

	/**
	 * Re-initializes the shared cipher with the given key on each call; returns null when doFinal
	 * fails.
	 */
	private static byte[] encryptBytes(byte[] content, byte[] key) {
		if (!initialized) {
			initCipher();
		}
		SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM.toString());
		try {
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		try {
			return cipher.doFinal(content);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A Cipher created per call keeps this independent of the shared static one; any listed
	 * failure yields null.
	 */
	private static byte[] encryptString(String s, String passwd) {
		try {
			byte[] keyBytes = keyBytes(passwd);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM
					.toString());
			Cipher localCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			byte[] content = s.getBytes("utf-8");
			localCipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return localCipher.doFinal(content);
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
	 * Returns null on any failure, including a padding error when the bytes were not encrypted
	 * with the same key.
	 */
	private static byte[] decryptBytes(byte[] content, String passwd) {
		try {
			byte[] keyBytes = keyBytes(passwd);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM
					.toString());
			Cipher localCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			localCipher.init(Cipher.DECRYPT_MODE, keySpec);
			return localCipher.doFinal(content);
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
	 * A non-empty password is used directly as its default-charset bytes.
	 */
	private static byte[] keyBytes(String passwd) {
		byte[] bs = null;

		if (passwd != null && passwd.length() > 0) {
			bs = passwd.getBytes();
		} else {
			bs = new byte[24];
		}

		return bs;
	}

	/**
	 * Masks each byte with 0xFF so negative values map to 0..255, then zero-pads to two uppercase
	 * digits, e.g. {10, -1} gives "0AFF".
	 */
	public static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * Reads pairs of hex digits, in either case, e.g. "0aFF" gives {10, -1}. An odd trailing digit
	 * is ignored, empty input returns null, and a non-hex character throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String s) {
		if (s.length() < 1) {
			return null;
		}
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < s.length() / 2; i++) {
			int j = i * 2;
			bytes[i] = (byte) (Integer.parseInt(s.substring(j, j + 1), 16)
					* 16 + Integer
					.parseInt(s.substring(j + 1, j + 2), 16));
		}

		return bytes;
	}

	/**
	 * PKCS5 padding rounds the cipher text up to whole 16-byte blocks, so a 5-byte input yields 16
	 * bytes and 32 hex characters.
	 */
	public static String encode(String s) {
		byte[] bytes = encryptString(s, DEFAULT_KEY);
		return toHexString(bytes);
	}

	/**
	 * Builds the result with the platform default charset, unlike decryptToString, which uses
	 * UTF-8.
	 */
	public static String decode(String s) {
		byte[] bytes = hexToBytes(s);
		bytes = decryptBytes(bytes, DEFAULT_KEY);
		return new String(bytes);
	}

	public static String decryptToString(byte[] content) {
		content = decryptBytes(content, DEFAULT_KEY);
		String s = "";
		try {
			s = new String(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Prints the input, its hex encoding and the decoded result to standard output.
	 */
	public static void selfTest() {
		String ok = "";
		String s1 = encode(ok);
		System.out.println("" + ok);
		System.out.println("" + s1);
		String s2 = decode(s1);
		System.out.println("" + s2);
	}

	/**
	 * For assets that hold hex text: the bytes are read, printed with a debug prefix and passed to
	 * decode.
	 */
	public static String decodeAssetString(Context context, String path) {
		byte[] bytes = readAsset(context, path);
		String s0 = new String(bytes);
		System.out.println("example_debug:" + s0);
		return CryptoUtil.decode(s0);
	}

	/**
	 * For assets that hold raw cipher bytes.
	 */
	public static String decryptAssetString(Context context, String path) {
		byte[] content = readAsset(context, path);
		return decryptToString(content);
	}

	/**
	 * Creates missing parent directories and overwrites the file; I/O errors are printed, not
	 * thrown.
	 */
	public static void writeFile(byte[] bytes, String f) {
		File file = new File(f);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole asset, or null on an I/O error.
	 */
	public static byte[] readAsset(Context context, String fileName)
	{
		try
		{
			InputStream is = context.getAssets().open(fileName);
			int size = is.available();
			if (size > Integer.MAX_VALUE)
			{
				System.out.println("file too big...");
				return null;
			}

			// available() is only an estimate and one read may stop short: read to the end
			ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1)
			{
				bos.write(buffer, 0, count);
			}
			is.close();
			return bos.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
