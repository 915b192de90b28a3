/*
 * Checks the member list screen: tabs built from the store's groups, the unreviewed tab, approving
 * a member, and what the inviter then sees. Approval happens in ApproveMemberActivity, opened from
 * the Intent the list started, while the list activity stays open. The test therefore also proves
 * that the list reloads by itself afterwards. The points effects are read after switching the
 * login to MEMBER.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;
import com.galdaro.sns.module.cust.ui.MemberListActivity;
import com.galdaro.sns.module.my.ui.MyPointsActivity;
import com.galdaro.sns.module.point.ui.InviteFriendActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MemberListTest extends CustTestBase {

    /** Tabs 全部 / 未审核 / one per group; the 未审核 tab lists member 4 and empties once it is approved, which rewards its inviter. */
    @Test
    public void groupTabsListMembersAndReloadAfterApproval() {
        MemberListActivity list = open(MemberListActivity.class, new Intent());
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // There are five tabs: two fixed ones plus one per seeded group, so adding a group to the
        // seed changes this count.
        TestSupport.idleUntil(() -> tabs.getChildCount() == 5);
        String[] titles = {"全部", "未审核", "普通会员", "VIP会员", "老会员"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.item_tv)).getText());
        }
        waitForRows(list, 3);

        tabs.getTabAt(1).view.performClick();
        RecyclerView rv = waitForRows(list, 1);
        assertEquals("陈新人", rowText(rv, 0, R.id.name_tv));
        assertEquals("未审核", rowText(rv, 0, R.id.info_tv));

        rv.getChildAt(0).performClick();
        Intent approve = nextStarted(list);
        assertEquals(ApproveMemberActivity.class.getName(), approve.getComponent().getClassName());
        // The row passes the member's id, 4, as memberId.
        assertEquals(4, approve.getIntExtra("memberId", 0));
        ApproveMemberActivity screen = open(ApproveMemberActivity.class, approve);
        TestSupport.idleUntil(() -> "陈新人".equals(((TextView) screen.findViewById(R.id.username_et)).getText().toString()));
        click(screen, R.id.agree_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToastShown("操作成功");

        // The list is not reopened; it empties itself after the approval and shows its empty
        // image.
        TestSupport.idleUntil(() -> visible(list, R.id.empty_iv));
        assertEquals(0, waitForRows(list, 0).getChildCount());
        // isCheck 1 records member 4 as approved in the backend.
        assertEquals(1, backend.db.user(4).isCheck);

        // Logging in as MEMBER switches the account the next screens load for, so the invite and
        // points figures are that member's.
        login(MEMBER);
        InviteFriendActivity invite = open(InviteFriendActivity.class, new Intent());
        TestSupport.idleUntil(() -> "200".equals(text(invite, R.id.allGetPoints_tv)));
        assertEquals("0", text(invite, R.id.willGetPoints_tv));
        MyPointsActivity points = open(MyPointsActivity.class, new Intent());
        TestSupport.idleUntil(() -> "600".equals(text(points, R.id.points_tv)));
    }

    /** Opened at a tab (fragment_position 1), the screen shows that tab once the tabs are built. */
    @Test
    public void opensAtTheRequestedTab() {
        // Row 0 is member 4, the only unreviewed member, which shows the requested tab's list was
        // loaded.
        MemberListActivity list = open(MemberListActivity.class, new Intent().putExtra("fragment_position", 1));
        RecyclerView rv = waitForRows(list, 1);
        assertEquals("陈新人", rowText(rv, 0, R.id.name_tv));
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // The selected tab is marked by its item_line view, which is visible on tab 1 and hidden
        // on tab 0.
        assertTrue(visible(tabs.getTabAt(1).getCustomView(), R.id.item_line));
        assertFalse(visible(tabs.getTabAt(0).getCustomView(), R.id.item_line));
    }
}
