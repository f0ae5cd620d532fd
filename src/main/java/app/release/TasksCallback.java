package app.release;

import app.error.ServiceException;

/**
 * Told the outcome of an update check.
 */
public interface TasksCallback {

    void onTasksLoaded(StatusState statusState);

    void onExceptionOccurred(int requestId, ServiceException exception);
}
