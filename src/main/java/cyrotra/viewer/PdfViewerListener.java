/*
 * Serves the PDF viewer fragment in two roles. As a fragment result listener, it reacts to a
 * saved-file result by clearing the fragment's URI and deleting the local copy of the file. As an
 * action, it queues a download of the PDF from the server under the fragment's file name, with the
 * session cookie attached.
 */
package cyrotra.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;

import app.controller.CallbackAdapter;

import app.files.BodyFile;

import app.log.AppLogger;

import app.network.ApiClient;
import app.network.DownloadRequest;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;

import java.io.File;
import java.util.ArrayList;

import app.util.ActionCallback;

public final class PdfViewerListener implements FragmentResultListener, ActionCallback
{
    public final PDFViewerFragment fragment;

    public PdfViewerListener(PDFViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result)
    {
        PDFViewerFragment fragment = this.fragment;
        ArrayList tiffExtensions = PDFViewerFragment.tiffExtensions;
        // Every request key is handled the same way; only the saved flag in the bundle matters.
        if (result.getBoolean("key_ckeditor_smart_file_saved"))
        {
            Uri uri = null;
            fragment.uri = (uri);
            File file = new BodyFile(fragment.fileId, fragment.fileName).getLocalFile(
                fragment.requireActivity()
            );

            // A null file is skipped, and a delete that fails is only logged.
            if (file != null && !file.delete())
            {
                AppLogger.getInstance().log("PDFViewerFragment", "Can not delete file");
            }
        }
    }

    @Override
    public void perform()
    {
        PDFViewerFragment fragment = this.fragment;
        // Without a file id, a file name, or fragment.getActivity(), no download is queued.
        if (
            TextUtils.isEmpty(fragment.fileId)
                ||
            TextUtils.isEmpty(fragment.pdfFileName)
                ||
            fragment.getActivity() == null
        )
        {
            return;
        }

        final String PDF_EXTENSION = ".pdf";

        // The check is case-sensitive: report becomes report.pdf, but REPORT.PDF becomes
        // REPORT.PDF.pdf.
        if (!fragment.pdfFileName.endsWith(PDF_EXTENSION))
        {
            fragment.pdfFileName = fragment.pdfFileName + PDF_EXTENSION;
        }

        CallbackAdapter ignoredCallback = new CallbackAdapter(18);

        FragmentActivity activity = fragment.getActivity();
        String downloadUrl = ServerUrls.getPdfDownloadUrl(fragment.fileId);
        String fileName = fragment.pdfFileName;
        // The client instance is obtained for the activity before the static cookie header is
        // read.
        ApiClient.getInstance(fragment.getActivity());
        String cookie = ApiClient.getCookieHeader();
        DownloadRequest request = new DownloadRequest(downloadUrl, fileName, cookie);

        ignoredCallback.enqueueDownload(activity, request);
    }
}
