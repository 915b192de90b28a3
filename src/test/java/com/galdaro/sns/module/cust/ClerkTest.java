/*
 * Drives the clerk screens under Robolectric as the logged-in store staff: the list, keyword
 * search, the permission editor and paging retry. Each test opens an activity with an Intent and
 * waits for the backend's reply to fill its RecyclerView. It then asserts row text, asserts the
 * Intent the screen tried to start, or reads the in-memory backend database to see what a submit
 * wrote.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;
import com.galdaro.sns.module.cust.ui.ClerkDetailActivity;
import com.galdaro.sns.module.cust.ui.ClerkListActivity;
import com.galdaro.sns.module.cust.ui.ClerkListSearchActivity;
import com.galdaro.sns.common.view.CustomSwitch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClerkTest extends CustTestBase {

    /** Clerks come first; an unchecked member can't be opened; a checked one opens its permissions. */
    @Test
    public void clerkList() {
        ClerkListActivity screen = open(ClerkListActivity.class, new Intent());
        // The seeded store gives three rows. The test relies on the reply's order: row 0 is the
        // clerk and row 2 is an unchecked member.
        RecyclerView rv = waitForRows(screen, 3);
        assertEquals("张店员", rowText(rv, 0, R.id.name_tv));

        rv.getChildAt(2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmDialog();
        rv.getChildAt(0).performClick();
        // nextStarted yields the Intent the list tried to start. Its MemberInfo extra carries id
        // 3, the member whose phone 13800000003 the search test below finds.
        Intent detail = nextStarted(screen);
        assertEquals(ClerkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((MemberInfoBean) detail.getSerializableExtra("MemberInfo")).getId());
    }

    /** An empty keyword is refused; a keyword finds the member by name. */
    @Test
    public void clerkSearch() {
        ClerkListSearchActivity screen = open(ClerkListSearchActivity.class, new Intent());
        click(screen, R.id.title_right_tv);
        waitForToastShown("搜索内容不能为空");
        ((EditText) screen.findViewById(R.id.title_search_et)).setText("张");
        click(screen, R.id.title_right_tv);
        // The keyword 张 matches exactly one member, and that row is identified by its phone rather
        // than its name.
        RecyclerView rv = waitForRows(screen, 1);
        assertEquals("13800000003", rowText(rv, 0, R.id.phone_tv));
    }

    /** Turning a switch on gives the member that permission, which makes the member a clerk. */
    @Test
    public void setPermissions() {
        // The screen takes its member only from the MemberInfo extra, so a bean with id 2 and
        // isCheck 1 is enough. Id 2 is also the user the asserts read back from backend.db.
        MemberInfoBean member = new MemberInfoBean();
        member.setId(2);
        member.setIsCheck(1);
        ClerkDetailActivity screen = open(ClerkDetailActivity.class, new Intent().putExtra("MemberInfo", member));
        CustomSwitch sign = screen.findViewById(R.id.signIn_switch);
        // Member 2 starts without the sign-in permission, so one click turns the switch on.
        assertTrue(!sign.isChecked());
        sign.performClick();
        assertTrue(sign.isChecked());
        click(screen, R.id.submit_btn);
        waitForToastShown("修改权限成功");
        // The sign-in switch is stored as the value verifySign, and granting it also sets isClerk
        // to 1.
        assertEquals("verifySign", backend.db.user(2).clerkPermission);
        assertEquals(1, backend.db.user(2).isClerk);
        assertEquals("店员权限设置", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
    }

    /** In the clerk list and its search, a load-more that failed on the network is asked again. */
    @Test
    public void loadMoreAfterNetworkError() {
        // The 21 added members plus the three seeded ones make 24 rows, so a first page of 20
        // leaves four for the retried load-more. In the search only the 21 named 新会员 match, which
        // leaves one.
        addMembers(21);
        ClerkListActivity list = open(ClerkListActivity.class, new Intent());
        waitForRows(list, 20);
        loadMoreAfterAFailedOne(list);
        waitForRows(list, 24);

        ClerkListSearchActivity search = open(ClerkListSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.title_search_et)).setText("新会员");
        click(search, R.id.title_right_tv);
        waitForRows(search, 20);
        loadMoreAfterAFailedOne(search);
        waitForRows(search, 21);
    }
}
