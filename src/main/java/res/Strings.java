package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Strings {
    public static final int fragment_draft_send__message_invalid_file_size = com.jaltetec.didgah.correspondence.R.string.fragment_draft_send__message_invalid_file_size;
}
