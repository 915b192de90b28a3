/*
 * Shows a paged, vertical list of store products with pull-to-refresh and load-more. onCreate sets
 * up the title bar and the list, then requests page 1. Refresh sets pageNo back to 1 and load-more
 * increments it, and both then call loadProducts. Each reply is parsed and appended to
 * storeProducts, which the adapter displays; a refresh reply for page 1 clears the list first.
 * Empty or failed load-more replies step pageNo back so that page is asked for again.
 */
package com.galdaro.sns.module.mall.ui.store;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.mall.bean.StoreProductBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StoreProductAdapter;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 店铺产品列表
 */
public class StoreProductListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Backing list for the adapter; it is cleared and appended in place rather than replaced, then
     * the adapter is notified.
     */
    public List<StoreProductBean> storeProducts = new ArrayList<>();
    public StoreProductAdapter adapter;

    /**
     * 1-based page number sent with each request; refresh sets it to 1, load-more raises it, and
     * empty or failed load-more replies lower it.
     */
    public int pageNo = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_product_list_activity);
        initTitleBar();
        initTitle();
        // This must run after initTitle(), because the response handler uses refreshLayout and
        // adapter, which initList() creates.
        loadProducts();
    }

    /**
     * Runs after initTitleBar() in onCreate and ends by calling initList(), so refreshLayout and
     * adapter exist once it returns.
     */
    public final void initTitle() {
        backIconView.setOnClickListener(this);
        titleTextView.setText("店铺统计");
        initList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * Sends the current pageNo and the shared page size; the reply arrives later in onTaskComplete
     * or onTaskError, matched on the same path string.
     */
    public final void loadProducts() {
        HashMap<String, Object> para = new HashMap<>();
        para.put("pageNo", pageNo);
        para.put("pageSize", Constants.PAGE_SIZE);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/product/list", para, this);
    }

    @Override
    public void onTaskComplete(String path, String result) {
        if ("/api/store/product/list".equals(path)) {
            // The reply is parsed straight to a list; size() is called on it just below with no
            // null check.
            List<StoreProductBean> storeProductList = JsonUtil.parseList(result, StoreProductBean.class);

            // An empty page gets a message that depends on what started the request. Example:
            // load-more from page 2 raised pageNo to 3, so an empty reply drops it back to 2 and
            // the next load-more asks for page 3 again. The first load in onCreate is in neither
            // state and reports no data only on page 1.
            if (0 == storeProductList.size()) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                } else if (1 == pageNo) {
                    ToastUtil.show(activity, "暂无数据");
                }
            }

            // Only a refresh of page 1 replaces the items; the first load appends to the
            // still-empty list, and load-more appends.
            if (RefreshState.Refreshing == refreshLayout.getState() && 1 == pageNo) {
                storeProducts.clear();
            }
            storeProducts.addAll(storeProductList);

            adapter.notifyDataSetChanged();
            // finishRefresh() and finishLoadMore() are called after every list response, and
            // onTaskError calls the same pair.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String path, int errorCode, String errorMessage) {
        if ("/api/store/product/list".equals(path)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void initList() {
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new StoreProductAdapter(activity, storeProducts);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The old items stay on screen until the reply arrives, because the list is
                // cleared in onTaskComplete.
                pageNo = 1;
                loadProducts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; onTaskComplete and onTaskError lower it
                // again if the page comes back empty or fails.
                pageNo++;
                loadProducts();
            }
        });
    }
}
