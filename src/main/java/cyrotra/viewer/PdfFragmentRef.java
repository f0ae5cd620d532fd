/*
 * Moves the PDF pager to follow the page slider.
 */
package cyrotra.viewer;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;
import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;

public final class PdfFragmentRef implements Slider.OnChangeListener
{
    public final PDFViewerFragment fragment;

    public PdfFragmentRef(PDFViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Moving the slider (1-based) turns the pager (0-based) to that page.
     */
    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser)
    {
        int page = Math.round(value) - 1;
        // Only user moves take effect, and only when the page differs, so slider updates made from
        // code do not feed back. For example, 2.6 rounds to 3, which is pager item 2.
        if (fromUser && fragment.pdfViewPager.getCurrentItem() != page)
        {
            fragment.pdfViewPager.setCurrentItem(page);
        }
    }
}
