/*
 * Shows one stock's figures and three buy-sign icons for the row tapped in StockListActivity.
 * onCreate takes the StockListBean from the intent and sets the title from its name and code. It
 * then finds the views in initViews and only after that fills them in bindData, which needs those
 * view fields set. Nothing is fetched here; every value comes from the bean as it was in the list.
 */
package com.galdaro.sns.module.stock.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.stock.bean.StockListBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.NumberUtils;
import unnamed.StringUtil;

public class StockDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Renders the parsed update time to the minute, so seconds from the reply are dropped.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public TextView updateDateView;
    public TextView circulationValueView;
    public TextView yearHighView;
    public TextView yearLowView;
    public TextView kView;
    public TextView dView;
    public TextView jView;

    public TextView peView;
    public TextView bollUpView;
    public TextView bollMaView;
    public TextView bollDownView;
    public TextView lastPxView;
    public ImageView yearBuySignIcon;
    public ImageView peBuySignIcon;
    public ImageView bollBuySignIcon;
    public TextView peRationalHighView;
    public TextView peRationalLowView;

    public StockListBean stockBean;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_back_iv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_detail_activity);
        // Requires the caller to put a StockListBean under this key; without it stockBean is null
        // and the title line below throws.
        stockBean = (StockListBean) getIntent().getSerializableExtra("StockListBean");

        initTitleBar();
        titleTextView.setText(stockBean.getName() + stockBean.getCode());

        initViews();
        bindData();
    }

    public final void initViews() {
        updateDateView = findViewById(R.id.updateDate_tv);
        circulationValueView = findViewById(R.id.circulationValue_tv);
        yearHighView = findViewById(R.id.yearHigh_tv);
        yearLowView = findViewById(R.id.yearLow_tv);
        kView = findViewById(R.id.k_tv);
        dView = findViewById(R.id.d_tv);
        jView = findViewById(R.id.j_tv);

        peView = findViewById(R.id.pe_tv);
        bollUpView = findViewById(R.id.bollUp_tv);
        bollMaView = findViewById(R.id.bollMa_tv);
        bollDownView = findViewById(R.id.bollDown_tv);
        lastPxView = findViewById(R.id.lastPx_tv);

        yearBuySignIcon = findViewById(R.id.buySignYear_iv);
        peBuySignIcon = findViewById(R.id.buySignPe_iv);
        bollBuySignIcon = findViewById(R.id.buySignBollDown_iv);

        peRationalHighView = findViewById(R.id.peRationalHigh_tv);
        peRationalLowView = findViewById(R.id.peRationalLow_tv);
    }

    /**
     * Fills every view from stockBean. For example, a circulationValue of 123456789012 becomes
     * 1234.56789012 after the division by 100000000, then 1234.57 with HALF_UP at two places,
     * before StringUtil.formatAmount formats it.
     */
    public final void bindData() {
        // With no last price nothing else is bound: the other views keep their layout text and the
        // icons get no image.
        if (stockBean.getLastPx() == null) {
            updateDateView.setText("无数据");
            return;
        }

        // A null or empty update time skips this line, leaving updateDateView as the layout set
        // it.
        if (!TextUtils.isEmpty(stockBean.getUpdateTime())) {
            // The reply's time is read with the YMD_HMS format type, then written by dateFormat as
            // yyyy-MM-dd HH:mm.
            Date date = DateUtils.parse(stockBean.getUpdateTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
            updateDateView.setText("更新时间" + dateFormat.format(date));
        }

        // circulation value shown in units of 100 million
        circulationValueView.setText(StringUtil.formatAmount(stockBean.getCirculationValue().divide(new BigDecimal(100000000), 2, RoundingMode.HALF_UP)));
        // NumberUtils.format renders each remaining BigDecimal, and how it treats null is up to
        // that helper.
        yearHighView.setText(NumberUtils.format(stockBean.getYearHigh()));
        yearLowView.setText(NumberUtils.format(stockBean.getYearLow()));
        kView.setText(NumberUtils.format(stockBean.getK()));
        dView.setText(NumberUtils.format(stockBean.getD()));
        jView.setText(NumberUtils.format(stockBean.getJ()));

        peView.setText(NumberUtils.format(stockBean.getPe()));
        bollUpView.setText(NumberUtils.format(stockBean.getBollUp()));
        bollMaView.setText(NumberUtils.format(stockBean.getBollMa()));
        bollDownView.setText(NumberUtils.format(stockBean.getBollDown()));
        lastPxView.setText(NumberUtils.format(stockBean.getLastPx()));

        peRationalHighView.setText(NumberUtils.format(stockBean.getPeRationalHigh()));
        peRationalLowView.setText(NumberUtils.format(stockBean.getPeRationalLow()));

        // Each sign is read only as zero or not: 0 shows the no-buy icon and any other value the
        // buy icon, and the three blocks below all follow this rule.
        if (stockBean.getBuySignYear() == 0) {
            yearBuySignIcon.setImageResource(R.drawable.icon_no_buy);
        } else {
            yearBuySignIcon.setImageResource(R.drawable.icon_buy);
        }
        if (stockBean.getBuySignPe() == 0) {
            peBuySignIcon.setImageResource(R.drawable.icon_no_buy);
        } else {
            peBuySignIcon.setImageResource(R.drawable.icon_buy);
        }
        if (stockBean.getBuySignBollDown() == 0) {
            bollBuySignIcon.setImageResource(R.drawable.icon_no_buy);
        } else {
            bollBuySignIcon.setImageResource(R.drawable.icon_buy);
        }
    }
}
