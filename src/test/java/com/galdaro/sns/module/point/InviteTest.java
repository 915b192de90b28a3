/*
 * Checks the invitation screens for the logged-in member: the hub with totals, code copy and
 * WeChat share, the face-to-face QR saved to the album, the record list filtered by state, and
 * paging that recovers from a failed load-more. Share requests are read back from
 * WXAPIFactory.sentRequests, and list rows are awaited with waitForRows and read with rowText.
 */
package com.galdaro.sns.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.point.ui.InviteF2FActivity;
import com.galdaro.sns.module.point.ui.InviteFriendActivity;
import com.galdaro.sns.module.point.ui.InviteRecordListActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class InviteTest extends AppTestBase {

    /**
     * Runs before each test, so every screen opens for the member.
     */
    @Before
    public void member() {
        login(MEMBER);
    }

    /** Totals of the member's invitations, the invite code copied, the link shared to WeChat moments; logged out, no code. */
    @Test
    public void hubShowsTotalsCopiesCodeAndShares() {
        InviteFriendActivity a = open(InviteFriendActivity.class, new Intent());
        View v = a.getWindow().getDecorView();
        // The totals load asynchronously; the wait is on the invitee count, and the other fields
        // come from the same response.
        TestSupport.idleUntil(() -> "2".equals(text(v, R.id.inviteUser_tv)));
        assertEquals("100", text(v, R.id.allGetPoints_tv));
        assertEquals("100", text(v, R.id.willGetPoints_tv));
        // The invite code shown and copied is the member's id, 2, and the share link carries the
        // same value as inviteId.
        assertEquals("2", text(v, R.id.inviteCode_tv));

        click(a, R.id.inviteCodeCopy_iv);
        waitForToast("已复制邀请码");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Clearing the list first makes index 0 the request from this click.
        WXAPIFactory.sentRequests.clear();
        click(a, R.id.sendInviteLink_btn);
        // Item 1 of the share dialog chooses moments, which is sent as scene 1.
        pickDialogItem(1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(1, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("?inviteId=2"));

        // Once logged out, a freshly opened hub shows an empty code.
        clearLoggedInUser();
        assertEquals("", text(open(InviteFriendActivity.class, new Intent()), R.id.inviteCode_tv));
    }

    /** The face-to-face QR is drawn and saved to the album after the save layout has been drawn. */
    @Test
    public void faceToFaceQrIsSaved() {
        InviteF2FActivity a = open(InviteF2FActivity.class, new Intent());
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap());
        click(a, R.id.download_btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_img_rl).getVisibility());
        // The save waits until the save layout has been drawn; idling the main looper for three
        // seconds lets the delayed save run, and then the layout is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForToast("已保存到本地相册");
        assertEquals(View.GONE, a.findViewById(R.id.save_img_rl).getVisibility());
    }

    /** Invite records: both invitees this month, then 已完成 (verified) and 进行中 (not yet) apart. */
    @Test
    public void recordsByState() {
        InviteRecordListActivity a = open(InviteRecordListActivity.class, new Intent());
        View v = a.getWindow().getDecorView();
        // The unfiltered list holds both invitees, with 陈新人 first.
        RecyclerView rv = waitForRows(v, R.id.pointsRecord_rv, 2);
        assertEquals("陈新人", rowText(rv, 0, R.id.name_tv));

        // complete_tv filters to verified invitees and ongoing_tv to those not yet verified; both
        // reuse the same RecyclerView.
        click(a, R.id.complete_tv);
        waitForRows(v, R.id.pointsRecord_rv, 1);
        assertEquals("张店员", rowText(rv, 0, R.id.name_tv));
        assertEquals("已完成", rowText(rv, 0, R.id.status_tv));

        click(a, R.id.ongoing_tv);
        // Both filters leave one row, so the wait also checks the status to know that the new
        // filter has loaded.
        TestSupport.idleUntil(() -> rv.getChildCount() == 1 && "进行中".equals(rowText(rv, 0, R.id.status_tv)));
        assertEquals("陈新人", rowText(rv, 0, R.id.name_tv));
    }

    /** A load-more that fails on the network is asked for again by the next one: 22 invitees, 20 a page. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        // Twenty more invitees plus the two already seeded give 22, so the first page of 20 leaves
        // 2 for load-more.
        for (int i = 0; i < 20; i++) {
            Db.User x = new Db.User();
            x.id = backend.db.nextId();
            x.inviteId = backend.db.userByPhone(MEMBER).id;
            x.realName = "新人" + i;
            x.createTime = Db.now();
            backend.db.users.add(x);
        }
        InviteRecordListActivity a = open(InviteRecordListActivity.class, new Intent());
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 20);
        // The helper makes one load-more fail and then triggers the next; the last 2 rows must
        // still arrive.
        loadMoreAfterAFailedOne(a);
        waitForRows(a.getWindow().getDecorView(), R.id.pointsRecord_rv, 22);
    }
}
