package common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class id {

    public static final int fragment_voice_recorder__button_record = com.jaltetec.didgah.correspondence.R.id.fragment_voice_recorder__button_record;
    public static final int fragment_voice_recorder__chronometer = com.jaltetec.didgah.correspondence.R.id.fragment_voice_recorder__chronometer;
}
