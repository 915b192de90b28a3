/*
 * Tests the feedback form and its history. The form takes two album photos through its image grid,
 * previews them, drops one, and must refuse an empty text before sending. The sent record in
 * MyApi.feedbacks must hold the chosen type, the text, the one remaining picture url and the
 * member's id. The history test seeds feedback from two users and expects only the member's two,
 * newest first, with a reply line only where one exists.
 */
package com.galdaro.sns.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MyApi;
import com.galdaro.sns.module.my.ui.FeedbackActivity;
import com.galdaro.sns.module.my.ui.FeedbackListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedbackTest extends MyTestBase {

    /** Two album photos go through the image grid (upload, preview "2/2"), one is removed; an empty text is refused. */
    @Test
    public void sendFeedbackWithAPhoto() throws Exception {
        // Two album images are seeded, given by their ARGB colours.
        photosInAlbum(0xFF3366CC, 0xFFCC6633);
        FeedbackActivity screen = open(FeedbackActivity.class);
        GridView grid = screen.findViewById(R.id.gridView);
        // Tile 0 is the add tile while no photo has been picked.
        tile(grid, 0).findViewById(R.id.picture_iv).performClick();
        pickPhotos(screen, 2);
        // Two uploaded photos plus the add tile make three tiles, and both urls must be back
        // before going on.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3 && screen.pictureUrls.size() == 2);

        tile(grid, 1).findViewById(R.id.picture_iv).performClick();
        // The condition is already true, so the wait only lets queued main-thread work run before
        // the preview fragment is looked up by its tag.
        TestSupport.idleUntil(() -> true);
        DialogFragment preview = (DialogFragment) screen.getFragmentManager().findFragmentByTag("showImageFragment");
        // Tapping the second photo shows it as 2 of 2.
        assertEquals("2/2", ((TextView) preview.getView().findViewById(R.id.show_image_tv)).getText().toString());
        preview.dismiss();

        // After tile 0 is deleted, the url at index 1 is the only one left, so it is the expected
        // pictures value.
        String kept = screen.pictureUrls.get(1);
        tile(grid, 0).findViewById(R.id.delete_iv).performClick();
        // One photo and the add tile remain.
        assertEquals(2, grid.getAdapter().getCount());

        click(screen, R.id.feedbackType_tv);
        // Item 4, the fifth type, is the one expected in the sent record.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        click(screen, R.id.submit_btn);
        waitForToast("反馈内容不能为空");
        type(screen, R.id.feedbackInfo_et, "希望增加夜间配送");
        // The counter shows the text's 8 characters out of 300.
        assertEquals("8/300", text(screen, R.id.textSize_tv));
        click(screen, R.id.submit_btn);
        waitForToast("提交成功");
        assertTrue(screen.isFinishing());

        MyApi.Feedback sent = MyApi.feedbacks.get(0);
        assertEquals("产品体验", sent.type);
        assertEquals("希望增加夜间配送", sent.content);
        assertEquals(kept, sent.pictures);
        assertEquals(2, sent.userId);
    }

    /** The title's 记录 opens the member's own feedback, newest first, with the store's reply. */
    @Test
    public void feedbackHistory() {
        // Users 2 and 3 are seeded. Only user 2's two entries should be listed, and the older one
        // carries a reply.
        feedback(2, "商品相关", "茶叶包装破损", "已为您补发");
        feedback(3, "其他问题", "别人的反馈", null);
        feedback(2, "客户服务", "希望延长营业时间", null);
        FeedbackActivity form = open(FeedbackActivity.class);
        click(form, R.id.title_right_tv);
        FeedbackListActivity list = open(FeedbackListActivity.class, nextStarted(form));

        RecyclerView rv = list.findViewById(R.id.listView_rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        assertEquals("希望延长营业时间", ((TextView) rv.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());
        assertEquals("回复: 已为您补发", ((TextView) rv.getChildAt(1).findViewById(R.id.reply_tv)).getText().toString());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.reply_tv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty_iv).getVisibility());

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout_srl)).autoLoadMore();
        waitForToast("没有更多数据");
        assertEquals(2, rv.getChildCount());
    }

    /**
     * getView with a null convertView builds a fresh tile for that position with the adapter's
     * click handlers; it is not the grid's laid-out child.
     */
    private static View tile(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Ids count up from 1 by list size, and each entry is inserted at index 0, so the list stays
     * newest first. createTime is built from the id, so later entries get a later time.
     */
    private static void feedback(int userId, String type, String content, String reply) {
        MyApi.Feedback f = new MyApi.Feedback();
        f.id = MyApi.feedbacks.size() + 1;
        f.userId = userId;
        f.type = type;
        f.content = content;
        f.reply = reply;
        f.createTime = "2026-12-0" + f.id + " 10:00:00";
        MyApi.feedbacks.add(0, f);
    }
}
