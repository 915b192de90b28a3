/*
 * Shows a paged list of past live sessions from "/api/live/list" and opens the detail screen for a
 * tapped item. onCreate builds the views and requests page 1. Pull-to-refresh resets pageNo to 1
 * before calling requestList, and load-more increments it first. The reply reaches onTaskComplete
 * or onTaskError. Both read the refresh layout's state to tell a refresh from a load-more, adjust
 * pageNo and dataList, and end the gesture. dataList is the adapter's own list, so it is only
 * changed in place and followed by notifyDataSetChanged.
 */
package com.galdaro.sns.module.livedata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveDataListAdapter;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.JsonUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 历史直播
 */
public class LiveDataHistoryActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public ImageView emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LiveDataListAdapter adapter;
    /**
     * Page sent by the next requestList call. It is stepped back when a load-more returns no rows
     * or fails, so it stays on the last page that held rows.
     */
    public int pageNo = 1;
    /**
     * The adapter renders this exact instance, so it is only cleared and appended to, never
     * replaced.
     */
    public List<LiveDataListBean> dataList = new ArrayList<>();

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiveDataListAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestList();
            }
        });

        adapter.setOnItemClickListener(new LiveDataListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes dataList directly, because the adapter draws rows from that
                // same list.
                LiveDataListBean data = dataList.get(position);
                Intent intent = new Intent(LiveDataHistoryActivity.this, LiveDataDetailActivity.class);
                intent.putExtra("LiveDataListBean", data);
                // False marks a history entry; LiveDataMainActivity sends true for its newest
                // session.
                intent.putExtra("isLastLive", false);
                startActivity(intent);
            }
        });
    }

    public final void requestList() {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // The reply comes back through this activity's TaskCallback methods, which match it by
        // this same URL string.
        RemoteCallUtil.postWithoutView(this, "/api/live/list", params.build(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_history_activity);

        initTitleBar();
        titleTextView.setText("历史直播");

        initViews();
        requestList();
    }

    @Override
    public void onTaskComplete(String requestUrl, String responseMsg) {
        if ("/api/live/list".equals(requestUrl)) {
            List<LiveDataListBean> list = JsonUtil.parseList(responseMsg, LiveDataListBean.class);
            // For an empty load-more, say page 3, pageNo drops back to 2, so the next load-more
            // asks for page 3 again.
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(this, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(this, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(this, "暂无数据");
                }
            }
            // Only a pull refresh replaces the rows. The first load starts from an empty list, and
            // load-more appends.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            adapter.notifyDataSetChanged();

            // The empty image depends on the merged list, so an empty load-more keeps earlier rows
            // on screen.
            if (dataList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Both are called so the screen ends whichever gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String requestUrl, int code, String errorMsg) {
        if ("/api/live/list".equals(requestUrl)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
