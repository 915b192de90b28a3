/*
 * Searches clerk members by keyword against the same user-info list endpoint and shows paged
 * results with pull-to-refresh and load-more. Nothing loads on open. A tap on the right title text
 * with a non-empty search box resets to page 1, empties the list and calls loadMembers, which
 * sends the trimmed keyword with pageNo. Later refresh and load-more gestures reuse whatever text
 * the box then holds. Replies in onTaskComplete make the refresh layout visible and then replace
 * or append rows by the layout's state, while onTaskError rolls back a failed load-more.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogUtil;
import unnamed.MemberAdapter;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class ClerkListSearchActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    public RecyclerView listView;
    public MemberAdapter adapter;
    /**
     * Shared by reference with MemberAdapter; every change here is followed by
     * notifyDataSetChanged.
     */
    public List<MemberInfoBean> members = new ArrayList<MemberInfoBean>();
    public SmartRefreshLayout refreshLayout;
    public int pageNo = 1;
    public ImageView emptyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clerk_list_search_activity);
        initTitleBarWithSearch();
        initTitle();
        // No request is sent here, so the first one waits for a search tap.
        initListView();
    }

    @Override
    public void onDestroy() {
        // Only calls the superclass, since this screen registers no EventBus subscriber.
        super.onDestroy();
    }

    public final void initListView() {
        emptyView = findViewById(R.id.empty_iv);
        emptyView.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        listView = findViewById(R.id.listView_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new MemberAdapter(activity, members);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts at page 1 with the box's current text, which may differ from the last
                // searched term.
                pageNo = 1;
                loadMembers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after page 1 of a search, pageNo becomes 2, and it returns to 1 if page
                // 2 is empty or fails.
                pageNo++;
                loadMembers();
            }
        });

        adapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MemberInfoBean member = members.get(position);
                // An isCheck of 0 shows a notice instead of the detail screen, and confirming it
                // does nothing.
                if (member.getIsCheck() == 0){
                    DialogUtil.showAlertDialog(activity, "温馨提示", "该会员尚未审核,请先到会员管理功能通过该会员的资料审核", new DialogUtil.ConfirmListener2() {

                        @Override
                        public void onConfirm() {

                        }
                    });
                    return;
                }
                Intent intent = new Intent(activity, ClerkDetailActivity.class);
                intent.putExtra("MemberInfo", member);
                startActivity(intent);
            }

        });
    }

    public final void initTitle() {
        // The right title text acts as the search button handled in onClick under title_right_tv.
        rightTextView.setVisibility(View.VISIBLE);
    }

    public final void loadMembers() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // Trimmed here, while onClick checks the untrimmed text; a box holding " ab " sends "ab".
        params.put("keyword", searchEditText.getText().toString().trim());
        params.put("orderBy", "clerk");
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-info/list", params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // Empty text only shows a toast, and the break leaves the switch before the reset.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    ToastUtil.showToast(activity, "搜索内容不能为空");
                    break;
                }
                pageNo = 1;
                // Old results are cleared before the request because onTaskComplete clears only
                // during a refresh, so a new search's reply is appended to an empty list.
                members.clear();
                adapter.notifyDataSetChanged();
                loadMembers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String taskResult) {
        if ("/api/store/user-info/list".equals(url)) {
            // The result area is shown on any reply for this path, even an empty one.
            refreshLayout.setVisibility(View.VISIBLE);
            List<MemberInfoBean> newMembers = JsonUtil.parseList(taskResult, MemberInfoBean.class);
            // An empty page only picks a toast by layout state; rows, the empty image and the
            // gesture are still handled below.
            if (newMembers.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.showToast(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    // no further page: step back so the next load-more asks for the same page
                    pageNo--;
                    ToastUtil.showToast(activity, "没有更多数据");

                } else if (pageNo == 1) {
                    ToastUtil.showToast(activity, "暂无数据");
                }
            }
            // Only a pull-to-refresh of page 1 replaces the rows; other loads append.
            if (RefreshState.Refreshing == refreshLayout.getState()) {
                if (pageNo == 1) {
                    members.clear();
                }
            }
            members.addAll(newMembers);
            adapter.notifyDataSetChanged();
            // Follows the whole list, so an empty last page keeps the image hidden.
            if (members.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Both are finished because either gesture may have started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

        }
    }

    @Override
    public void onTaskError(String url, int errCode, String msg) {
        if ("/api/store/user-info/list".equals(url)) {
            // a failed load-more steps back too, so the next one asks for the same page
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            // Rows stay as they were, and only the running gesture is ended.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
