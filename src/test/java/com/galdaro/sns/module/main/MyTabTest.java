/*
 * Checks the main screen's "my" tab for three kinds of user: logged out, store staff and member.
 * Which entries show, their labels and the screen each one opens all depend on who is logged in.
 * openMyTab stores the main activity in a field, and opened reads started activities from that
 * field, so openMyTab must run first in each test.
 */
package com.galdaro.sns.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.ui.MemberListActivity;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.main.ui.MainActivity;
import com.galdaro.sns.module.mall.ui.OrderListActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyTabTest extends MainAreaTest {
    private MainActivity main;

    /**
     * Switches to the tab and returns the fragment's view, which the assertions search.
     */
    private View openMyTab() {
        main = open(MainActivity.class, new Intent());
        click(main, R.id.my_rb);
        return main.getSupportFragmentManager().findFragmentByTag("myFragment").getView();
    }

    /**
     * Taps the view and returns the class name of the screen that the tap starts, waiting for it
     * to be started.
     */
    private String opened(View my, int id) {
        my.findViewById(id).performClick();
        return waitForStart(main).getComponent().getClassName();
    }

    @Test
    public void loggedOutHeaderAndEntriesAskForLogin() {
        View my = openMyTab();
        assertEquals("点击登录", text(my, R.id.userName_tv));
        assertEquals("0", text(my, R.id.myPoints_tv));
        // Logged out, the scan icon is INVISIBLE and keeps its space, whereas for a member it is
        // GONE.
        assertEquals(View.INVISIBLE, my.findViewById(R.id.scan_iv).getVisibility());

        assertEquals(LoginActivity.class.getName(), opened(my, R.id.myPoints_ll));
        // The points entry sends a logged-out user to the login screen and names the reason in a
        // toast.
        assertEquals(main.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeUserSeesStoreManagementAndScansAnOrderCode() {
        login(STAFF);
        View my = openMyTab();
        assertEquals("王店长", text(my, R.id.userName_tv));
        // Staff get the store management card and the live data and stock entries, and not the
        // member order card.
        assertTrue(visible(my, R.id.storeManager_cv));
        assertFalse(visible(my, R.id.myOrder_cv));
        assertFalse(visible(my, R.id.memberManager_cv));
        assertTrue(visible(my, R.id.liveData_rl));
        assertTrue(visible(my, R.id.stock_cv));
        assertEquals("积分提醒", text(my, R.id.myPoints));
        assertEquals("操作记录", text(my, R.id.pointsRecord_tv));
        assertEquals(MemberListActivity.class.getName(), opened(my, R.id.memberManager_rl));

        // Camera and storage are granted first, so the scan tap opens the capture screen.
        grantCameraAndStorage();
        my.findViewById(R.id.scan_iv).performClick();
        Intent scan = waitForStart(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        long now = System.currentTimeMillis() / 1000;
        // The scan result holds three semicolon-separated fields. The second field, 7, becomes the
        // order id, and the third is the current time in seconds.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", "0;7;" + now));
        Intent detail = waitForStart(main);
        assertEquals(StoreOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("order_id", 0));
    }

    @Test
    public void memberSeesPointsAndOrdersButNoStoreEntries() {
        login(MEMBER);
        View my = openMyTab();
        assertEquals("李会员", text(my, R.id.userName_tv));
        assertEquals("500", text(my, R.id.myPoints_tv));
        assertEquals("积分记录", text(my, R.id.pointsRecord_tv));
        assertTrue(visible(my, R.id.myOrder_cv));
        assertFalse(visible(my, R.id.storeManager_cv));
        assertEquals(View.GONE, my.findViewById(R.id.scan_iv).getVisibility());

        my.findViewById(R.id.shopOrder_rl).performClick();
        // A member tapping the store order entry is stopped with a toast, and no screen opens.
        assertEquals(main.getString(R.string.only_store), ShadowToast.getTextOfLatestToast());
        my.findViewById(R.id.myOrders_rl).performClick();
        Intent orders = waitForStart(main);
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // My orders opens the order list on its first tab, position 0.
        assertEquals(0, orders.getIntExtra("fragment_position", -1));
    }
}
