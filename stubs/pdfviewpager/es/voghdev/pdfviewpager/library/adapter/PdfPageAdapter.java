/*
 * Stand-in for es.voghdev.pdfviewpager (its pager adapter), which the registry does not serve.
 * Written from this app's callers, with the members they use only. Pages are rendered with
 * Android's PdfRenderer and shown in the served SubsamplingScaleImageView.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;

import es.voghdev.pdfviewpager.library.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF file at path one page per pager item. Set the fields, call init(), then give the
 * adapter to the pager. Each page is rendered at renderQuality times its PDF size; offScreenSize
 * is the number of pages the pager keeps on each side, which sizes the bitmap cache.
 */
public class PdfPageAdapter extends PagerAdapter {
    private static final String TAG = "PdfPageAdapter";

    public String path;
    public Context context;
    public float renderQuality = 2.0f;
    public int offScreenSize = 1;
    public PdfScale scale = new PdfScale();
    public View.OnClickListener clickListener;
    public PdfRenderer renderer;
    public BitmapCache bitmapCache;

    /**
     * Opens the file. A file that cannot be read leaves the adapter empty.
     */
    public void init() {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            bitmapCache = new BitmapCache(offScreenSize * 2 + 1);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot open " + path, e);
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SubsamplingScaleImageView pageView = new SubsamplingScaleImageView(context);
        pageView.setImage(ImageSource.cachedBitmap(renderPage(position)));
        if (scale != null && scale.scale != 1.0f) {
            pageView.setScaleAndCenter(scale.scale, new PointF(scale.centerX, scale.centerY));
        }
        if (clickListener != null) {
            pageView.setOnClickListener(clickListener);
        }
        container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return pageView;
    }

    public Bitmap renderPage(int position) {
        PdfRenderer.Page page = renderer.openPage(position);
        try {
            int width = Math.max(1, (int) (page.getWidth() * renderQuality));
            int height = Math.max(1, (int) (page.getHeight() * renderQuality));
            Bitmap bitmap = bitmapCache.get(position, width, height);
            // Pages have no background of their own.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
