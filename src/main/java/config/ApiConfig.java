package config;

/**
 * Defaults handed to ApiClient.
 */
public final class ApiConfig {

    /**
     * The value ApiClient.obtainInstance passes on as the cache time; the same as the one
     * ApiClient.getInstance sets.
     */
    public static final int defaultConfig = 200;

    private ApiConfig() {
    }
}
