/*
 * Checks redeeming a gift code as the member. A typed code is looked up on the first submit and
 * exchanged on the second. A scanned code arrives as the qrcode_result extra of the scanner's
 * result. After an exchange, the balance is checked both on the cached member and in the backend.
 */
package com.galdaro.sns.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.AppTestBase;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.point.ui.PointExchangeActivity;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

public class PointExchangeTest extends AppTestBase {

    /**
     * Camera permission is granted before each test so that the scan button starts the scanner.
     */
    @Before
    public void memberWithCamera() {
        login(MEMBER);
        grantCameraAndStorage();
    }

    /** Typing a code: empty is refused, the code is looked up, then exchanged into the balance. */
    @Test
    public void typedCodeIsLookedUpThenExchanged() {
        PointExchangeActivity a = open(PointExchangeActivity.class, new Intent());
        click(a, R.id.submit_btn);
        waitForToast("赠送码不能为空");

        ((EditText) a.findViewById(R.id.num_et)).setText("AB12CD");
        // The first submit only looks the code up: the points panel appears and the info panel is
        // hidden.
        click(a, R.id.submit_btn);
        TestSupport.idleUntil(() -> a.findViewById(R.id.point_ll).getVisibility() == View.VISIBLE);
        assertEquals("50积分奖励", text(a.getWindow().getDecorView(), R.id.num_tv));
        assertEquals("备注:新人礼", text(a.getWindow().getDecorView(), R.id.remark_tv));
        assertEquals(View.GONE, a.findViewById(R.id.info_ll).getVisibility());

        // A second submit on the same button exchanges the code: 500 + 50 = 550.
        click(a, R.id.submit_btn);
        waitForToast("兑换成功");
        assertTrue(a.isFinishing());
        assertEquals(0, new BigDecimal(550).compareTo(MyApplication.getInstance().getUserInfo().getIntegral()));
        // Backend user 2 is the logged-in member.
        assertEquals(0, new BigDecimal(550).compareTo(backend.db.user(2).integral));
    }

    /** Scanning a code that was already used: the lookup is refused and nothing is shown. */
    @Test
    public void scannedUsedCodeIsRefused() {
        PointExchangeActivity a = open(PointExchangeActivity.class, new Intent());
        click(a, R.id.scan_iv);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner is answered directly with an OK result carrying qrcode_result, without
        // opening it.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", "QW34ER"));
        waitForToast("该赠送码已被使用");
        // The scanned code is put into the input even though it is refused.
        assertEquals("QW34ER", ((EditText) a.findViewById(R.id.num_et)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.point_ll).getVisibility());
    }
}
