/*
 * Shows a LoadingDialog and waits until its spinner ImageView holds a drawable as wide as the
 * loading drawable, then dismisses it. It then builds a second dialog, forces garbage collection
 * before calling show(), and checks that the second dialog is showing.
 */
package com.galdaro.sns.common.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

/** The loading indicator shown while a request runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest {

    /** Once the spinner picture is loaded, a later dialog shows even if memory is collected between building and showing it. */
    @Test
    public void laterDialogShowsAfterACollectionBeforeShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog first = new LoadingDialog(activity);
        first.show();
        ImageView spinner = ShadowDialog.getLatestDialog().findViewById(R.id.loading_iv);
        // The intrinsic width read straight from resources is the target; idleUntil keeps the
        // looper running until the spinner's drawable reports the same width, which marks the
        // picture as loaded.
        int loadedWidth = activity.getDrawable(R.drawable.loading).getIntrinsicWidth();
        TestSupport.idleUntil(() -> spinner.getDrawable().getIntrinsicWidth() == loadedWidth);
        first.dismiss();

        LoadingDialog later = new LoadingDialog(activity);
        // A fresh object reachable only through a weak reference serves as a probe: once it is
        // cleared, at least one collection has run. Up to 20 gc requests are made, stopping early
        // when the probe clears.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        for (int i = 0; i < 20 && probe.get() != null; i++) {
            System.gc();
        }
        // The collection falls between construction and show(), which is the window this test
        // exercises.
        later.show();

        assertTrue(later.isShowing());
    }
}
