/*
 * Shows the signed-in user's past feedback as a paged list in a pull-to-refresh layout. onCreate
 * fetches page 1, pull-to-refresh sets pageNo back to 1, and load-more increments it; each path
 * calls loadFeedbackList. onTaskComplete uses the refresh layout's current state to decide which
 * toast to show, whether to roll pageNo back, and whether to clear the list before appending. It
 * then notifies the adapter, which shares feedbackList, and stops both indicators.
 */
package com.galdaro.sns.module.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.my.bean.FeedbackListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FeedbackAdapter;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class FeedbackListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView listView;
    public FeedbackAdapter adapter;
    public ImageView emptyView;

    /**
     * This same list instance is handed to the adapter. It is only changed in place and then
     * followed by notifyDataSetChanged.
     */
    public List<FeedbackListBean> feedbackList = new ArrayList<>();
    /**
     * One-based page number sent with every request. Refresh resets it to 1 and load-more
     * increments it before the call.
     */
    public int pageNo = 1;

    public final void initViews() {
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        listView = findViewById(R.id.listView_rv);
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(activity);
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mRecyclerViewLayoutManager);
        adapter = new FeedbackAdapter(activity, feedbackList);
        listView.setAdapter(adapter);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadFeedbackList();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadFeedbackList();
            }
        });
    }

    /**
     * Sends the current pageNo with the shared page size; the result arrives in onTaskComplete.
     */
    public final void loadFeedbackList() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", Constants.PAGE_SIZE);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/feedback/list", param, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_list_activity);

        initTitleBar();
        // Set after initTitleBar, because titleTextView comes from the base class's title setup.
        titleTextView.setText("\u53cd\u9988\u8bb0\u5f55");
        initViews();
        loadFeedbackList();
    }

    @Override
    public void onTaskComplete(String taskUrl, String jsonString) {

        if ("/api/feedback/list".equals(taskUrl)) {
            List<FeedbackListBean> result = JsonUtil.fromJsonList(jsonString, FeedbackListBean.class);
            // For an empty page, the toast depends on the layout state. A refresh shows "no data".
            // A load-more rolls pageNo back, so if page 3 was empty, pageNo returns to 2 and the
            // next load-more asks for page 3 again. The initial load on page 1 also shows "no
            // data".
            if (result.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "\u6682\u65e0\u6570\u636e");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                } else if (pageNo == 1) {
                    ToastUtil.show(activity, "\u6682\u65e0\u6570\u636e");
                }
            }
            // The list is cleared only for a page-1 refresh. The initial load appends to an empty
            // list, and load-more appends after existing rows.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                feedbackList.clear();
            }
            feedbackList.addAll(result);
            adapter.notifyDataSetChanged();
            // The placeholder follows the whole accumulated list, not just this page, so an empty
            // later page keeps earlier rows visible.
            if (feedbackList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Both indicators are stopped whichever gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String taskUrl, int code, String error) {
        // On a failed list request only the indicators are stopped; the list and pageNo are left
        // as they are.
        if ("/api/feedback/list".equals(taskUrl)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
