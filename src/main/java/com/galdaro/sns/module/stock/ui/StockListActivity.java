/*
 * Lists the stocks of one category for one day and opens StockDetailActivity for a tapped row, or
 * the search screen with the whole list. onCreate reads the category from the intent, sets up the
 * title bar and list, sets the picker's earliest date and requests today's data. Each request
 * posts the date and categoryId and gets a fresh callback tagged with requestCount, so only the
 * latest reply reaches onTaskComplete. That method merges rows into list, the list StockAdapter
 * shows. Picking a date clears the list and requests again.
 */
package com.galdaro.sns.module.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.stock.bean.StockCateBean;
import com.galdaro.sns.module.stock.bean.StockListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StockAdapter;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class StockListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    public StockAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView emptyView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Shared with StockAdapter by reference and passed to the search screen, so it is changed in
     * place and never reassigned.
     */
    public List<StockListBean> list = new ArrayList<>();
    public StockCateBean cateBean;
    public TextView dateView;
    /**
     * Always a yyyy-MM-dd string from dateFormat; it is both the label in dateView and the date
     * sent with each request.
     */
    public String currentDate;
    public int page = 1;
    /** Counts the list requests; only the reply to the latest one is shown. */
    public int requestCount = 0;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public Calendar minDate;

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        emptyView.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));

        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StockAdapter(activity, list);
        recyclerView.setAdapter(adapter);

        // Load-more is off, so page grows only if it is enabled again; refresh and date changes
        // both reset page to 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestStockData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                requestStockData();
            }
        });

        adapter.setOnItemClickListener(new StockAdapter.StockItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("StockListBean", list.get(position));
                startActivity(intent);
            }
        });
    }

    public final void initDateView() {
        rightIconView.setImageResource(R.drawable.icon_search);
        rightIconView.setPadding(2, 2, 2, 2);
        rightIconView.setVisibility(View.VISIBLE);
        dateView = findViewById(R.id.date_tv);
        dateView.setOnClickListener(this);
    }

    public final void requestStockData() {
        RequestParams param = new RequestParams();
        param.put("date", currentDate);
        // The category comes from the bean received in onCreate, so every request on this screen
        // uses the same categoryId.
        param.put("categoryId", cateBean.getId());
        // A late reply to an earlier request, such as the previous date's, is dropped, so it is
        // not added to the rows of the date now chosen.
        final int request = ++requestCount;
        RemoteCallUtil.postWithoutView(activity, "/api/public/stock/stock_data_list", param.toJson(), new TaskCallback() {
            @Override
            public void onTaskComplete(String path, String body) {
                // For example, picking one date sends request 1 and picking another sends request
                // 2. If reply 1 then arrives, 1 is not 2, so it is dropped, and errors are dropped
                // the same way.
                if (request == requestCount) {
                    // Forwarding to the activity's own handlers keeps the path check and list
                    // merging in one place.
                    StockListActivity.this.onTaskComplete(path, body);
                }
            }

            @Override
            public void onTaskError(String path, int code, String msg) {
                if (request == requestCount) {
                    StockListActivity.this.onTaskError(path, code, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The picker shows year, month and day only, starts at now and allows dates from minDate
        // up to now.
        if (viewId == R.id.date_tv) {
            new TimePickerBuilder(activity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    currentDate = dateFormat.format(date);
                    dateView.setText(currentDate);
                    // Clearing first removes the old date's rows at once. The new reply then
                    // appends to the empty list, since this request is not a pull-to-refresh.
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    requestStockData();
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDate(Calendar.getInstance())
                    .setRangDate(minDate, Calendar.getInstance())
                    .build().show();
        } else if (viewId == R.id.title_back_iv) {
            finish();
        } else if (viewId == R.id.title_right_iv) {
            Intent intent = new Intent(activity, StockListSearchActivity.class);
            RequestParams param = new RequestParams();
            // The rows loaded so far for the chosen date go to the search screen as JSON in the
            // "beanList" extra, wrapped under the key "list".
            param.put("list", list);
            intent.putExtra("beanList", param.toJson());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_list_activity);
        // Requires StockCateListActivity's extra under this key; a missing extra leaves cateBean
        // null before the title and requests use it.
        cateBean = (StockCateBean) getIntent().getSerializableExtra("StockCateBean");

        initTitleBar();
        // Must follow initTitleBar, as it uses rightIconView from the title bar.
        initDateView();
        titleTextView.setText(cateBean.getCatName());

        initViews();

        // earliest date the picker allows
        minDate = Calendar.getInstance();
        // Calendar months count from 0, so 0 is January; only year, month and day change, and the
        // time of day stays that of now.
        minDate.set(2025, 0, 10);

        Calendar now = Calendar.getInstance();
        currentDate = dateFormat.format(now.getTime());
        dateView.setText(currentDate);
        requestStockData();
    }

    @Override
    public void onTaskComplete(String path, String content) {
        List<StockListBean> stocks;
        if ("/api/public/stock/stock_data_list".equals(path)) {
            stocks = JsonUtil.parseList(content, StockListBean.class);
            if (stocks.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    // Undoes onLoadMore's page++ so a later load-more asks for the same page
                    // again.
                    page--;
                    ToastUtil.show(activity, "没有更多数据");
                } else {
                    if (page == 1) {
                        ToastUtil.show(activity, "暂无数据");
                    }
                }
            }
            // Only a page-1 pull-to-refresh replaces the list, while the onCreate and date-change
            // requests append to a list that is already empty. For example, a refresh returning 30
            // rows clears the old rows and leaves 30.
            if (RefreshState.Refreshing == refreshLayout.getState() && page == 1) {
                list.clear();
            }
            list.addAll(stocks);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String path, int code, String errMsg) {
        // A failure leaves list unchanged and shows no message; only the refresh indicators stop.
        if ("/api/public/stock/stock_data_list".equals(path)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
