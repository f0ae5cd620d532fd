/*
 * Stand-in for es.voghdev.pdfviewpager (PDFViewPager), which the registry does not serve. Written
 * from this app's callers, with the members they use only: a ViewPager that shows the pages of a
 * PdfPageAdapter.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of PDF pages; the app sets a PdfPageAdapter and listens to page changes.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
