package ws.submission.Support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the images that the screens look up by their drawable name.
 */
public class BitmapUtility {

    /**
     * Decodes the drawable called drawableName. requiredSize is the size in pixels the caller shows
     * the image at (100, 150 or 250 at the callers): the image is read with the largest
     * power-of-two sample size that keeps both of its sides at least that large, so a big
     * picture is not held whole in memory for a small view.
     */
    public static Bitmap getBitmap(String drawableName, Resources res, int requiredSize, Context context) {
        int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= requiredSize
                && options.outHeight / (sampleSize * 2) >= requiredSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
