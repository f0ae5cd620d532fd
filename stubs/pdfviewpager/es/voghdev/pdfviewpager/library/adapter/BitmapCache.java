/*
 * Stand-in for es.voghdev.pdfviewpager (the adapter's bitmap pool), which the registry does not
 * serve. Written from this app's callers.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.graphics.Bitmap;

/**
 * A fixed number (count) of page bitmaps, reused by page position modulo count, so only the pages
 * near the shown one are held in memory.
 */
public class BitmapCache {
    public final int count;
    public final Bitmap[] bitmaps;

    public BitmapCache(int count) {
        this.count = count;
        this.bitmaps = new Bitmap[count];
    }

    /**
     * A bitmap of the given size for the page at position, reusing the slot's bitmap when it has
     * that size.
     */
    public Bitmap get(int position, int width, int height) {
        int slot = position % count;
        Bitmap bitmap = bitmaps[slot];
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmaps[slot] = bitmap;
        }
        return bitmap;
    }
}
