/*
 * Opens EventMemberListActivity as staff for an event and checks point rewarding (search, pick,
 * reward) and the download of the member sheet. members() logs in before opening, so each test's
 * first call also sets the user.
 */
package com.galdaro.sns.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.activity.ui.EventMemberListActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;

public class EventMemberListTest extends EventTestBase {

    private EventMemberListActivity members(int id) {
        login(STAFF);
        return open(EventMemberListActivity.class, new Intent().putExtra("activityId", id));
    }

    /** Rewarding points: none picked is refused; a searched member is picked and rewarded once. */
    @Test
    public void searchPickAndReward() {
        EventMemberListActivity list = members(802);
        RecyclerView rv = waitForRows(list.getWindow().getDecorView(), 2);
        // After one tap the button reads 全选 and no member is picked, so the reward submit is
        // refused.
        click(list, R.id.all_btn);
        assertEquals("全选", text(list, R.id.all_btn));
        click(list, R.id.enroll_btn);
        waitForToast("请至少选择一位会员");

        // Searching for 张 narrows the same RecyclerView to one row, phone 13800000003.
        type(list, R.id.search_et, "张");
        click(list, R.id.right_tv);
        waitForRows(list.getWindow().getDecorView(), 1);
        assertEquals("13800000003", rowText(rv, 0, R.id.phone_tv));
        rv.getChildAt(0).performClick();
        click(list, R.id.enroll_btn);
        waitForToast("积分发放成功");
        assertTrue(list.isFinishing());
        // The join at index 1 is marked isGive "1", and one points record is linked to event "802"
        // for user 3.
        assertEquals("1", event(802).joins.get(1).isGive);
        assertEquals("802", backend.db.points.get(0).linkId);
        assertEquals(3, backend.db.points.get(0).userId);
    }

    /** The member sheet downloads as an .xlsx file and opens in a chooser. */
    @Test
    public void downloadMemberSheet() throws Exception {
        // External storage is mounted so the sheet can be written under the app's external files
        // directory.
        mountExternalStorage();
        EventMemberListActivity list = members(801);
        waitForRows(list.getWindow().getDecorView(), 1);
        click(list, R.id.title_right_iv);
        waitForToast("名单下载中,请稍后");
        Intent chooser = waitForStart(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String name = view.getData().getLastPathSegment();
        assertTrue(name.startsWith("activity_member_") && name.endsWith(".xlsx"));
        // The chooser's file is looked up under sns/file in the external files directory, by the
        // name from the intent's data.
        File sheet = new File(list.getExternalFilesDir(null), "sns/file/" + name);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(sheet)) {
            assertEquals(2, in.read(head));
        }
        // An .xlsx file is a zip container, and zip files begin with the bytes "PK".
        assertEquals("PK", new String(head));
    }
}
