package androidx.appcompat.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.controller.CallbackAdapter;
import app.network.DownloadRequest;

/**
 * The app's receiver (parked in a library package by the obfuscator) that waits for the end of the
 * download CallbackAdapter.enqueueDownload handed to the DownloadManager, shows its result and
 * stops listening.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final CallbackAdapter controller;
    public final DownloadRequest request;
    public final long downloadId;

    public DownloadCompleteReceiver(CallbackAdapter controller, DownloadRequest request, long downloadId) {
        this.controller = controller;
        this.request = request;
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // The broadcast goes to every receiver; another download's end is left to its own.
        if (downloadId != this.downloadId)
            return;
        CallbackAdapter.showDownloadResult(controller, context, downloadId);
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException notRegisteredHere) {
            try {
                context.getApplicationContext().unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
    }
}
