/*
 * Checks the points screen against the test backend: one gain is backdated so that part of it
 * nears expiry, then the test waits for the shown balance, the expiry notice and the cached
 * member's integral in turn.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.my.ui.MyPointsActivity;

import java.math.BigDecimal;

import org.junit.Test;

public class MyPointsTest extends MyTestBase {

    /** A gain from 362 days ago, less the 200 spent since (oldest first), expires within the week. */
    @Test
    public void pointsAndWhatExpiresSoon() {
        Db.PointRecord old = backend.db.addPoints(backend.db.userByPhone(MEMBER), new BigDecimal(300), 6, "奖励", "周年赠送");
        // Setting createTime after addPoints makes the 300-point gain 362 days old; with the
        // member's 500 this gives the 800 shown.
        old.createTime = Db.daysAgo(362);
        MyPointsActivity screen = open(MyPointsActivity.class);
        // The balance is loaded asynchronously, so the test waits on it before reading the expiry
        // notice, which arrives with the same load.
        TestSupport.idleUntil(() -> "800".equals(text(screen, R.id.points_tv)));
        assertEquals("您还有100积分7天内过期", text(screen, R.id.willExpire_tv));
        // The app's cached member must also be refreshed to 800, not only the screen.
        TestSupport.idleUntil(() -> new BigDecimal(800).compareTo(MyApplication.getInstance().getUserInfo().getIntegral()) == 0);
    }
}
