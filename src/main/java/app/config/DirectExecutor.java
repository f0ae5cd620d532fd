/*
 * Runs each task on the calling thread before execute returns, so any exception it throws reaches
 * the caller.
 */
package app.config;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static final DirectExecutor INSTANCE = new DirectExecutor(0);

    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}
