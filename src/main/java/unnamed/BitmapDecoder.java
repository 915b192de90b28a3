/*
 * Decodes an image from a content Uri in two passes. The first pass reads only the size and picks
 * a power-of-two subsample. The second pass decodes the pixels at that subsample. Any exception,
 * including a Uri that can't be opened, gives null. normalize then scales the result down exactly,
 * so its long side is at most MAX_SIDE.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a picked image at a size fit for upload (long side at most MAX_SIDE); null when it
 * can't be read.
 */
public class BitmapDecoder {

    public static final int MAX_SIDE = 1920;

    public static Bitmap decode(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode allocates no pixels; it just fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Example: for an 8000x6000 image, 8000/1 and 8000/2 are both above 3840, and 8000/4 =
            // 2000 is not, so the sample is 4 and the decode is about 2000x1500. If the size could
            // not be read, outWidth is -1 and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is false again and this pass decodes the
            // pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // A second stream is opened because the first was read up by the bounds pass.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap normalize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 2000x1500 has a long side of 2000, so the scale is 0.96 and the result is
        // 1920x1440, keeping the aspect ratio.
        float scale = MAX_SIDE / (float) longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
