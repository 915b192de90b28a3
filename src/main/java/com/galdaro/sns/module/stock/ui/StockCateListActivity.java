/*
 * Lists the stock categories and opens StockListActivity for the one tapped. onCreate builds the
 * views, then makes one POST for the category list; pull-to-refresh resets page to 1 and posts
 * again. The reply comes back to this activity as TaskCallback, where onTaskComplete merges the
 * parsed categories into cateList, the same list CateAdapter was built on, so notifyDataSetChanged
 * shows them without a new adapter. Whether the list is replaced or added to depends on the
 * refresh layout's state when the reply lands.
 */
package com.galdaro.sns.module.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.stock.bean.StockCateBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CateAdapter;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class StockCateListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    public CateAdapter adapter;
    public RecyclerView listView;
    public ImageView emptyView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Shared with CateAdapter by reference, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    public List<StockCateBean> cateList = new ArrayList<>();
    public int page = 1;

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        emptyView.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));

        refreshLayout = findViewById(R.id.refreshLayout_srl);
        listView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new CateAdapter(activity, cateList);
        listView.setAdapter(adapter);

        // Load-more is off, so onLoadMore and the Loading branch of onTaskComplete run only if it
        // is enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestCategories();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                requestCategories();
            }
        });

        adapter.setOnItemClickListener(new CateAdapter.CateItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, StockListActivity.class);
                // The key must stay "StockCateBean", as StockListActivity reads the extra by that
                // name and casts it back.
                intent.putExtra("StockCateBean", cateList.get(position));
                startActivity(intent);
            }
        });
    }

    public final void requestCategories() {
        // The reply reaches onTaskComplete or onTaskError of this activity, which pick it out by
        // this same path string.
        RemoteCallUtil.postWithoutView(activity, "/api/public/stock/category", "", this);
    }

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
        setContentView(R.layout.stock_cate_list_activity);
        initTitleBar();
        titleTextView.setText("股票分类");

        initViews();
        requestCategories();
    }

    @Override
    public void onTaskComplete(String path, String content) {
        List<StockCateBean> cates;
        if ("/api/public/stock/category".equals(path)) {
            cates = JsonUtil.parseList(content, StockCateBean.class);
            // An empty reply picks its toast by how the request began: a pull-to-refresh or a
            // first page says there is no data, and a load-more says there is no more.
            if (cates.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    // Undoes the page++ from onLoadMore, so the next load-more asks for the same
                    // page again.
                    page--;
                    ToastUtil.show(activity, "没有更多数据");
                } else {
                    if (page == 1) {
                        ToastUtil.show(activity, "暂无数据");
                    }
                }
            }
            // Only a page-1 pull-to-refresh replaces the list; the first request from onCreate is
            // not in the Refreshing state and appends to the still empty list. For example, a
            // refresh returning 5 categories clears the old ones and leaves 5, hiding the empty
            // image.
            if (RefreshState.Refreshing == refreshLayout.getState() && page == 1) {
                cateList.clear();
            }
            cateList.addAll(cates);
            adapter.notifyDataSetChanged();
            if (cateList.size() == 0) {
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
        // A failure leaves cateList as it was and shows no message; it only stops the refresh
        // indicators.
        if ("/api/public/stock/category".equals(path)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

}
