/*
 * Declares adding work specs, cancelling work by tag, and checking for pending work.
 */
package app.bridge;

import app.workmodel.WorkSpec;

public interface WorkEnqueuer
{
  void enqueue ( WorkSpec... requests );

  void cancelByTag ( String tag );

  boolean hasPending ();
}
