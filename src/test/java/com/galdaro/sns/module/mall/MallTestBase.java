package com.galdaro.sns.module.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MallApi;

/** The mall's orders and waiting for a text. */
public abstract class MallTestBase extends AppTestBase {

    protected static void waitForText(Activity a, int id, String text) {
        TestSupport.idleUntil(() -> text.equals(text(a, id)));
    }

    protected static JSONObject order(int id) {
        for (JSONObject o : MallApi.orders) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Taps the view as a finger does (a disabled view takes no tap) and runs the click that the tap posts, nothing after it. */
    protected static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** After the first page, pulls up for more with the network down, then again once it is back: the page that failed is shown. */
    protected void loadMoreAfterAFailure(Activity a, int listId, int firstPage, int rows) {
        View root = a.getWindow().getDecorView();
        waitForRows(root, listId, firstPage);
        loadMoreAfterAFailedOne(a);
        waitForRows(root, listId, rows);
    }
}
