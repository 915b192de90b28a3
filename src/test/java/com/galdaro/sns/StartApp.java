/*
 * Drives the app's real launch path under Robolectric. It starts from the manifest's launcher
 * intent and, on each screen, taps the consent and enter buttons when they are present.
 * Robolectric records started activities instead of launching them, so each recorded intent is
 * built into the next activity here. Every screen is saved as a PNG numbered in the order it was
 * reached. The loop stops at MainActivity, which is captured after a short settle time. The stub
 * backend is stopped in finally even when a step fails.
 */
package com.galdaro.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.main.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=StartApp): the stand-in backend, then the Application and the
 * launcher activity from the manifest as the phone opens them; the user agrees to the terms and enters
 * through the guide on a first start, and each screen reached is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(intent);
            int n = 1;
            // If a screen starts nothing, the wait below fails the test after about 10 s rather
            // than looping forever.
            while (!(screen instanceof MainActivity)) {
                save(screen, n++);
                View agree = screen.findViewById(R.id.agree_yes_tv);
                // isShown is true only if the view and all its ancestors are visible, so a hidden
                // consent panel is not clicked.
                if (agree != null && agree.isShown()) {
                    agree.performClick();
                }
                View enter = screen.findViewById(R.id.enter_btn);
                if (enter != null) {
                    enter.performClick();
                }
                // screen is reassigned, so the lambda captures this effectively final copy.
                Activity from = screen;
                TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
                screen = open(shadowOf(from).getNextStartedActivity());
            }
            // The looper keeps idling for 1.5 s of wall time so the main screen's replies from the
            // stub backend can arrive before the last capture.
            long end = System.currentTimeMillis() + 1500;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
            save(screen, n);
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is taken from the intent's explicit component name.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void save(Activity screen, int n) throws IOException {
        View decor = screen.getWindow().getDecorView();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        // The decor is measured and laid out at the display size so it has real bounds before
        // drawing. Native graphics mode makes the draw produce actual pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The number prefix keeps the files in visiting order, for example "2-" followed by the
        // activity's simple name and ".png".
        File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + screen.getClass().getSimpleName() + " -> " + file);
    }
}
