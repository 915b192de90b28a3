/*
 * Shows a paged list of member points-expiry entries fetched from the server, with pull-to-refresh
 * and load-more both sending the same request, which reads the shared pageNo field. onCreate
 * builds the title and list, requests page 1, and then asks for the call-phone permission. Replies
 * come back through onTaskComplete or onTaskError, which merge pages into the items list the
 * adapter reads and end both refresh indicators. Tapping an entry opens the dialer with that
 * entry's username as the phone number.
 */
package com.galdaro.sns.module.cust.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.cust.bean.MemberPointsExpBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.MemberPointsExpAdapter;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberPointsExpListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    public LinearLayout emptyLayout;
    public TextView expTextView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MemberPointsExpAdapter adapter;

    /**
     * The adapter is given this same list in initViews, so onTaskComplete changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    public List<MemberPointsExpBean> items = new ArrayList<>();
    /**
     * One-based page to request next: refresh resets it to 1, load-more raises it before sending,
     * and an empty or failed load-more lowers it again.
     */
    public int pageNo = 1;

    /**
     * Requested once in onCreate, after the first list request has gone out.
     */
    public String[] permissions =  new String[] {Manifest.permission.CALL_PHONE};

    public final void initViews() {
        emptyLayout = findViewById(R.id.empty_ll);
        expTextView = findViewById(R.id.exp_tv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberPointsExpAdapter(activity, items);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onTaskComplete see Refreshing with pageNo 1, so it
                // clears the old rows before adding the fresh page.
                pageNo = 1;
                requestExpList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the response arrives. An empty page or a failed request during
                // Loading steps it back, so the next load-more asks for the same page again.
                pageNo++;
                requestExpList();
            }
        });
        adapter.setOnItemClickListener(new MemberPointsExpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberPointsExpBean exp = items.get(position);
                // An empty or null username gives a toast and no intent. ACTION_DIAL only fills in
                // the dialer, so no call starts until the user places it.
                if (TextUtils.isEmpty(exp.getUsername())) {
                    ToastUtil.show(activity, "该门店没有号码");
                    return;
                }
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + exp.getUsername())));
            }
        });
    }

    public final void initTitle() {
        titleTextView.setText("积分提醒");
    }

    /**
     * Replies arrive asynchronously through this activity's TaskCallback methods, which pick out
     * this request by comparing the same path string.
     */
    public final void requestExpList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user/integral/exp-list", params, this);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_points_exp_list_activity);
        initTitleBar();
        initTitle();
        initViews();
        // The first load runs with the refresh layout idle. If it comes back empty, onTaskComplete
        // reaches the pageNo == 1 branch for its toast, and the clear step is skipped because the
        // state is not Refreshing.
        requestExpList();
        ImageUtils.requestPermissionsWithRationale(activity, permissions, "请允许App获取拨打电话的权限以方便您跟门店联系。", null);
    }

    @Override
    public void onTaskComplete(String url, String result) {
        if ("/api/store/user/integral/exp-list".equals(url)) {
            List<MemberPointsExpBean> respList = JsonUtil.parseList(result, MemberPointsExpBean.class);
            // Which empty-page toast shows depends on the gesture in progress. For example, an
            // empty load-more for page 3 sets pageNo back to 2, and the list stays unchanged.
            if (respList.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(activity, "暂无数据");
                }
            }
            // Only a refresh of page 1 replaces the rows. Load-more and the first load append to
            // what is already there.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                this.items.clear();
            }
            this.items.addAll(respList);
            adapter.notifyDataSetChanged();
            // The state is checked after merging, so an empty load-more page keeps the earlier
            // rows visible instead of showing the empty layout.
            if (items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                expTextView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                expTextView.setVisibility(View.VISIBLE);
            }
            // Both finish calls are made because the callback does not record which gesture
            // started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if ("/api/store/user/integral/exp-list".equals(url)) {
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
