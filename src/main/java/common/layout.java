package common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class layout {

    public static final int fragment_voice_recorder = com.jaltetec.didgah.correspondence.R.layout.fragment_voice_recorder;
}
