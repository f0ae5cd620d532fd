/*
 * Receives the events of one file open started from a list row and turns them into UI. It shows
 * the adapter's shared progress dialog when a download or decrypt starts, updates it through
 * ProgressUpdater on the main looper, and dismisses it when the file is ready or an error is
 * reported. Once the file is ready and the operation is not cancelled, the file goes to an
 * external app or the in-app audio player, or a cannot-open toast is shown. Creating an instance
 * clears the adapter's cancelled flag, so a dismissal cancels only the operation in progress.
 */
package app.filelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.error.ServiceException;
import app.files.BodyFile;
import app.files.DownloadableFile;
import app.files.SmartFile;
import app.filepicker.AudioPlayerFragment;
import app.host.FileListHost;
import app.log.AppLogger;
import app.res.Strings;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.google.android.gms.internal.measurement.BaseFileCallback;

public final class FileCallback extends BaseFileCallback
{
    public final FileAdapter adapter;
    public final DownloadableFile file;
    /**
     * Row position captured at click time; onFileReady passes it to host.getFilePath.
     */
    public final int position;

    public FileCallback( final FileAdapter adapter, final DownloadableFile file, final int position) {
        super(6);
        this.adapter = adapter;
        // Clearing the flag here keeps a dismissal from an earlier operation from cancelling this
        // one.
        this.adapter.cancelled = false;
        this.file = file;
        this.position = position;
    }

    @Override
    public boolean isCancelled() {
        return this.adapter.cancelled;
    }

    @Override
    public void onDecryptStarted() {
        FileAdapter.showProgressDialog(this.adapter, this.file, Strings.dialog_download_body_file__title_open);
    }

    @Override
    public void onDownloadStarted() {
        FileAdapter.showProgressDialog(this.adapter, this.file, (this.file instanceof BodyFile) ? Strings.dialog_download_body_file__title : Strings.dialog_download_attachment__title);
    }

    @Override
    public void onFileReady() {
        final FileAdapter adapter = this.adapter;
        final FileListHost host = adapter.host;
        if (host.getActivity() == null) {
            return;
        }
        // The dialog is dismissed before the cancelled check, so it closes whether or not the file
        // is then opened.
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        if (adapter.cancelled) {
            return;
        }
        final FragmentActivity activity = host.getActivity();
        final int holderPosition = this.position;
        final DownloadableFile file = this.file;
        final String filePath = host.getFilePath(file, holderPosition);
        final Configuration.AccessResult accessResult = host.getAccessResult();
        // Runs before the intent is built, and is reached even when nothing ends up opening.
        host.onOpenFile();
        final Intent intentToOpen = file.createIntent(activity, filePath, accessResult);
        if (intentToOpen != null) {
            // A null intent from createIntent falls through to the voice player or the cannot-open
            // toast. A non-null intent is started only if the package manager resolves at least
            // one activity for it.
            if (host.getActivity().getPackageManager().queryIntentActivities(intentToOpen, 65536).isEmpty()) {
                Toast.makeText(host.getActivity(), Strings.file_appropriate_app_not_installed, Toast.LENGTH_LONG).show();
            } else {
                host.getActivity().startActivity(intentToOpen);
            }
        }
        else if (file instanceof SmartFile && ((SmartFile) file).file.isVoice) {
            // Voice files are played in the in-app audio player
            final Uri uri = Uri.parse(((SmartFile) file).file.uri);
            final AudioPlayerFragment fragment = new AudioPlayerFragment();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("key_voice_uri", uri);
            fragment.setArguments(bundle);
            fragment.show(((AppCompatActivity)host.getActivity()).getSupportFragmentManager(), "tag_audio_player_bottom_sheet_dialog");
        } else {
            Toast.makeText(host.getActivity(), Strings.file_cannot_open, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProgress(final float progress) {
        // Like onFileReady(), this ignores the update when getActivity() returns null.
        final FragmentActivity activity = this.adapter.host.getActivity();
        if (activity == null) {
            return;
        }
        // The dialog update is posted to the activity's main looper instead of being applied here,
        // so it runs on the UI thread whichever thread calls onProgress; kind 0 selects
        // ProgressUpdater's download branch.
        new Handler(activity.getMainLooper()).post(new ProgressUpdater(this, progress,0));
    }

    @Override
    public void onExceptionOccurred(final int n, final ServiceException ex) {
        AppLogger.getInstance().error("FileAdapter.CustomFileCallback", ex);
        final FileAdapter adapter = this.adapter;
        // Unlike onFileReady, this dismisses without checking isShowing or the activity, and it
        // still passes the error to the host.
        if (adapter.progressDialog != null) {
            adapter.progressDialog.dismiss();
        }
        final FileListHost host = adapter.host;
        if (host != null) {
            host.onError(ex);
        }
    }
}
