/*
 * Callback pair through which a request reports either its result or an error code with a message.
 */
package mobi.zendanix.integrate.d;

public interface ResponseListener<T> {

    public abstract void onError(int errorCode, String errorMessage);

    public abstract void onSuccess(T result);

}
