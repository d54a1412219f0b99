package mobi.zendanix.sdk.json;

/**
 * Hands out the JSONMapper for a class; MapMapper asks it for the mapper of each nested value.
 */
public interface JSONMapperFactory {

	JSONMapper<?> getMapper(Class<?> clazz);
}
