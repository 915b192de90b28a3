/*
 * Shows a full-width dialog at the bottom of the screen with camera, album and cancel buttons. Any
 * tap dismisses it, and camera or album then starts a picker from the activity passed in.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdaro.sns.R;
import com.galdaro.sns.common.data.Constants;

/**
 * 选择头像: 拍照 (result under Constants.CAMERA_REQUEST_CODE) or 从相册选择 (Constants.IMAGE_REQUEST_CODE); both
 * come back as extra "keyOfEasyPhotosResult".
 */
public class ImagePickDialog implements View.OnClickListener {

    public Activity activity;
    public Dialog dialog;

    public ImagePickDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_pick_dialog);
        dialog.findViewById(R.id.camera_tv).setOnClickListener(this);
        dialog.findViewById(R.id.album_tv).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(this);
        // Window settings come after setContentView; they pin the dialog to the bottom edge at
        // full screen width, with height fitted to its content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the switch, so cancel needs no case of its own.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.camera_tv:
                // Limits the pick to one image and shows the camera entry.
                PictureSelector.create(activity, true, false, PictureConfig.getInstance())
                        .maxSelectNum(1).showCamera(true).forResult(Constants.CAMERA_REQUEST_CODE);
                break;
            case R.id.album_tv:
                ImageUtils.openAlbumWithRequest(activity);
                break;
            default:
                break;
        }
    }
}
