package mobi.zendanix.sdk.json;

/**
 * Converts objects of type E to JSON text and back.
 */
public interface JSONMapper<E> {

	String getJson(E object);

	E getObject(String json);
}
