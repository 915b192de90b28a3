/*
 * Checks the staff screen of point change requests: its tabs, a refused record's detail, and the
 * three-step dialog that requests a deduction for a member. The steps are separate layouts in one
 * dialog, found by id and used in order: pick a member, pick one of their point records, then
 * enter an amount and a reason. Setup waits for the two seeded records, which later row counts
 * build on.
 */
package com.galdaro.sns.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.module.point.ui.PointModifyRecordDetailActivity;
import com.galdaro.sns.module.point.ui.PointModifyRecordListActivity;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PointModifyTest extends AppTestBase {
    private PointModifyRecordListActivity list;
    private View root;

    /**
     * Runs before each test, leaving list and root on the loaded list of 2 rows.
     */
    @Before
    public void openRecords() {
        login(STAFF);
        list = open(PointModifyRecordListActivity.class, new Intent());
        root = list.getWindow().getDecorView();
        waitForRows(root, R.id.listView_rv, 2);
    }

    /** The 修改 tab lists the refused deduction; its detail shows the refusal and its reason. */
    @Test
    public void deductionTabOpensARefusedRecord() {
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 2 (修改) holds the single refused -20 deduction.
        tabs.getTabAt(2).view.performClick();
        RecyclerView rv = waitForRows(root, R.id.listView_rv, 1);
        assertEquals("-20积分", rowText(rv, 0, R.id.num_tv));
        rv.getChildAt(0).performClick();

        PointModifyRecordDetailActivity d = open(PointModifyRecordDetailActivity.class, nextStarted(list));
        View v = d.getWindow().getDecorView();
        assertEquals("-20积分", text(v, R.id.num_tv));
        assertEquals("已拒绝", text(v, R.id.status_tv));
        assertEquals("扣减信息", text(v, R.id.pmInfo_tv));
        // For this refused record, the reason row is shown and holds the refusal text.
        assertEquals(View.VISIBLE, d.findViewById(R.id.refuseReason_ll).getVisibility());
        assertEquals("签到记录无误", text(v, R.id.refuseReason_tv));
    }

    /** Step 2: a load-more of the member's records that fails on the network is asked for again by the next one. */
    @Test
    public void failedRecordLoadMoreIsAskedForAgain() {
        for (int i = 0; i < 20; i++) {
            // Twenty 10-point sign-in records are added to the member; with their 4 existing ones
            // that makes 24, so the first page of 20 leaves 4 for load-more.
            backend.db.addPoints(backend.db.userByPhone(MEMBER), BigDecimal.TEN, 3, "签到", "每日签到");
        }
        Dialog dialog = openDeductionDialog();
        View step1 = dialog.findViewById(R.id.step_1_ll);
        // Step 1 lists 3 members; the first is the member picked.
        waitForRows(step1, R.id.listView_rv, 3).getChildAt(0).performClick();
        click(step1, R.id.go2Step2_btn);
        View step2 = dialog.findViewById(R.id.step_2_ll);
        waitForRows(step2, R.id.listView_rv, 20);
        // Only step 2's record list is made to fail and then load again.
        loadMoreAfterAFailedOne(step2);
        waitForRows(step2, R.id.listView_rv, 24);
    }

    /** Three steps: no member picked is refused; a member, one of their records, an amount (empty or "." refused) and a reason. */
    @Test
    public void deductionRequestGoesThroughThreeSteps() {
        Dialog dialog = openDeductionDialog();
        View step1 = dialog.findViewById(R.id.step_1_ll);
        RecyclerView members = waitForRows(step1, R.id.listView_rv, 3);
        // Going on without picking a member is refused.
        click(step1, R.id.go2Step2_btn);
        waitForToast("请选择会员");

        members.getChildAt(0).performClick();
        click(step1, R.id.go2Step2_btn);
        View step2 = dialog.findViewById(R.id.step_2_ll);
        assertEquals(View.VISIBLE, step2.getVisibility());
        // The member has 4 records, with 签到 first.
        RecyclerView records = waitForRows(step2, R.id.listView_rv, 4);
        assertEquals("签到", rowText(records, 0, R.id.title_tv));
        records.getChildAt(0).performClick();
        click(step2, R.id.go2Step3_btn);

        View step3 = dialog.findViewById(R.id.step_3_ll);
        click(step3, R.id.submit_btn);
        waitForToast("积分数量不能为空");
        ((EditText) step3.findViewById(R.id.num_et)).setText(".");
        ((EditText) step3.findViewById(R.id.reason_et)).setText("重复签到");
        // A lone "." is not empty but is still not a valid number, so this second check is
        // reached.
        click(step3, R.id.submit_btn);
        waitForToast("请输入正确的积分数量");
        ((EditText) step3.findViewById(R.id.num_et)).setText("5");
        click(step3, R.id.submit_btn);
        // On success the dialog closes, and the list reloads with the new request first, pending
        // and shown as -5.
        waitForToast("积分修改提交审核成功");
        assertFalse(dialog.isShowing());

        RecyclerView rv = waitForRows(root, R.id.listView_rv, 3);
        assertEquals("-5积分", rowText(rv, 0, R.id.num_tv));
        assertEquals("待审核", rowText(rv, 0, R.id.status_tv));
        assertEquals("李会员", rowText(rv, 0, R.id.userRealName_tv));
    }

    /** The three-step dialog that the title's button opens. */
    private Dialog openDeductionDialog() {
        // Searches every shown dialog for the one holding step_1_ll; the last match wins, and the
        // result is null if none holds it.
        click(list, R.id.title_right_tv);
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.step_1_ll) != null) dialog = shown;
        }
        return dialog;
    }
}
