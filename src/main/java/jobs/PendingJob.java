package jobs;

import java.util.concurrent.Future;

/**
 * A piece of background work that can be cancelled once it is no longer wanted.
 */
public final class PendingJob {

    public final Future future;

    public PendingJob(Future future) {
        this.future = future;
    }

    public void cancel(Object reason) {
        if (future != null)
            future.cancel(true);
    }
}
