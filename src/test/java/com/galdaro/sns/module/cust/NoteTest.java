/*
 * Checks a member's store notes: the month filter, deleting, adding and editing, and paging after
 * a failed load. Member 2 starts with three notes, one of them in the month 45 days back. Backend
 * state is checked by fetching the note list for uid 2, optionally filtered by type.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;
import com.galdaro.sns.module.cust.ui.NoteAddActivity;
import com.galdaro.sns.module.cust.ui.NoteListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoteTest extends CustTestBase {

    /** The month filter shows that month's notes only; a note is deleted from the row's menu. */
    @Test
    public void filterByMonthAndDelete() {
        NoteListActivity screen = open(NoteListActivity.class, new Intent().putExtra("memberId", 2));
        waitForRows(screen, 3);

        // The year is read from characters 0–3 of this date string and the month from characters
        // 5–6, so daysAgo must keep that layout.
        String old = Db.daysAgo(45);
        click(screen, R.id.title_right_tv);
        // The month picker is the latest dialog. Its NumberPickers are found by the tags year and
        // month, and button1 is its positive button.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(Integer.parseInt(old.substring(0, 4)));
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(Integer.parseInt(old.substring(5, 7)));
        picker.findViewById(android.R.id.button1).performClick();
        RecyclerView rv = waitForRows(screen, 1);
        assertEquals("参加品鉴会", rowText(rv, 0, R.id.remark_tv));
        assertEquals("到店参会", rowText(rv, 0, R.id.type_tv));

        rv.getChildAt(0).performClick();
        // Item 1 of the row menu deletes the note.
        pickDialogItem(1);
        waitForToastShown("删除到店笔记成功");
        TestSupport.idleUntil(() -> visible(screen, R.id.empty_iv));
        assertEquals(0, rv.getChildCount());
        // The backend keeps the other two of member 2's three notes.
        assertEquals(2, ((JSONArray) get("/api/store/user-note/list?uid=2&pageNo=1&pageSize=20")).size());
    }

    /** A note needs a type; it is added, then an existing note is edited. */
    @Test
    public void addNeedsTypeThenEdit() {
        NoteAddActivity add = open(NoteAddActivity.class, new Intent().putExtra("memberId", 2));
        ((EditText) add.findViewById(R.id.remark_et)).setText("买了两盒茶叶");
        // The counter shows the remark's length against a limit of 300: the six characters of
        // 买了两盒茶叶 give 6/300.
        assertEquals("6/300", ((TextView) add.findViewById(R.id.textSize_tv)).getText().toString());
        click(add, R.id.submit_btn);
        waitForToastShown("记录类型不能为空");
        click(add, R.id.noteType_tv);
        // Dialog item 1 is saved as type 2, and item 3 in the edit below becomes type 4. The
        // stored type is the item index plus one.
        pickDialogItem(1);
        click(add, R.id.submit_btn);
        waitForToastShown("新增笔记成功");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONArray notes = (JSONArray) get("/api/store/user-note/list?uid=2&pageNo=1&pageSize=20");
        assertEquals(4, notes.size());
        // The list returns the new note at index 0, ahead of the three seeded ones.
        assertEquals(2, notes.getJSONObject(0).getIntValue("type"));
        assertEquals("买了两盒茶叶", notes.getJSONObject(0).getString("remark"));

        // The backend's JSON is converted to SignInCalendarBean, the type the edit screen reads
        // from MemberNote.
        SignInCalendarBean note = notes.getJSONObject(1).toJavaObject(SignInCalendarBean.class);
        NoteAddActivity edit = open(NoteAddActivity.class, new Intent().putExtra("edit", true).putExtra("MemberNote", note));
        assertEquals("到店体验", ((TextView) edit.findViewById(R.id.noteType_tv)).getText().toString());
        click(edit, R.id.noteType_tv);
        pickDialogItem(3);
        click(edit, R.id.submit_btn);
        waitForToastShown("修改笔记成功");
        assertEquals(1, ((JSONArray) get("/api/store/user-note/list?uid=2&pageNo=1&pageSize=20&type=4")).size());
    }

    /** A load-more that failed on the network stops its spinner, and the next pull-up is taken. */
    @Test
    public void loadMoreAfterNetworkError() {
        NoteListActivity screen = open(NoteListActivity.class, new Intent().putExtra("memberId", 2));
        waitForRows(screen, 3);
        loadMoreAfterAFailedOne(screen);
        // With only three notes there is no second page, so the retried load-more ends with the
        // no-more-data toast.
        waitForToastShown("没有更多数据");
    }
}
