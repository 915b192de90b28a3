/*
 * Fills EventAddActivity and EventEditActivity as staff, using the custom time picker, the
 * member-group picker activity and the photo album, then checks what ends up in EventApi.events.
 * Child screens are opened by hand from the intent the form started, and their result is fed back
 * with receiveResult. Each round trip is therefore: click, waitForStart, open the child, act in
 * it, then deliver its result. confirmGroupsWithListDown covers a picker that returns after its
 * list failed to load.
 */
package com.galdaro.sns.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.EventApi;
import com.galdaro.sns.module.activity.ui.EventAddActivity;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.activity.ui.EventEditActivity;
import com.galdaro.sns.module.cust.ui.MemberGroupListSelectActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import unnamed.ImageItem;

public class EventFormTest extends EventTestBase {
    /**
     * Using the next calendar year keeps the picked times in the future whatever day the test
     * runs: a run in year N picks N+1-06-15.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** Picks YEAR-06-15 hour:00 in the time picker the field opens. */
    private static void pickTime(Activity a, int field, int hour) {
        // The picker's NumberPickers are found by tag in the dialog's decor view and given raw
        // values. button1, the positive button, commits the choice.
        click(a, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] values = {YEAR, 6, 15, hour, 0};
        String[] tags = {"year", "month", "day", "hour", "minute"};
        for (int i = 0; i < tags.length; i++) {
            ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag(tags[i])).setValue(values[i]);
        }
        picker.findViewById(android.R.id.button1).performClick();
    }

    /** A store user creates an event for one member group with a photo; an empty title is refused first. */
    @Test
    public void createEventWithGroupAndPhoto() throws Exception {
        login(STAFF);
        EventAddActivity add = open(EventAddActivity.class, new Intent());
        // Submitting the empty form is refused on the title first.
        click(add, R.id.submit_btn);
        waitForToast("请输入活动名称");

        type(add, R.id.title_et, "读书会");
        pickTime(add, R.id.startTime_et, 14);
        pickTime(add, R.id.endTime_et, 16);
        // The field shows the time without seconds, while the stored times carry seconds; that is
        // why the later checks match the prefix up to and including the colon.
        assertEquals(YEAR + "-06-15 14:00", text(add, R.id.startTime_et));
        type(add, R.id.hostess_et, "周老师");
        type(add, R.id.address_et, "二楼书吧");
        type(add, R.id.intro_et, "共读一本书");
        // The counter shows the intro length over 256: "共读一本书" is 5 characters.
        assertEquals("5/256", text(add, R.id.textSize_tv));

        click(add, R.id.userGroupIds_et);
        Intent pick = waitForStart(add);
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class, pick);
        // The picker lists 3 groups. The second row shows as VIP会员 in the form and is stored as
        // group id "12".
        RecyclerView rv = waitForRows(picker.getWindow().getDecorView(), 3);
        rv.getChildAt(1).performClick();
        click(picker, R.id.sure_btn);
        // The picker's own result intent is handed to the form as if the system had returned it.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("VIP会员", text(add, R.id.userGroupIds_et));

        // A 64x48 PNG named photo0.png, written into the app's external Pictures directory, is the
        // file the album is expected to list first.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo0.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = add.findViewById(R.id.gridView);
        // getView builds a fresh view for grid cell 0, and clicking its picture_iv starts the
        // album.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picture_iv).performClick();
        Intent request = waitForStart(add);
        EasyPhotosActivity album = open(EasyPhotosActivity.class, request);
        ListView photos = album.findViewById(android.R.id.list);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        album.findViewById(android.R.id.button1).performClick();
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // imagePaths fills only after the returned photo is handled, so the test waits for it
        // rather than asserting at once.
        TestSupport.idleUntil(() -> add.imagePaths.size() == 1);

        click(add, R.id.submit_btn);
        waitForToast("创建活动成功");
        assertTrue(add.isFinishing());
        // The newest event is the last entry in the list.
        EventApi.Event e = EventApi.events.get(EventApi.events.size() - 1);
        assertEquals("读书会", e.title);
        assertTrue(e.startTime.startsWith(YEAR + "-06-15 14:00:"));
        assertTrue(e.endTime.startsWith(YEAR + "-06-15 16:00:"));
        assertEquals("12", e.userGroupIds);
        assertEquals(add.imagePaths.get(0), e.images);
        // With one photo, images holds that single path and logo is the same string.
        assertEquals(e.images, e.logo);
        // A newly created event is stored with isCheck 0.
        assertEquals(0, e.isCheck);
    }

    /** The store edits an event from its detail: the server images come back in the grid; an emptied title is refused. */
    @Test
    public void editEventKeepsServerImages() {
        login(STAFF);
        EventDetailActivity detail = detail(801);
        click(detail, R.id.more_iv);
        // Item 0 of the detail's more menu starts the edit screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = waitForStart(detail);
        EventEditActivity edit = open(EventEditActivity.class, intent);
        assertEquals("茶艺品鉴会", text(edit, R.id.title_et));
        GridView grid = edit.findViewById(R.id.gridView);
        String[] images = event(801).images.split(",");
        // The grid's count and item 1's URL are checked against the stored comma-separated list,
        // which shows the edit screen loaded the server images as ImageItems.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(images[1], ((ImageItem) grid.getAdapter().getItem(1)).getUrl());

        // A title of a single space is refused just like an empty one.
        type(edit, R.id.title_et, " ");
        click(edit, R.id.submit_btn);
        waitForToast("请输入活动名称");
        type(edit, R.id.title_et, "春茶品鉴会");
        click(edit, R.id.submit_btn);
        waitForToast("修改活动成功");
        // RESULT_OK is what the detail receives below; feeding it back makes the detail show the
        // new name.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        EventApi.Event e = event(801);
        assertEquals("春茶品鉴会", e.title);
        // Editing the title leaves the stored image list unchanged, and isCheck is 0 afterwards.
        assertEquals(String.join(",", images), e.images);
        assertEquals(0, e.isCheck);

        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> "春茶品鉴会".equals(text(detail, R.id.name_tv)));
    }

    /** Opens the form's group picker with the network down and confirms it: its list fails, so it returns no group. */
    private void confirmGroupsWithListDown(Activity form) {
        // The network goes down before the click, so the picker's list request fails. The toast is
        // reset before opening the picker so the wait matches the picker's own error. The network
        // comes back afterwards so the form's submit can succeed.
        networkDown();
        click(form, R.id.userGroupIds_et);
        Intent pick = waitForStart(form);
        ShadowToast.reset();
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class, pick);
        waitForToast("服务器异常");
        click(picker, R.id.sure_btn);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        networkUp();
    }

    /** A picker that returns no group clears the groups chosen on the new event, and those of an event being edited. */
    @Test
    public void groupPickerThatFailedToLoad() {
        login(STAFF);
        EventAddActivity add = open(EventAddActivity.class, new Intent());
        click(add, R.id.userGroupIds_et);
        Intent pick = waitForStart(add);
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class, pick);
        // A real group is chosen first, so the later empty result has something to clear.
        waitForRows(picker.getWindow().getDecorView(), 3).getChildAt(1).performClick();
        click(picker, R.id.sure_btn);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        confirmGroupsWithListDown(add);
        assertEquals("", text(add, R.id.userGroupIds_et));

        // Event 805 starts with group 老会员. After the empty picker result the field is empty, and
        // submitting stores "" as userGroupIds.
        EventDetailActivity detail = detail(805);
        click(detail, R.id.more_iv);
        pickDialogItem(0);
        EventEditActivity edit = open(EventEditActivity.class, waitForStart(detail));
        assertEquals("老会员", text(edit, R.id.userGroupIds_et));
        confirmGroupsWithListDown(edit);
        assertEquals("", text(edit, R.id.userGroupIds_et));
        click(edit, R.id.submit_btn);
        waitForToast("修改活动成功");
        assertEquals("", event(805).userGroupIds);
    }
}
