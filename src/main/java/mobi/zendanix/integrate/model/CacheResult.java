package mobi.zendanix.integrate.model;

/**
 * Answer to a cache upload; it carries nothing beyond its success.
 */
public class CacheResult {
}
