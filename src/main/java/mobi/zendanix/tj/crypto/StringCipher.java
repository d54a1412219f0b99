/*
 * Key-based string encryption contract; AesCipher takes hex keys and returns Base64.
 */
package mobi.zendanix.tj.crypto;

public interface StringCipher {

	public String encrypt(String key, String plain) throws Exception;

	public String decrypt(String key, String cipher) throws Exception;
}
