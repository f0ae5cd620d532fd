package cyrotra.viewer;

import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;

/**
 * Holds a reference to the PDF viewer fragment.
 */
public final class PdfFragmentRef
{
    public final PDFViewerFragment fragment;

    public PdfFragmentRef(PDFViewerFragment fragment)
    {
        this.fragment = fragment;
    }
}
