/*
 * Turns decrypted reply text into the result that a request hands to its listener.
 */
package mobi.zendanix.integrate.d;

public interface ResponseParser<T> {

	public abstract T parse(String response);

}
