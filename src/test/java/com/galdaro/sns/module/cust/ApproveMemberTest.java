/*
 * Opens ApproveMemberActivity for member 4. It checks that refusing needs a confirmation and, once
 * confirmed, sets the member's isCheck to -1 and storeId to 0 in the backend. It also checks that
 * while the member is not loaded, the call icon reports no number and agree or refuse opens no
 * dialog.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ApproveMemberTest extends CustTestBase {

    /** Refusing, after first backing out of the confirm, unbinds the member from the store. */
    @Test
    public void refuseAfterCancellingOnce() {
        ApproveMemberActivity screen = open(ApproveMemberActivity.class, new Intent().putExtra("memberId", 4));
        TextView phone = screen.findViewById(R.id.phone_et);
        // The filled phone field marks the member as loaded.
        TestSupport.idleUntil(() -> "13800000004".equals(phone.getText().toString()));
        assertEquals("男性", ((TextView) screen.findViewById(R.id.sex_et)).getText().toString());

        click(screen, R.id.refuse_btn);
        // Backing out of the confirm leaves the screen open and isCheck at 0.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertEquals(0, backend.db.user(4).isCheck);

        click(screen, R.id.refuse_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToastShown("操作成功");
        assertTrue(screen.isFinishing());
        assertEquals(-1, backend.db.user(4).isCheck);
        assertEquals(0, backend.db.user(4).storeId);
    }

    /** While the member could not be loaded, the call icon finds no number and refuse/agree ask nothing. */
    @Test
    public void tapsBeforeTheMemberHasLoaded() {
        networkDown();
        ApproveMemberActivity screen = open(ApproveMemberActivity.class, new Intent().putExtra("memberId", 4));
        waitForToastShown("服务器异常");
        click(screen, R.id.userPhoneCall_iv);
        waitForToastShown("该客户没有号码");
        // The latest dialog is remembered before the taps; assertSame then proves neither tap
        // opened a new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, R.id.agree_btn);
        click(screen, R.id.refuse_btn);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Neither tap changed the member's stored isCheck.
        assertEquals(0, backend.db.user(4).isCheck);
    }
}
