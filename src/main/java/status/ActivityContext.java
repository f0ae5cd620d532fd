package status;

/**
 * A dialog's link back to the activity that showed it, with the state that decides whether the
 * activity closes when the dialog is confirmed.
 */
public class ActivityContext {

    public Holder activityHolder;

    /** The activity and its state; status is a StatusState. */
    public static class Holder {
        public Object status;
        public Object activity;
    }
}
