/*
 * Turns each scheduling request into a RescheduleRunnable and hands it to an executor. Each
 * runnable is built from the shared schedulers list, runnable factory and database.
 */
package app.bridge;

import androidx.work.impl.WorkDatabase;

import app.work.RunnableFactory;
import app.workmodel.WorkId;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkScheduler implements Scheduler
{
  public final Executor executor;
  public final List schedulers;
  public final RunnableFactory runnableFactory;
  public final WorkDatabase database;

  public WorkScheduler (
    Executor executor, List schedulers, RunnableFactory runnableFactory, WorkDatabase database )
  {
    this.executor = executor;
    this.schedulers = schedulers;
    this.runnableFactory = runnableFactory;
    this.database = database;
  }

  @Override
  public final void schedule ( WorkId workSpec, boolean requiresReschedule )
  {
    final RescheduleRunnable runnable =
      new RescheduleRunnable ( this.schedulers, workSpec, this.runnableFactory, this.database );
    // Whether the runnable runs on this thread or another one depends on the executor that was
    // passed in.
    this.executor.execute ( runnable );
  }
}
