package com.galdaro.sns.module.livedata;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.livedata.ui.member.MemberViewListActivity;

import org.junit.Test;

public class MemberViewListTest extends LiveTestBase {

    /** A member sees only the sessions they watched, with minutes and points. */
    @Test
    public void memberSeesTheirOwnWatchingHistory() {
        login(MEMBER);
        MemberViewListActivity screen = open(MemberViewListActivity.class, new Intent());
        RecyclerView rv = waitForRows(screen, 3);
        assertEquals("观看直播历史", text(screen, R.id.title_tv));
        assertEquals("春季新品直播", rowText(rv, 0, R.id.liveTitle_tv));
        assertEquals("健康讲座第一期", rowText(rv, 2, R.id.liveTitle_tv));
        assertEquals("积分+8", rowText(rv, 2, R.id.integral_tv));
    }

    /** A load-more that fails is asked for again once the network is back. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        login(MEMBER);
        copyViews(v -> v.getIntValue("userId") == 2, 18, false);
        loadMoreAfterAFailure(open(MemberViewListActivity.class, new Intent()), 20, 21);
    }
}
