/*
 * Sends points to member 2 and checks the order of validation, with amount before reason. It also
 * checks the button state while the request is out and the backend's balance and point record
 * afterwards.
 */
package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galdaro.sns.R;
import com.galdaro.sns.backend.Db;
import com.galdaro.sns.module.cust.ui.SendPointActivity;

import org.junit.Test;

public class SendPointTest extends CustTestBase {

    /** Amount and reason are both asked for; the button can't be tapped again while sending, which adds a record and raises the balance. */
    @Test
    public void sendPointsNeedsAmountAndReason() {
        SendPointActivity screen = open(SendPointActivity.class, new Intent().putExtra("memberId", 2));
        click(screen, R.id.submit_btn);
        waitForToastShown("积分数量不能为空");
        ((EditText) screen.findViewById(R.id.num_et)).setText("50");
        click(screen, R.id.submit_btn);
        waitForToastShown("赠送理由不能为空");
        ((EditText) screen.findViewById(R.id.reason_et)).setText("生日礼物");
        View submit = screen.findViewById(R.id.submit_btn);
        submit.performClick();
        // isEnabled is checked straight after the click, before any idling, so this shows the
        // button is disabled before the reply arrives.
        assertFalse(submit.isEnabled());
        waitForToastShown("赠送积分成功");

        assertTrue(screen.isFinishing());
        // 550 is member 2's balance after the 50 points are added. Index 0 of the points list
        // holds the record just written.
        assertEquals(550, backend.db.user(2).integral.intValue());
        Db.PointRecord r = backend.db.points.get(0);
        assertEquals(50, r.number.intValue());
        assertEquals("生日礼物", r.mark);
    }
}
