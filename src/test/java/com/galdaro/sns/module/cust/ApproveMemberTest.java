package com.galdaro.sns.module.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;

import org.junit.Test;

public class ApproveMemberTest extends CustTestBase {

    /** Refusing, after first backing out of the confirm, unbinds the member from the store. */
    @Test
    public void refuseAfterCancellingOnce() {
        ApproveMemberActivity screen = open(ApproveMemberActivity.class, new Intent().putExtra("memberId", 4));
        TextView phone = screen.findViewById(R.id.phone_et);
        TestSupport.idleUntil(() -> "13800000004".equals(phone.getText().toString()));
        assertEquals("男性", ((TextView) screen.findViewById(R.id.sex_et)).getText().toString());

        click(screen, R.id.refuse_btn);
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
}
