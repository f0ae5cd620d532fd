/*
 * Background task that decodes a local image file into a bitmap, halving its size as often as
 * needed until each side is at most 4000 pixels, and then shows it in the image viewer activity.
 * runInBackground stores the bitmap. It sets activity.ready when the file is missing, its path
 * names no image type, or memory runs out. onFinished reads both to show either the image with its
 * watermark or the activity's text view.
 */
package cyrotra.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.log.AppLogger;
import app.log.TaggedCallback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.cyrotra.view.ImageViewerActivity;
import com.jaltetec.didgah.cyrotra.view.WatermarkView;

import image.gesture.LetterTerminateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.task.BaseTask;

public final class ImageLoadTask extends BaseTask
{
    public final ImageViewerActivity activity;

    public final String filePath;

    public final WatermarkView watermarkView;

    public Bitmap bitmap;

    public ImageLoadTask(ImageViewerActivity activity, BaseApplication application, TaggedCallback parentCallback,
                         String filePath, WatermarkView watermarkView) {
        super(application, parentCallback, 0);

        this.activity = activity;
        this.filePath = filePath;
        this.watermarkView = watermarkView;
    }

    @Override
    public final void runInBackground() throws Exception {
        String file = filePath;
        try {
            File imageFile = new File(file);

            if (!imageFile.exists()) {
                activity.ready = true;
                return;
            }

            String lowerFile = file.toLowerCase(Locale.ROOT);
            // The lowercased path only has to contain one of these four words somewhere, not end
            // with it.
            if (!lowerFile.contains("jpg") && !lowerFile.contains("jpeg") && !lowerFile.contains("png") && !lowerFile.contains("gif")) {
                activity.ready = true;
                return;
            }

            ArrayList imageExtensions = ImageViewerActivity._imageExtensions;
            int maxWidth = 4000;
            int maxHeight = 4000;

            final BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode reads only the dimensions, so the sample size can be chosen before
            // any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), options);
            int height = options.outHeight;
            int width = options.outWidth;

            // Double the sample size, shrinking the bounds each step, until both fit the limits
            int inSampleSize = 1;
            // For example, 10000 by 6000 takes two doublings: at 5000 by 3000 the width is still
            // too large, and 2500 by 1500 fits, so the sample size is 4.
            while (height > maxHeight || width > maxWidth) {
                inSampleSize *= 2;
                height /= 2;
                width /= 2;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
        } catch (OutOfMemoryError error) {
            activity.ready = true;
            AppLogger.getInstance().error("tag_image_viewer_activity", error);
            throw new Exception(error);
        }
    }

    @Override
    public final void onFinished() {
        // On the early returns the bitmap stays null, which leaves the image view empty.
        activity.imageView.setImageBitmap(bitmap);
        activity.presenter = new LetterTerminateTask(activity.imageView);

        activity.progressBar.hide();
        if (activity.ready) {
            activity.textView.setVisibility(View.VISIBLE);
        } else {
            activity.imageView.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);
        }
    }
}
