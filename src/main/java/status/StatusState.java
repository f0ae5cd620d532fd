package status;

/**
 * The outcome a screen is waiting for; isFinished tells that the screen is to close once the
 * user has been told.
 */
public class StatusState {
    public boolean isFinished;
}
