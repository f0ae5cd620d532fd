package app.network;

import android.app.DownloadManager;

/**
 * What DownloadManager is asked to fetch: the address, the file name in Downloads, and the
 * session cookie sent with it.
 */
public final class DownloadRequest {
    public final String url;
    public final String fileName;
    public final String cookie;
    /**
     * DownloadManager.Request notification visibility; the notification stays after completion.
     */
    public int notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;

    public DownloadRequest(String url, String fileName, String cookie) {
        this.url = url;
        this.fileName = fileName;
        this.cookie = cookie;
    }
}
