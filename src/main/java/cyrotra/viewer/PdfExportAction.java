/*
 * Callback for the PDF file export. Once the file is ready, it points the viewer fragment at the
 * temp file's URI and refreshes it. It reports itself cancelled once the fragment is destroyed.
 */
package cyrotra.viewer;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.files.BodyFile;

import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;

public final class PdfExportAction extends BaseFileCallback
{
    public final PDFViewerFragment fragment;

    public final BodyFile fileExporter;

    public PdfExportAction(PDFViewerFragment fragment, BodyFile fileExporter)
    {
        super(6);
        this.fragment = fragment;
        this.fileExporter = fileExporter;
    }

    @Override
    public void onFileReady()
    {
        PDFViewerFragment fragment = this.fragment;
        // Nothing happens while fragment.getActivity() returns null.
        if (fragment.getActivity() == null) return;
        FragmentActivity activity = fragment.getActivity();
        // The temp file is fetched with false, and its URI replaces the fragment's current one
        // before refreshContent runs.
        fragment.uri = activity == null ? null : Uri.fromFile(fileExporter.getTempFile(activity, false));
        fragment.refreshContent();
    }

    @Override
    public final boolean isCancelled()
    {
        return fragment.destroyed;
    }
}
