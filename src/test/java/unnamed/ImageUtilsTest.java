/*
 * Checks that ImageUtils.compressAndSaveImage shrinks a large picture before upload. A noisy PNG
 * is written to the app's external pictures folder and its file Uri is handed to the method. The
 * URL from the success callback is then downloaded and its size measured. Native graphics mode
 * makes Bitmap encoding produce real image bytes.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.common.data.UploadFileBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/** A picked photo made fit for upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest extends AppTestBase {

    /** A detailed 1920x1440 photo (about 1.2 MB as a JPEG at quality 90) is uploaded within 1 MB. */
    @Test
    public void largePhotoIsUploadedWithinOneMegabyte() throws Exception {
        mountExternalStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] pixels = new int[1920 * 1440];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Grey levels run from 96 to 159 at random, seeded with 1 so every run draws the same
            // image. The noise keeps the image from compressing small.
            int v = 96 + random.nextInt(64);
            // Each pixel is opaque, with v in red, green and blue: v = 100 gives 0xff646464.
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1920, 1440, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A one-slot array lets the anonymous callback hand the URL out. It stays null until
        // success, and the idle wait below relies on that.
        String[] url = new String[1];
        ImageUtils.compressAndSaveImage(activity, Uri.fromFile(photo), new TaskCallback() {
            @Override
            public void onTaskComplete(String path, String body) {
                url[0] = JsonUtil.fromJson(body, UploadFileBean.class).getUrl();
            }

            @Override
            public void onTaskError(String path, int code, String msg) {
            }
        });
        TestSupport.idleUntil(() -> url[0] != null);

        try (InputStream in = new URL(url[0]).openStream()) {
            assertTrue(in.readAllBytes().length <= 1024 * 1024);
        }
    }
}
