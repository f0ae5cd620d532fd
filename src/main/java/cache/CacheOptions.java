package cache;

/**
 * How ClientCachedData treats the cached configuration before a load: DEFAULT keeps the cached
 * folder list while the configuration is being validated, REFRESH drops it so it is fetched again.
 */
public enum CacheOptions {
    DEFAULT,
    REFRESH
}
