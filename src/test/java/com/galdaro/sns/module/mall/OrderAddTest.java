/*
 * Exercises the order form for goods 103 as the member. It covers the count limits, totals in cash
 * and points, the pickup time and remark, and a points exchange through the result and detail
 * screens. It also covers a failure for lack of points, a double tap that must place one order,
 * and a form whose goods never loaded. The form receives a GoodsDetailBean copied from the
 * backend's product JSON.
 */
package com.galdaro.sns.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MallApi;
import com.galdaro.sns.module.mall.bean.GoodsDetailBean;
import com.galdaro.sns.module.mall.ui.OrderAddActivity;
import com.galdaro.sns.module.mall.ui.OrderDetailActivity;
import com.galdaro.sns.module.mall.ui.OrderResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class OrderAddTest extends MallTestBase {

    private OrderAddActivity form(int productId) {
        // Serialises the backend's product map and parses it back as a GoodsDetailBean, so the
        // form gets a bean built from the same data the backend holds.
        GoodsDetailBean bean = JSON.parseObject(JSON.toJSONString(MallApi.product(productId)), GoodsDetailBean.class);
        OrderAddActivity form = open(OrderAddActivity.class, new Intent().putExtra("GOODS_BEAN", bean));
        // Waiting for the member's pickup store line means the store request has answered before
        // any check.
        waitForText(form, R.id.bindStoreName_tv, "自提点: 星河旗舰店");
        return form;
    }

    /** A member exchanges two cups for points: the count can't go below 1; stock and points go down; the result opens the order. */
    @Test
    public void exchangeForPointsThroughResult() {
        login(MEMBER);
        OrderAddActivity form = form(103);
        assertEquals("李会员", text(form, R.id.realname_tv));
        assertEquals("自提地址: 广东省 深圳市 南山区科技园路1号", text(form, R.id.bindStoreAddress_tv));
        // At a count of 1, subtract only toasts the minimum and leaves the count unchanged.
        click(form, R.id.goodsCountSub_iv);
        waitForToast("最少购买数量为'1'");
        click(form, R.id.goodsCountAdd_iv);
        assertEquals("2", text(form, R.id.goodsCount_tv));
        // Two cups at 80 points each: the total is 160 points and the cash part stays 0.
        assertEquals("￥ 160", text(form, R.id.totalPrice_tv));
        assertEquals("￥0  +  160积分", text(form, R.id.allPrice_tv));
        click(form, R.id.selectTime_tv);
        confirmDialog();
        // Confirming the time dialog as it opens leaves the 8:00 to 9:00 slot in the field.
        assertTrue(text(form, R.id.selectTime_tv).endsWith(" 8:00至9:00"));
        ((EditText) form.findViewById(R.id.remark_tv)).setText("周末来取");

        click(form, R.id.buy_btn);
        // The form finishes once the order goes through, so waiting for that makes the started
        // result intent available.
        TestSupport.idleUntil(form::isFinishing);
        Intent result = nextStarted(form);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject order = order(result.getIntExtra("order_id", 0));
        assertEquals("周末来取", order.getString("mark"));
        assertEquals(text(form, R.id.selectTime_tv), order.getString("presetTime"));
        // Stock was 10, as the failing test confirms, and two cups take it to 8.
        assertEquals(8, MallApi.product(103).getJSONArray("skus").getJSONObject(0).getIntValue("stock"));
        // The expected 340 equals a balance of 500 less the 160 points spent.
        assertEquals(0, new BigDecimal(340).compareTo(backend.db.userByPhone(MEMBER).integral));

        // The result intent is reused to open the result screen, which reads the order id from it.
        OrderResultActivity done = open(OrderResultActivity.class, result);
        assertEquals("支付成功", text(done, R.id.status_tv));
        click(done, R.id.result_btn);
        Intent detail = nextStarted(done);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getIntValue("id"), detail.getIntExtra("order_id", 0));
    }

    /** More than the member's points can pay for fails, and the result page says why. */
    @Test
    public void notEnoughPointsFails() {
        login(MEMBER);
        OrderAddActivity form = form(103);
        // Six adds take the count from 1 to 7: 7 × 80 = 560 points, more than the 500 the member
        // holds.
        for (int i = 0; i < 6; i++) {
            click(form, R.id.goodsCountAdd_iv);
        }
        click(form, R.id.buy_btn);
        waitForToast("积分不足");
        Intent result = nextStarted(form);
        // A false order_result marks the failure; the true passed here only applies when the extra
        // is missing.
        assertFalse(result.getBooleanExtra("order_result", true));
        OrderResultActivity failed = open(OrderResultActivity.class, result);
        assertEquals("支付失败", text(failed, R.id.status_tv));
        assertEquals("积分不足", text(failed, R.id.statusInfo_tv));
        assertEquals("重新购买", text(failed, R.id.result_btn));
        // Stock stays at 10 because the failed order takes none.
        assertEquals(10, MallApi.product(103).getJSONArray("skus").getJSONObject(0).getIntValue("stock"));
    }

    /** Two quick taps on buy, before the loading dialog is up, place one order. */
    @Test
    public void quickSecondTapPlacesNoSecondOrder() {
        login(MEMBER);
        OrderAddActivity form = form(103);
        int before = MallApi.orders.size();
        // Each tap runs only the click its touch posts, so the second tap arrives before the
        // loading dialog is up.
        tap(form.findViewById(R.id.buy_btn));
        tap(form.findViewById(R.id.buy_btn));
        // Waits until the form has finished and no dialog is still showing, so any second request
        // would have landed by now.
        TestSupport.idleUntil(() -> form.isFinishing() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Exactly one order is added by the two taps.
        assertEquals(before + 1, MallApi.orders.size());
    }

    /** Opened with a product id whose goods could not be loaded, the count and buy buttons only say so. */
    @Test
    public void goodsNotLoadedCountAndBuySaySo() {
        login(MEMBER);
        // With the network down, the form opened by product_id cannot load its goods.
        networkDown();
        OrderAddActivity form = open(OrderAddActivity.class, new Intent().putExtra("product_id", 103));
        click(form, R.id.goodsCountAdd_iv);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("数据错误,请稍后再试"));
        // The count stays at 1 when add is refused.
        assertEquals("1", text(form, R.id.goodsCount_tv));
        // Toasts are cleared so the next wait can only pass on the toast raised by buy.
        ShadowToast.reset();
        click(form, R.id.buy_btn);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("数据错误,请稍后再试"));
    }
}
