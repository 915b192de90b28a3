package com.galdaro.sns.module.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.google.zxing.activity.CaptureActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;

/** The verified member 13800000002 (李会员, store 168, 500 points) logged in; camera and storage allowed, storage mounted. */
public abstract class MyTestBase extends AppTestBase {

    @Before
    public void logIn() {
        login(MEMBER);
        grantCameraAndStorage();
        mountExternalStorage();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Answers the scanner the screen just opened with this code, as CaptureActivity returns it. */
    protected static void scan(Activity screen, String code) {
        Intent request = nextStarted(screen);
        CaptureActivity capture = open(CaptureActivity.class, request);
        ((EditText) capture.findViewById(android.R.id.edit)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(capture).getResultIntent() == null ? Activity.RESULT_CANCELED
                : Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        TestSupport.idleUntil(() -> true);
    }

    /** Ticks the album's first {@code count} pictures in the picker the screen just opened and returns them. */
    protected static void pickPhotos(Activity screen, int count) {
        Intent request = nextStarted(screen);
        EasyPhotosActivity album = open(EasyPhotosActivity.class, request);
        ListView list = album.findViewById(android.R.id.list);
        for (int i = 0; i < count; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        album.findViewById(android.R.id.button1).performClick();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
    }

    /** Saves solid-colour photos in the app's pictures folder, where the album finds them. */
    protected static void photosInAlbum(int... colors) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            new File(dir, "photo" + i + ".png").setLastModified(1_000_000L * (colors.length - i));
        }
    }
}
