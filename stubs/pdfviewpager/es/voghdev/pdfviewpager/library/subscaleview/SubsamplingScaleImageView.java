/*
 * Stand-in for es.voghdev.pdfviewpager's bundled copy of SubsamplingScaleImageView, which the
 * registry does not serve. It hands all the work on to the served
 * com.davemorrissey.labs:subsampling-scale-image-view-androidx.
 */
package es.voghdev.pdfviewpager.library.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable view of one PDF page.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
