/*
 * Keeps the PDF page slider in step with the pager; scroll events are ignored.
 */
package cyrotra.viewer;

import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;

import androidx.viewpager.widget.ViewPager;

public final class PdfPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final PDFViewerFragment fragment;

    public PdfPageChangeListener(PDFViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageSelected(int i) {

        PDFViewerFragment fragment = this.fragment;

        // The pager counts from 0 and the slider from 1, so item 0 shows as 1. Setting the slider
        // only when it differs avoids needless change events.
        if (Math.round(fragment.slider.getValue()) != i + 1) {
            fragment.slider.setValue(i + 1);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int pixels)
    {
    }
}
