/*
 * Walks the mall tab of the main screen, first as a guest and then as a member. It covers the
 * first list page, a banner tap that opens the rules web page, and a category that narrows the
 * list. After login, a refresh event reloads the list from the member's store. Each step waits for
 * the row count it expects before reading any row.
 */
package com.galdaro.sns.module.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.main.ui.MainActivity;
import com.galdaro.sns.module.main.ui.WebViewActivity;
import com.galdaro.sns.module.mall.bean.MallEvent;
import com.galdaro.sns.module.mall.ui.GoodsDetailActivity;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MallBrowseTest extends MallTestBase {

    /** The mall tab: banners, categories and goods; a category filters, login reloads the store's shelf, a tap opens goods. */
    @Test
    public void browseFilterReloadAndOpenGoods() {
        MainActivity main = open(MainActivity.class, new Intent());
        // As a guest the list holds six goods; row 0 is goods 101 with its cash and points price.
        RecyclerView rv = waitForRows(main.getWindow().getDecorView(), R.id.listView_rv, 6);
        assertEquals("明前龙井 250g", rowText(rv, 0, R.id.name_tv));
        assertEquals("￥168  (50积分兑换)", rowText(rv, 0, R.id.price_tv));

        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child must hold two pages before the one at index 1 is tapped; that
        // page opens the rules page.
        TestSupport.idleUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() == 2);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("积分规则", web.getStringExtra("title"));

        LinearLayout categories = main.findViewById(R.id.category_ll);
        // All five category views must be built first. The one at index 3 narrows the list to two
        // goods, the first of them sold out.
        TestSupport.idleUntil(() -> categories.getChildCount() == 5);
        categories.getChildAt(3).performClick();
        waitForRows(main.getWindow().getDecorView(), R.id.listView_rv, 2);
        assertEquals("售罄", rowText(rv, 0, R.id.sales_tv));

        // After login the list holds the goods the member's store has on sale (106 is off its shelf).
        login(MEMBER);
        MallEvent event = new MallEvent();
        // A MallEvent with the reflush flag set to 1, posted on the default EventBus, is how the
        // test makes the open list reload after login.
        event.setMallGoodsReflush(1);
        EventBus.getDefault().post(event);
        waitForRows(main.getWindow().getDecorView(), R.id.listView_rv, 1);
        assertEquals("中秋月饼礼盒", rowText(rv, 0, R.id.name_tv));

        rv.getChildAt(0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's goods id travels as the product_id extra, here the one remaining item,
        // 105.
        assertEquals(105, detail.getIntExtra("product_id", 0));
    }
}
