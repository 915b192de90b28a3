/*
 * Calls RemoteCallUtil.postWithoutView against the test backend and records whichever TaskCallback
 * method fires into done, so each test can wait on it and then inspect it. A success stores two
 * entries, path and body, and an error stores three: path, code and message. That is why a length
 * of 3 proves the error path ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The one HTTP client against the stand-in backend: reply, error code, stale login. */
public class RemoteCallUtilTest extends AppTestBase {

    private Activity activity;
    private String[] done;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        done = null;
    }

    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onTaskComplete(String path, String body) {
            done = new String[]{path, body};
        }

        @Override
        public void onTaskError(String path, int code, String msg) {
            done = new String[]{path, String.valueOf(code), msg};
        }
    };

    @Test
    public void errorCodeReachesOnTaskErrorAndIsShown() {
        RequestParams params = new RequestParams();
        params.put("username", "13800000002");
        params.put("password", "wrong");
        // The backend answers a wrong password for this number with code 500 and the message 密码错误.
        RemoteCallUtil.postWithoutView(activity, "/api/public/appuser/login", params.build(), callback);
        TestSupport.idleUntil(() -> done != null);

        assertEquals(3, done.length);
        assertEquals("500", done[1]);
        assertEquals("密码错误", done[2]);
        // Besides reaching onTaskError, the message also goes out as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleLoginLogsOutAndOpensLogin() {
        login(MEMBER);
        // Replacing the saved token with one the backend does not recognise makes the next
        // authenticated call come back with 4001.
        CareModeUtil.saveToken("stale");
        RemoteCallUtil.postWithoutView(activity, "/api/appuser/info", "", callback);
        TestSupport.idleUntil(() -> done != null);

        assertEquals("4001", done[1]);
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals("", CareModeUtil.getToken());
        // shadowOf(activity) sees the relaunch, so the login screen is started from the Activity
        // that was passed to postWithoutView.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("needLogin", false));
    }
}
