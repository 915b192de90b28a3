/*
 * Covers the store-staff side of the mall, logged in as staff before each test. It tests the shelf
 * that switches goods on and off sale, the shelf search, and load-more recovery after a network
 * failure on three lists. It also tests the store's orders with pickup verification and
 * per-product statistics. Effects are checked against MallApi's static lists offShelf, products
 * and orders, so the screen and the backend state must agree.
 */
package com.galdaro.sns.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.backend.MallApi;
import com.galdaro.sns.module.mall.ui.store.StoreGoodsManageActivity;
import com.galdaro.sns.module.mall.ui.store.StoreGoodsSearchActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderListActivity;
import com.galdaro.sns.module.mall.ui.store.StoreProductListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;

public class StoreMallTest extends MallTestBase {

    /**
     * Runs before every test, so each screen opens with staff rights.
     */
    @Before
    public void logInStaff() {
        login(STAFF);
    }

    /** The shelf lists all goods with their state; a tap takes goods off sale. */
    @Test
    public void shelfOnAndOffSale() {
        StoreGoodsManageActivity shelf = open(StoreGoodsManageActivity.class, new Intent());
        assertEquals("上架商品", text(shelf, R.id.title_tv));
        // All six goods are listed whether on sale or not; row 5 is the one already off sale.
        RecyclerView rv = waitForRows(shelf.getWindow().getDecorView(), R.id.pointsRecord_rv, 6);
        assertEquals("已下架", rowText(rv, 5, R.id.onSale_tv));
        assertEquals("上架中", rowText(rv, 0, R.id.onSale_tv));
        rv.getChildAt(0).performClick();
        waitForToast("设置成功");
        assertEquals("已下架", rowText(rv, 0, R.id.onSale_tv));
        // The off-shelf set must now hold the entry for goods 101, the goods shown in row 0.
        assertTrue(MallApi.offShelf.contains("168:101"));
    }

    /** A search that matches nothing says so; one that matches lists the goods, and a tap puts them on sale. */
    @Test
    public void shelfSearch() {
        StoreGoodsSearchActivity search = open(StoreGoodsSearchActivity.class, new Intent());
        search.searchEditText.setText("咖啡");
        click(search, R.id.title_right_tv);
        waitForToast("暂无数据");
        // An empty result both toasts and shows the empty image.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_iv).getVisibility());

        search.searchEditText.setText("红枣");
        click(search, R.id.title_right_tv);
        RecyclerView rv = waitForRows(search.getWindow().getDecorView(), R.id.pointsRecord_rv, 1);
        assertEquals("已下架", rowText(rv, 0, R.id.onSale_tv));
        rv.getChildAt(0).performClick();
        waitForToast("设置成功");
        assertEquals("上架中", rowText(rv, 0, R.id.onSale_tv));
        // Putting goods 106 back on sale removes its entry from the off-shelf set.
        assertFalse(MallApi.offShelf.contains("168:106"));
    }

    /** A load-more that fails is asked for again once the network is back: the shelf, its search and the statistics. */
    @Test
    public void failedLoadMoreIsAskedForAgain() {
        // Twenty copies of goods 106, with ids 200 to 219, make the shelf 26 goods long. That is a
        // full first page of 20 plus six more, so a second page is needed.
        for (int i = 0; i < 20; i++) {
            // A shallow copy through a new LinkedHashMap, so overwriting the id leaves product 106
            // itself unchanged.
            JSONObject copy = new JSONObject(new LinkedHashMap<>(MallApi.product(106)));
            copy.put("id", 200 + i);
            MallApi.products.add(copy);
        }
        loadMoreAfterAFailure(open(StoreGoodsManageActivity.class, new Intent()), R.id.pointsRecord_rv, 20, 26);
        StoreGoodsSearchActivity search = open(StoreGoodsSearchActivity.class, new Intent());
        search.searchEditText.setText("红枣");
        click(search, R.id.title_right_tv);
        // The search for that name matches goods 106 and its 20 copies: 21 rows, with 20 on the
        // first page.
        loadMoreAfterAFailure(search, R.id.pointsRecord_rv, 20, 21);
        // The statistics list every product, so it also reaches 26 rows.
        loadMoreAfterAFailure(open(StoreProductListActivity.class, new Intent()), R.id.listView_rv, 20, 26);
    }

    /** The store's waiting orders; one is opened and its pickup verified. A bad order id (a wrong QR) can't be verified. */
    @Test
    public void storeOrdersDetailAndVerify() {
        StoreOrderListActivity list = open(StoreOrderListActivity.class, new Intent());
        assertEquals("店铺订单", text(list, R.id.title_tv));
        // The first tab shows three store orders. Tab 1 narrows these to two, and the first of
        // them is order 901.
        waitForRows(list.getWindow().getDecorView(), R.id.listView_rv, 3);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        RecyclerView rv = waitForRows(list.getWindow().getDecorView(), R.id.listView_rv, 2);
        rv.getChildAt(0).performClick();
        Intent intent = nextStarted(list);
        assertEquals(StoreOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(901, intent.getIntExtra("order_id", 0));

        // Order id -1 matches no order, as a wrong QR would give. Verifying it is refused.
        StoreOrderDetailActivity wrong = open(StoreOrderDetailActivity.class, new Intent().putExtra("order_id", -1));
        waitForToast("订单不存在");
        click(wrong, R.id.verify_btn);
        waitForToast("当前不允许提交订单,请退出重试");

        StoreOrderDetailActivity detail = open(StoreOrderDetailActivity.class, intent);
        waitForText(detail, R.id.realName_tv, "李会员");
        assertEquals("待领取", text(detail, R.id.orderStatus_tv));
        assertEquals("仅限星河旗舰店领取", text(detail, R.id.bindStoreName_tv));
        click(detail, R.id.verify_btn);
        // Verification asks for confirmation first.
        confirmDialog();
        waitForToast("核销成功");
        assertTrue(detail.isFinishing());
        // Status 3 is what the backend holds for order 901 after verification.
        assertEquals(3, order(901).getIntValue("status"));
    }

    /** The store's statistics: goods by units sold, with the members' views. */
    @Test
    public void productStatistics() {
        StoreProductListActivity stats = open(StoreProductListActivity.class, new Intent());
        assertEquals("店铺统计", text(stats, R.id.title_tv));
        RecyclerView rv = waitForRows(stats.getWindow().getDecorView(), R.id.listView_rv, 6);
        assertEquals("明前龙井 250g", rowText(rv, 0, R.id.name_tv));
        // Goods 101 comes first, with one unit in one order and two views totalling 55 seconds.
        // The last row has sold nothing.
        assertEquals("销量 1件 / 1单", rowText(rv, 0, R.id.sales_tv));
        assertEquals("浏览 2次 / 共55秒", rowText(rv, 0, R.id.view_tv));
        assertEquals("销量 0件 / 0单", rowText(rv, 5, R.id.sales_tv));
    }
}
