/*
 * Exercises the member detail editor for member 2: loading, picking groups through a second
 * activity, the save prompt on back, and behaviour when the network fails. The picker is opened as
 * its own activity from the Intent the detail screen started. Its result Intent is handed back by
 * hand with receiveResult, which is how the detail screen's onActivityResult is reached here.
 * Saves are checked by reading the member back over HTTP with get.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.cust.ui.MemberDetailActivity;
import com.galdaro.sns.module.cust.ui.MemberGroupListSelectActivity;

import org.junit.Test;

public class MemberDetailTest extends CustTestBase {

    /** Edits the intro and adds a group through the picker; leaving asks first and saves on 确定. */
    @Test
    public void editAndSaveOnLeaving() {
        MemberDetailActivity detail = open(MemberDetailActivity.class, new Intent().putExtra("memberId", 2));
        EditText remark = detail.findViewById(R.id.remark_et);
        // The fields fill asynchronously, so the test idles until the remark shows member 2's
        // value before it reads any other field.
        TestSupport.idleUntil(() -> "李姐".equals(remark.getText().toString()));
        assertEquals("喜欢茶叶", ((EditText) detail.findViewById(R.id.intro_et)).getText().toString());
        ((EditText) detail.findViewById(R.id.intro_et)).setText("喜欢红茶");

        click(detail, R.id.group_rl);
        Intent pick = nextStarted(detail);
        assertEquals(MemberGroupListSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the member's current group ids as a JSON array, and member 2 starts
        // in group 12 only.
        assertEquals("[12]", pick.getStringExtra("IdListJSON"));
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class, pick);
        RecyclerView rv = waitForRows(picker, 3);
        // Row 2 is group 13, so after 确定 the member holds 12 and 13. These are shown by name as
        // VIP会员,老会员 and saved as "12,13".
        rv.getChildAt(2).performClick();
        click(picker, R.id.sure_btn);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("VIP会员,老会员", ((TextView) detail.findViewById(R.id.groupName_tv)).getText().toString());

        detail.onBackPressed();
        // Going back with unsaved edits raises a confirm dialog, and its positive button is what
        // sends the save.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToastShown("会员信息修改成功");
        JSONObject saved = (JSONObject) get("/api/store/user-info/2");
        assertEquals("12,13", saved.getString("groupId"));
        assertEquals("喜欢红茶", saved.getString("intro"));
    }

    /** While the member could not be loaded, the phone finds no number and the record rows open nothing. */
    @Test
    public void tapsBeforeTheMemberHasLoaded() {
        // The network is cut before the screen opens, so the member load fails and the screen
        // holds no member data.
        networkDown();
        MemberDetailActivity detail = open(MemberDetailActivity.class, new Intent().putExtra("memberId", 2));
        waitForToastShown("服务器异常");
        click(detail, R.id.phone_et);
        waitForToastShown("该客户没有号码");
        click(detail, R.id.pointsRecord_ll);
        click(detail, R.id.signInRecord_ll);
        click(detail, R.id.note_ll);
        // A null result means none of the three record rows started an activity.
        assertNull(nextStarted(detail));
    }

    /** 确定 in a group picker whose list failed to load returns no group: saving clears the member's groups. */
    @Test
    public void groupPickerThatFailedToLoad() {
        MemberDetailActivity detail = open(MemberDetailActivity.class, new Intent().putExtra("memberId", 2));
        TestSupport.idleUntil(() -> "李姐".equals(text(detail, R.id.remark_et)));
        // The network goes down only after member 2 has loaded, so only the picker's group list
        // fails.
        networkDown();
        click(detail, R.id.group_rl);
        Intent pick = nextStarted(detail);
        MemberGroupListSelectActivity picker = open(MemberGroupListSelectActivity.class, pick);
        waitForToastShown("服务器异常");
        click(picker, R.id.sure_btn);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("", text(detail, R.id.groupName_tv));

        // The network is brought back so that the save itself reaches the backend. The empty pick
        // is stored as an empty groupId string.
        networkUp();
        detail.onBackPressed();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToastShown("会员信息修改成功");
        assertEquals("", ((JSONObject) get("/api/store/user-info/2")).getString("groupId"));
    }
}
