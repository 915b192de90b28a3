package com.galdaro.sns.module.my;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.StubBackend;
import com.google.zxing.activity.CaptureActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The verified member 13800000002 (李会员, store 168, 500 points) logged in on a fresh backend; camera and storage allowed, storage mounted. */
@RunWith(RobolectricTestRunner.class)
public abstract class MyTestBase {
    protected static final String PHONE = "13800000002";
    protected StubBackend backend;

    @Before
    public void logIn() {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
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
