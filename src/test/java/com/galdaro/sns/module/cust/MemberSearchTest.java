/*
 * Tests member search: the empty-keyword check, results, the stored history shown as tags on the
 * next open, the long-press shortcut to sending points, and paging retry. History is read through
 * CareModeUtil, so it carries over to a second activity instance within the same test.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.ui.MemberSearchActivity;
import com.galdaro.sns.module.cust.ui.SendPointActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import unnamed.CareModeUtil;

public class MemberSearchTest extends CustTestBase {

    /** An empty search is refused; a search is kept as a history tag; long-press opens sending points. */
    @Test
    public void searchKeepsHistoryAndLongPressSendsPoints() {
        MemberSearchActivity screen = open(MemberSearchActivity.class, new Intent());
        click(screen, R.id.title_right_tv);
        waitForToastShown("搜索内容不能为空");

        ((EditText) screen.findViewById(R.id.title_search_et)).setText("李");
        click(screen, R.id.title_right_tv);
        RecyclerView rv = waitForRows(screen, 1);
        assertEquals("李姐", rowText(rv, 0, R.id.name_tv));
        // The history string stores each keyword followed by a semicolon.
        assertEquals("李;", CareModeUtil.getSearchHistory());

        // A fresh instance reads that history back as tags, and tag 0 is the only keyword, 李.
        MemberSearchActivity again = open(MemberSearchActivity.class, new Intent());
        TagFlowLayout tags = again.findViewById(R.id.tagFlowLayout);
        assertEquals("李", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping a tag runs the search with the tag's text.
        tags.getChildAt(0).performClick();
        RecyclerView rv2 = waitForRows(again, 1);
        rv2.getChildAt(0).performLongClick();
        Intent send = nextStarted(again);
        assertEquals(SendPointActivity.class.getName(), send.getComponent().getClassName());
        // 李姐 is member 2, and that id is what reaches SendPointActivity.
        assertEquals(2, send.getIntExtra("memberId", 0));
    }

    /** A load-more that failed on the network is asked again: the next pull-up brings the second page. */
    @Test
    public void loadMoreAfterNetworkError() {
        addMembers(21);
        MemberSearchActivity screen = open(MemberSearchActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.title_search_et)).setText("新会员");
        click(screen, R.id.title_right_tv);
        waitForRows(screen, 20);
        loadMoreAfterAFailedOne(screen);
        RecyclerView rv = waitForRows(screen, 21);
        // Row index 20, the 21st row, is the last member added, so the second page is appended
        // after the first.
        assertEquals("新会员21", rowText(rv, 20, R.id.name_tv));
    }
}
