/*
 * Checks the list of members whose points are close to expiring, and its paging retry. Each test
 * gives members a 30-point gain with addPoints and then moves that record's createTime back 362
 * days. The list then shows only the members given such a backdated gain.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.cust.ui.MemberPointsExpListActivity;

import java.math.BigDecimal;

import org.junit.Test;

public class MemberPointsExpTest extends CustTestBase {

    /** Points gained almost a year ago are listed as expiring; tapping the member dials the number. */
    @Test
    public void expiringPointsAndCall() {
        Db.PointRecord gain = backend.db.addPoints(backend.db.user(3), new BigDecimal(30), 6, "奖励", "门店赠送");
        // Backdating the returned record is what brings the 30 points into the expiring list.
        gain.createTime = Db.daysAgo(362);
        MemberPointsExpListActivity screen = open(MemberPointsExpListActivity.class, new Intent());
        RecyclerView rv = waitForRows(screen, 1);
        assertEquals("张店员", rowText(rv, 0, R.id.name_tv));
        assertTrue(rowText(rv, 0, R.id.info_tv).startsWith("30 积分"));
        assertTrue(visible(screen, R.id.exp_tv));
        assertFalse(visible(screen, R.id.empty_ll));

        rv.getChildAt(0).performClick();
        Intent dial = nextStarted(screen);
        // A tap starts a dial Intent with the member's phone as a tel: URI, rather than placing a
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    /** A load-more that failed on the network is asked again: the next pull-up brings the second page. */
    @Test
    public void loadMoreAfterNetworkError() {
        // Twenty-one members, each with one expiring gain, fill a first page of 20 and leave one
        // row for the second page.
        for (Db.User u : addMembers(21)) {
            backend.db.addPoints(u, new BigDecimal(30), 6, "奖励", "门店赠送").createTime = Db.daysAgo(362);
        }
        MemberPointsExpListActivity screen = open(MemberPointsExpListActivity.class, new Intent());
        waitForRows(screen, 20);
        loadMoreAfterAFailedOne(screen);
        waitForRows(screen, 21);
    }
}
