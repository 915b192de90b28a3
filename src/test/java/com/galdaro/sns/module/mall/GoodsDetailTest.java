/*
 * Drives the goods detail screen against the mall backend. It checks price and button texts for
 * each product, the banner tap that plays a video, and the buy tap that hands the loaded bean to
 * the order form. It also checks the view-time report sent when the member leaves. Each screen is
 * opened by product id and is only checked after its bean has loaded.
 */
package com.galdaro.sns.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.backend.MallApi;
import com.galdaro.sns.module.main.ui.VideoPlayActivity;
import com.galdaro.sns.module.mall.bean.GoodsDetailBean;
import com.galdaro.sns.module.mall.ui.GoodsDetailActivity;
import com.galdaro.sns.module.mall.ui.OrderAddActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GoodsDetailTest extends MallTestBase {

    /**
     * Opens the detail screen and waits until goodsBean is filled, so text assertions never run
     * before the product request answers.
     */
    private static GoodsDetailActivity goods(int id) {
        GoodsDetailActivity screen = open(GoodsDetailActivity.class, new Intent().putExtra("product_id", id));
        TestSupport.idleUntil(() -> screen.goodsBean != null);
        return screen;
    }

    /** Sold-out goods can't be bought; a voucher is exchanged for points; goods with a video play it from the banner and go to the order form. */
    @Test
    public void priceBannerAndBuyStates() {
        login(MEMBER);
        GoodsDetailActivity soldOut = goods(105);
        assertEquals("售罄", text(soldOut, R.id.buy_btn));
        click(soldOut, R.id.buy_btn);
        // The sold-out button starts nothing, so no next activity is recorded.
        assertNull(nextStarted(soldOut));

        GoodsDetailActivity voucher = goods(104);
        assertEquals("50 代金券  ( 500 积分兑换)", text(voucher, R.id.price_tv));
        assertEquals("到店消费满200元可用", text(voucher, R.id.info_tv));
        assertEquals("立即兑换", text(voucher, R.id.buy_btn));

        GoodsDetailActivity tea = goods(101);
        assertEquals("￥168  ( 50 积分兑换)", text(tea, R.id.price_tv));
        assertEquals("立即购买", text(tea, R.id.buy_btn));
        ((ViewGroup) ((Banner) tea.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // The tap went to the first page inside the banner's first child. For goods 101 that page
        // carries the video, so a player screen is started with a path ending in that product's
        // file.
        Intent video = nextStarted(tea);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("VideoPlay_videoPath").endsWith("goods_101.mp4"));

        click(tea, R.id.buy_btn);
        Intent add = nextStarted(tea);
        assertEquals(OrderAddActivity.class.getName(), add.getComponent().getClassName());
        // The order form gets the whole bean as a serializable extra, not just the product id.
        assertEquals(101, ((GoodsDetailBean) add.getSerializableExtra("GOODS_BEAN")).getId());
    }

    /** Leaving the page reports how many whole seconds the member stayed. */
    @Test
    public void viewTimeReportedOnLeaving() throws InterruptedException {
        login(MEMBER);
        // Built with a controller rather than open, so the test can drive pause, stop and destroy
        // itself around the leaving step.
        ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("product_id", 102)).setup();
        TestSupport.idleUntil(() -> controller.get().goodsBean != null);
        // Views are counted before leaving; the new report is then expected at index before.
        int before = MallApi.views.size();
        // Four real seconds pass, so the reported whole seconds must be at least 4.
        Thread.sleep(4000);
        click(controller.get(), R.id.back_iv);
        controller.pause().stop().destroy();
        TestSupport.idleUntil(() -> MallApi.views.size() == before + 1);
        JSONObject view = MallApi.views.get(before);
        assertEquals(102, view.getIntValue("productId"));
        // uid 2 is the id expected for the member logged in above.
        assertEquals(2, view.getIntValue("uid"));
        assertTrue(view.getIntValue("duration") >= 4);
    }
}
