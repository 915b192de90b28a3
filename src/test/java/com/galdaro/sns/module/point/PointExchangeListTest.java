/*
 * Checks the staff member's list of point gift codes and its add, edit, detail and delete screens
 * against the test backend. Setup logs in as staff and waits for the two seeded codes. Each screen
 * started from another is opened from the intent it started, and every change is confirmed by the
 * list reloading to the expected row count.
 */
package com.galdaro.sns.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.point.bean.PointExchangeBean;
import com.galdaro.sns.module.point.ui.PointExchangeAddActivity;
import com.galdaro.sns.module.point.ui.PointExchangeDetailActivity;
import com.galdaro.sns.module.point.ui.PointExchangeListActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;

public class PointExchangeListTest extends AppTestBase {
    private PointExchangeListActivity list;
    private View root;

    /**
     * Runs before each test, so each test starts on the loaded list of 2 rows held in list and
     * root.
     */
    @Before
    public void openList() {
        login(STAFF);
        list = open(PointExchangeListActivity.class, new Intent());
        root = list.getWindow().getDecorView();
        waitForRows(root, R.id.listView_rv, 2);
    }

    /** Tabs by state; a new code (after an empty amount is refused) opens its detail and joins the list. */
    @Test
    public void tabsByStateAndCreateReloadsTheList() {
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 1 lists only used codes: the single code QW34ER.
        tabs.getTabAt(1).view.performClick();
        RecyclerView rv = waitForRows(root, R.id.listView_rv, 1);
        assertEquals("QW34ER", rowText(rv, 0, R.id.code_tv));
        assertEquals("已使用", rowText(rv, 0, R.id.isUse_tv));
        tabs.getTabAt(0).view.performClick();
        waitForRows(root, R.id.listView_rv, 2);

        click(list, R.id.title_right_tv);
        PointExchangeAddActivity add = open(PointExchangeAddActivity.class, nextStarted(list));
        assertEquals("创建赠送码", text(add.getWindow().getDecorView(), R.id.title_tv));
        // Submitting with no amount is refused.
        click(add, R.id.submit_btn);
        waitForToast("请输入积分数量");

        ((EditText) add.findViewById(R.id.num_et)).setText("30");
        ((EditText) add.findViewById(R.id.remark_et)).setText("周年礼");
        click(add, R.id.submit_btn);
        // The list reloads to 3 rows with the new code at position 0.
        rv = waitForRows(root, R.id.listView_rv, 3);
        assertEquals("30积分", rowText(rv, 0, R.id.num_tv));
        assertTrue(add.isFinishing());
        // The add screen finishes and starts the detail with the created bean under PointExchange;
        // its code has 6 characters and matches the first row.
        PointExchangeBean made = (PointExchangeBean) nextStarted(add).getSerializableExtra("PointExchange");
        assertEquals(6, made.getCode().length());
        assertEquals(made.getCode(), rowText(rv, 0, R.id.code_tv));
    }

    /** A row opens its detail with the QR; editing changes the points; deleting closes it and the list reloads. */
    @Test
    public void detailShowsQrEditsAndDeletes() {
        // rows is final so that the lambda below can read it; the reloads update this same view.
        final RecyclerView rows = list.findViewById(R.id.listView_rv);
        // Row 0 is the unused code AB12CD, worth 50.
        rows.getChildAt(0).performClick();
        PointExchangeDetailActivity detail = open(PointExchangeDetailActivity.class, nextStarted(list));
        View d = detail.getWindow().getDecorView();
        assertEquals("AB12CD", text(d, R.id.code_tv));
        assertEquals("50积分", text(d, R.id.num_tv));
        assertEquals("未使用", text(d, R.id.isUse_tv));
        assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap());

        // In the more menu, item 0 edits and item 1 deletes.
        click(detail, R.id.more_iv);
        pickDialogItem(0);
        PointExchangeAddActivity edit = open(PointExchangeAddActivity.class, nextStarted(detail));
        assertEquals("修改赠送码", text(edit.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("50", ((EditText) edit.findViewById(R.id.num_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.num_et)).setText("80");
        click(edit, R.id.submit_btn);
        // After the edit the list still has 2 rows, and row 0 now shows 80.
        TestSupport.idleUntil(() -> rows.getChildCount() == 2 && "80积分".equals(rowText(rows, 0, R.id.num_tv)));

        // Saving the edit starts a fresh detail, opened here from that intent.
        detail = open(PointExchangeDetailActivity.class, nextStarted(edit));
        assertEquals("80积分", text(detail.getWindow().getDecorView(), R.id.num_tv));
        click(detail, R.id.more_iv);
        pickDialogItem(1);
        waitForToast("删除积分赠送码成功");
        assertTrue(detail.isFinishing());
        // After the delete, only the used code is left.
        waitForRows(root, R.id.listView_rv, 1);
        assertEquals("QW34ER", rowText(rows, 0, R.id.code_tv));
    }
}
