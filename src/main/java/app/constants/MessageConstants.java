package app.constants;

/**
 * Request constants of the list and draft requests. The request classes read code, mode,
 * requestFlag, version and messageListCode into locals before building a URL (a remnant of the
 * obfuscated build, where reading them loaded this class); none of them changes a request.
 * PAGE_SIZE is the number of rows one cartable page asks for.
 */
public class MessageConstants {

    public static final int PAGE_SIZE = 20;

    public static int code;
    public static int mode;
    public static int requestFlag;
    public static int version;
    public static int messageListCode;
}
