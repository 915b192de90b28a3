/*
 * Checks the member's order list and order detail screens. The list opens at its waiting tab, the
 * all tab holds both orders, and tab labels must be centred in their cells. A row opens the
 * detail. The detail is also opened with no order id, where the QR and call buttons only toast.
 * With order 901 they show the QR dialog and start a dial intent.
 */
package com.galdaro.sns.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.mall.ui.OrderDetailActivity;
import com.galdaro.sns.module.mall.ui.OrderListActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderListTest extends MallTestBase {

    /** My orders by state (tab labels centred in their cells): 待收货 holds the waiting order, 全部 both; a row opens its detail. */
    @Test
    public void myOrdersByState() {
        login(MEMBER);
        // fragment_position 1 opens the second tab, which holds only the order waiting for pickup.
        OrderListActivity list = open(OrderListActivity.class, new Intent().putExtra("fragment_position", 1));
        assertEquals("我的订单", text(list, R.id.title_tv));
        RecyclerView rv = waitForRows(list.getWindow().getDecorView(), R.id.listView_rv, 1);
        assertEquals("待领取", rowText(rv, 0, R.id.status_tv));

        TabLayout.Tab all = ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0);
        assertTrue(all.getCustomView().getWidth() > 0);
        // The label's centre, (left + right) / 2, must equal half the cell width within 1 pixel.
        // For example, a 200-pixel cell needs a centre between 99 and 101.
        assertEquals(all.view.getWidth() / 2, (all.getCustomView().getLeft() + all.getCustomView().getRight()) / 2, 1);
        all.view.performClick();
        rv = waitForRows(list.getWindow().getDecorView(), R.id.listView_rv, 2);
        assertEquals("不锈钢保温杯", rowText(rv, 1, R.id.goodsName_tv));
        assertEquals("已领取", rowText(rv, 1, R.id.status_tv));
        // Row 0 of the all tab is order 901, the waiting order.
        rv.getChildAt(0).performClick();
        Intent detail = nextStarted(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(901, detail.getIntExtra("order_id", 0));
    }

    /** An order's detail: without an id it says so and has no QR or number; with one it shows the store, the pickup QR and dials the store. */
    @Test
    public void orderDetailQrAndCallStore() {
        login(MEMBER);
        OrderDetailActivity none = open(OrderDetailActivity.class, new Intent());
        waitForToast("订单错误,请退出重试");
        // With no order loaded, the QR tap shows nothing and the call tap has no number to dial.
        click(none, R.id.qrcode_iv);
        click(none, R.id.bindStoreCall_iv);
        waitForToast("该门店没有号码");

        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_id", 901));
        waitForText(detail, R.id.orderStatus_tv, "待领取");
        assertEquals("星河旗舰店", text(detail, R.id.bindStoreName_tv));
        assertEquals("08:00-21:00", text(detail, R.id.dayTime_tv));
        assertEquals("明前龙井 250g", text(detail, R.id.goodsName_tv));
        assertEquals("× 1", text(detail, R.id.goodsCount_tv));
        assertEquals("请帮忙包装", text(detail, R.id.remark_tv));

        click(detail, R.id.qrcode_iv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(detail, R.id.bindStoreCall_iv);
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the store's tel: URI; nothing is called.
        assertEquals(Uri.parse("tel:13800000001"), dial.getData());
    }
}
