/*
 * Walks the stock screens under Robolectric on LiveTestBase: the category list, a category's stock
 * list with its date picker and search, and a stock's detail. Each hop is checked by reading the
 * Intent an activity started through waitForStart and then opening the next activity from that
 * Intent, so beans travel exactly as the extras carry them. Loading is tracked by counting the
 * dialogs still showing. Holding the backend's monitor keeps replies back, so two loads overlap.
 */
package com.galdaro.sns.module.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.TestSupport;
import com.galdaro.sns.module.livedata.LiveTestBase;
import com.galdaro.sns.module.stock.bean.StockCateBean;
import com.galdaro.sns.module.stock.bean.StockListBean;
import com.galdaro.sns.module.stock.ui.StockCateListActivity;
import com.galdaro.sns.module.stock.ui.StockDetailActivity;
import com.galdaro.sns.module.stock.ui.StockListActivity;
import com.galdaro.sns.module.stock.ui.StockListSearchActivity;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NumberUtils;

public class StockTest extends LiveTestBase {

    /** The categories are listed; a category opens its stocks. */
    @Test
    public void categoriesOpenTheirStocks() {
        StockCateListActivity cates = open(StockCateListActivity.class, new Intent());
        RecyclerView rv = waitForRows(cates, 3);
        assertEquals("高股息", rowText(rv, 1, R.id.catName_tv));
        // Row index 1 carries the category with id 2, which the started Intent passes on as a
        // serialized StockCateBean.
        rv.getChildAt(1).performClick();
        Intent intent = waitForStart(cates);
        assertEquals(2, ((StockCateBean) intent.getSerializableExtra("StockCateBean")).getId());
    }

    /** Another day is picked while today's stocks are loading and shows its own alone; the search refuses an empty keyword and finds a loaded stock by its code. */
    @Test
    public void stocksOfADayAndTheirSearch() {
        StockListActivity list;
        Calendar day = Calendar.getInstance();
        // Calendar months count from 0, so this is 10 January 2025, the 2025-01-10 checked below.
        day.set(2025, 0, 10);
        synchronized (backend) { // the backend answers nothing until the other day is picked
            list = open(StockListActivity.class, new Intent().putExtra("StockCateBean", cate(1, "低估值蓝筹")));
            pickDate(list, R.id.date_tv, day);
            // Two showing dialogs mean that today's load and the picked day's load are both
            // pending. Only then does the block end and free the backend.
            TestSupport.idleUntil(() -> loadingDialogs() == 2);
        }
        // Whatever order the two replies then arrive in, the list must end on the picked day and
        // not on today's late reply.
        TestSupport.idleUntil(() -> loadingDialogs() == 0);
        assertEquals("2025-01-10", text(list, R.id.date_tv));
        RecyclerView rv = waitForRows(list, 2);
        assertEquals("招商银行", rowText(rv, 0, R.id.name_tv));

        click(list, R.id.title_right_iv);
        // The search opens with the very Intent the list started, so what the list put there
        // reaches it. The found bean's 2025-01-10 date shows that the picked day came along.
        StockListSearchActivity search = open(StockListSearchActivity.class, waitForStart(list));
        click(search, R.id.title_right_tv);
        waitForToast("请输入股票名称或代码");
        type(search, R.id.title_search_et, "601318");
        click(search, R.id.title_right_tv);
        RecyclerView found = waitForRows(search, 1);
        assertEquals("中国平安", rowText(found, 0, R.id.name_tv));
        found.getChildAt(0).performClick();
        StockListBean bean = (StockListBean) waitForStart(search).getSerializableExtra("StockListBean");
        assertEquals("2025-01-10", bean.getDate());
    }

    /** A stock's detail shows its figures and buy signs; a stock without the day's data says so. */
    @Test
    public void detailShowsFiguresAndBuySigns() {
        StockListActivity list = open(StockListActivity.class, new Intent().putExtra("StockCateBean", cate(3, "成长科技")));
        RecyclerView rv = waitForRows(list, 2);
        // Row 1 of category 3 has no price for the day, and the same row opens the empty detail
        // further down.
        assertEquals("无数据", rowText(rv, 1, R.id.lastPx_tv));
        rv.getChildAt(0).performClick();
        Intent intent = waitForStart(list);
        StockListBean bean = (StockListBean) intent.getSerializableExtra("StockListBean");
        StockDetailActivity detail = open(StockDetailActivity.class, intent);
        assertEquals("宁德时代300750", text(detail, R.id.title_tv));
        assertEquals(NumberUtils.format(bean.getLastPx()), text(detail, R.id.lastPx_tv));
        // The value is shown in units of 100000000, rounded half-up to two places, so 123456789012
        // becomes 1234.57. The exact divide cannot throw, because dividing by a power of ten
        // always terminates.
        assertEquals(bean.getCirculationValue().divide(new BigDecimal(100000000)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), text(detail, R.id.circulationValue_tv));
        assertEquals("更新时间" + bean.getDate() + " 15:00", text(detail, R.id.updateDate_tv));
        assertEquals(sign(bean.getBuySignYear()), drawn(detail, R.id.buySignYear_iv));
        assertEquals(sign(bean.getBuySignPe()), drawn(detail, R.id.buySignPe_iv));
        assertEquals(sign(bean.getBuySignBollDown()), drawn(detail, R.id.buySignBollDown_iv));

        rv.getChildAt(1).performClick();
        StockDetailActivity none = open(StockDetailActivity.class, waitForStart(list));
        assertEquals("无数据", text(none, R.id.updateDate_tv));
    }

    private static StockCateBean cate(int id, String name) {
        StockCateBean bean = new StockCateBean();
        bean.setId(id);
        bean.setCatName(name);
        return bean;
    }

    private static long loadingDialogs() {
        // ShadowDialog keeps every dialog ever shown, dismissed ones too, so only the dialogs
        // still showing are counted.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    private static int sign(int flag) {
        // Flag 0 maps to icon_no_buy, and any other value maps to icon_buy.
        return flag == 0 ? R.drawable.icon_no_buy : R.drawable.icon_buy;
    }

    private static int drawn(StockDetailActivity a, int id) {
        // Reads the resource id Robolectric recorded when the drawable was made, so icons are
        // compared by id rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
