// Stand-in for the album picker entry (EasyPhotos' createAlbum(..).setCount(n).start(code) under the names ImageUtils uses).
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class PictureSelector {
    private final Activity activity;
    private int maxSelectNum = 1;
    private boolean showCamera;

    private PictureSelector(Activity activity, boolean showCamera) {
        this.activity = activity;
        this.showCamera = showCamera;
    }

    public static PictureSelector create(Activity activity, boolean showCamera, boolean useWidth, PictureConfig config) {
        return new PictureSelector(activity, showCamera);
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * Only the maximum count goes into the intent. The camera flag and create's useWidth and
     * config arguments are dropped, unlike EasyPhotos' createAlbum, which honours them.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_MAX, maxSelectNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
