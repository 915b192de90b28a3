package com.galdaro.sns;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.backend.StubBackend;
import com.galdaro.sns.module.main.bean.UserBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CareModeUtil;
import unnamed.JsonParser;

/** A fresh stand-in backend per test (store 168: staff 13800000001, member 13800000002) and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MEMBER = "13800000002", STAFF = "13800000001";
    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = StubBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The screens of a test are never destroyed: take them off the app's bus, so that a later test's events reach none of them. */
    @After
    public void unregisterScreens() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object screen : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(screen);
        }
    }

    /** Makes the app's next requests fail as with the network down (a closed port), until {@link #networkUp()}. */
    protected static void networkDown() {
        System.setProperty("sns.baseUrl", "http://127.0.0.1:1");
    }

    protected void networkUp() {
        System.setProperty("sns.baseUrl", backend.url());
    }

    /** Pulls up to load more with the network down, waits until that has failed, then pulls up again with it back. */
    protected void loadMoreAfterAFailedOne(View root) {
        SmartRefreshLayout srl = root.findViewById(R.id.refreshLayout_srl);
        networkDown();
        srl.autoLoadMore();
        TestSupport.idleUntil(() -> srl.getState() == RefreshState.None);
        networkUp();
        srl.autoLoadMore();
    }

    protected void loadMoreAfterAFailedOne(Activity a) {
        loadMoreAfterAFailedOne(a.getWindow().getDecorView());
    }

    /** Logs the seeded user with this phone in as LoginActivity keeps a session: user, then token. */
    protected void login(String phone) {
        MyApplication.getInstance().setUserInfo(JsonParser.fromJson(JSON.toJSONString(backend.db.userByPhone(phone)), UserBean.class));
        CareModeUtil.saveToken(backend.db.tokenFor(phone));
    }

    /** Logs out as the app does (the bus's sticky login state included). */
    protected static void clearLoggedInUser() {
        MyApplication.getInstance().setUserInfo(null);
    }

    protected static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and idles the main looper once. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean visible(Activity a, int id) {
        return visible(a.getWindow().getDecorView(), id);
    }

    /** Waits until the latest toast shows this text. */
    protected static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the activity has opened, or null. */
    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the next screen the activity opens and returns its intent. */
    protected static Intent waitForStart(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return nextStarted(a);
    }

    /** Waits until the list shows that many rows. */
    protected static RecyclerView waitForRows(View root, int listId, int count) {
        RecyclerView rv = root.findViewById(listId);
        TestSupport.idleUntil(() -> rv.getChildCount() == count);
        return rv;
    }

    protected static RecyclerView waitForRows(View root, int count) {
        return waitForRows(root, R.id.listView_rv, count);
    }

    protected static RecyclerView waitForRows(Activity a, int count) {
        return waitForRows(a.getWindow().getDecorView(), count);
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        return text(rv.getChildAt(row), id);
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void pressDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idleUntil(() -> true);
    }

    protected static void confirmDialog() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks an item of the list dialog (bottom menu, option list) on screen. */
    protected static void pickDialogItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        TestSupport.idleUntil(() -> true);
    }
}
