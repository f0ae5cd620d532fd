package app.api;

/**
 * Request constant read by ApiRequestTask before it builds each URL (a remnant of the obfuscated
 * build, where reading it loaded this class); it does not change a request.
 */
public class ApiPaths {
    public static int code;
}
