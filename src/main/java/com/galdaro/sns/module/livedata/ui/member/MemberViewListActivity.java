/*
 * Shows a paged list of viewers fetched from "/api/live/view_list", with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. onCreate builds the views and asks for page 1. The
 * refresh listener resets pageNo to 1, and the load-more listener advances it before each request.
 * Replies arrive in onTaskComplete or onTaskError, which read the layout's current RefreshState to
 * decide whether to replace or append rows and whether to step pageNo back. The viewers list is
 * shared with the adapter, so it is changed in place and never reassigned.
 */
package com.galdaro.sns.module.livedata.ui.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerDetailBean;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.MemberViewAdapter;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberViewListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    private ImageView emptyImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * One-based page number sent with each request; it is raised before a load-more is sent and
     * lowered again when that load-more fails or returns nothing.
     */
    private int pageNo = 1;
    /**
     * Handed to MemberViewAdapter at construction, so the adapter shows whatever this list holds
     * after notifyDataSetChanged.
     */
    private List<LiveViewerBean> viewers = new ArrayList<>();
    private MemberViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_history_activity);
        initTitleBar();
        titleTextView.setText("观看直播历史");
        initViews();
        requestViewList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskComplete(String action, String result) {
        if ("/api/live/view_list".equals(action)) {
            LiveStatViewerDetailBean viewerDetailBean = JsonUtil.fromJson(result, LiveStatViewerDetailBean.class);
            if (viewerDetailBean == null) {
                // A reply that can't be read ends the refresh or load-more as a failed one does.
                onTaskError(action, 0, result);
                return;
            }
            List<LiveViewerBean> list = viewerDetailBean.getList();
            // An empty page gets a toast chosen by what triggered it, and a load-more that finds
            // nothing also undoes its pageNo++ so the next attempt asks for the same page. The
            // last branch covers the first request from onCreate, where the layout is neither
            // refreshing nor loading.
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(this, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(this, "没有更多数据");
                } else {
                    if (pageNo == 1) {
                        ToastUtil.show(this, "暂无数据");
                    }
                }
            }
            // Only a refresh wipes the old rows; the first load from onCreate starts from an empty
            // list, and a load-more appends, e.g. a 3-row page 2 after 10 rows gives 13.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                viewers.clear();
            }
            viewers.addAll(list);
            adapter.notifyDataSetChanged();
            // Checked after the merge, so an empty load-more page keeps the image hidden while
            // earlier rows exist.
            if (viewers.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            // Both finish calls run, so whichever of refresh or load-more is active stops its
            // animation.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String action, int code, String msg) {
        if ("/api/live/view_list".equals(action)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void initViews() {
        emptyImage = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        listView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new MemberViewAdapter(this, viewers);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                requestViewList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                requestViewList();
            }
        });
    }

    /**
     * Builds the body from the current pageNo and the shared page size; the reply comes back
     * through this activity's TaskCallback methods, matched on the same path string.
     */
    private void requestViewList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", Constants.PAGE_SIZE);
        RemoteCallUtil.postWithoutView(this, "/api/live/view_list", requestParams.toJson(), this);
    }
}
