// Stand-in for ActivityCompat.requestPermissions (renamed), over the framework's runtime permissions.
package unnamed;

import android.app.Activity;

public final class GalleryLauncher {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
