/*
 * Sends explicit broadcasts to the app's JPushMsgReceiver, each carrying a JSON extras string,
 * then checks the effects. A refresh message reloads the logged-in user. Opening a notification
 * starts the screen named by the JSON "type", with the JSON "id" passed as an int extra. Logging
 * in reports the registration id to the backend and stores an alias. deliver and opened form the
 * shared path, and opened also requires the NEW_TASK flag on every start it takes.
 */
package com.galdaro.sns.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;
import com.galdaro.sns.module.main.ui.LaunchActivity;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/** Push messages delivered as the push service does: a broadcast to the app's receiver. */
public class PushTest extends AppTestBase {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric's Application, whose shadow records started activities.
        app = RuntimeEnvironment.getApplication();
        // Each test begins with no logged-in user, so a push-opened event falls back to the launch
        // screen until the test logs in.
        clearLoggedInUser();
    }

    /**
     * setClassName makes the intent explicit to the receiver class, so it is delivered without
     * matching an intent filter; the JSON goes under EXTRA_EXTRA.
     */
    private void deliver(String action, String extras) {
        app.sendBroadcast(new Intent(action).setClassName(app, JPushMsgReceiver.class.getName())
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, extras));
    }

    /**
     * Waits until a start is recorded, then removes it from the queue, so a second call in the
     * same test sees only its own start.
     */
    private Intent opened(String extras) {
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, extras);
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // every push-opened screen must carry it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    /**
     * Reads the alias saved in these private preferences; returns null when none was set.
     */
    private String alias() {
        return app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void loginSetsTheAliasAndTheDeviceIsReported() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username_et)).setText("13800000002");
        ((TextView) login.findViewById(R.id.password_et)).setText("123456");
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        // The agreement box is checked first so the login click goes through rather than being
        // stopped.
        login.findViewById(R.id.login_btn).performClick();

        // This phone number logs in as user id 2: the device map gains key 2 holding the
        // registration id, and the alias becomes "kx_" followed by that id.
        TestSupport.idleUntil(() -> backend.db.devices.get(2) != null);
        assertEquals(JPushInterface.getRegistrationID(app), backend.db.devices.get(2));
        assertEquals("kx_2", alias());
    }

    @Test
    public void refreshNotificationReloadsTheUser() {
        login(MEMBER);
        // The backend value changes only after login, so 800 can reach the app's cached user only
        // through the reload that the refresh push triggers.
        backend.db.user(2).integral = new BigDecimal(800);
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"refresh\",\"id\":\"userInfo\"}");
        TestSupport.idleUntil(() -> MyApplication.getInstance().getUserInfo().getIntegral().intValue() == 800);
    }

    @Test
    public void eventNotificationOpensTheEventOrAsksToLogIn() {
        // While logged out, a storeActivity push opens LaunchActivity and shows a toast asking the
        // user to log in. After login(MEMBER) the same payload opens EventDetailActivity, with the
        // string id "5" turned into the int extra activityId 5.
        Intent launch = opened("{\"type\":\"storeActivity\",\"id\":\"5\"}");
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());

        login(MEMBER);
        Intent event = opened("{\"type\":\"storeActivity\",\"id\":\"5\"}");
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(5, event.getIntExtra("activityId", 0));
    }

    @Test
    public void orderNotificationOpensTheStoreOrderWithoutVerifyButton() {
        login(STAFF);
        // For staff, a storeOrder push opens the order detail with order_id 9 and hide_verify_btn
        // set to true.
        Intent order = opened("{\"type\":\"storeOrder\",\"id\":\"9\"}");
        assertEquals(StoreOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9, order.getIntExtra("order_id", 0));
        assertTrue(order.getBooleanExtra("hide_verify_btn", false));
    }

    @Test
    public void memberCheckNotificationOpensTheMemberToApprove() {
        login(STAFF);
        // A userCheck push opens the approval screen for memberId 4.
        Intent approve = opened("{\"type\":\"userCheck\",\"id\":\"4\"}");
        assertEquals(ApproveMemberActivity.class.getName(), approve.getComponent().getClassName());
        assertEquals(4, approve.getIntExtra("memberId", 0));
    }
}
