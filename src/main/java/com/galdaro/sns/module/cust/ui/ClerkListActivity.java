/*
 * Shows a paged, pull-to-refresh list of clerk members fetched from the user-info list endpoint
 * with orderBy set to clerk. Every load goes through loadMembers with the current pageNo: the
 * first one in onCreate, a pull-to-refresh, a load-more, or a CustEvent posted on the EventBus.
 * Every reply comes back through onTaskComplete or onTaskError, which use the refresh layout's
 * state to decide whether to replace or append rows. The members list is shared with the adapter,
 * so it is changed in place and followed by notifyDataSetChanged. Tapping a checked member opens
 * its detail screen, and unchecked members get a notice instead.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.cust.bean.CustEvent;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogUtil;
import unnamed.MemberAdapter;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class ClerkListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    public RecyclerView listView;
    public MemberAdapter adapter;
    /**
     * Backing list handed to MemberAdapter by reference and not reassigned here, so clearing or
     * appending to it is what the adapter shows.
     */
    public List<MemberInfoBean> members = new ArrayList<MemberInfoBean>();
    public SmartRefreshLayout refreshLayout;
    /**
     * 1-based page index sent with each request; it moves forward before a load-more and back when
     * that load-more returns nothing or fails.
     */
    public int pageNo = 1;
    public ImageView emptyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_list_activity);
        initTitleBar();
        initTitle();
        initListView();
        // Requests the first page; the list is still empty, so appending the reply gives the
        // initial rows.
        loadMembers();
        // Paired with the unregister in onDestroy, so CustEvent stops reaching this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustEvent event) {
        // Only a reflush value of 1 reloads. The rows are emptied and the adapter told first, so
        // stale rows vanish while page 1 is fetched, and the reply is then appended to the empty
        // list.
        if (event.getMemberReflush() == 1){
            pageNo = 1;
            members.clear();
            adapter.notifyDataSetChanged();
            loadMembers();
        }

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
                // Restarts at page 1; the old rows stay until the reply, where the Refreshing
                // state clears them.
                pageNo = 1;
                loadMembers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with pages 1 and 2 shown, pageNo becomes 3 before the request, and the
                // reply handlers undo this if page 3 is empty or fails.
                pageNo++;
                loadMembers();
            }
        });

        adapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes the same members list the adapter displays.
                MemberInfoBean member = members.get(position);
                // An isCheck of 0 blocks the detail screen; the dialog's confirm callback does
                // nothing, so the user stays on the list.
                if (member.getIsCheck() == 0){
                    DialogUtil.showAlertDialog(activity, "温馨提示", "该会员尚未审核,请先到会员管理功能通过该会员的资料审核", new DialogUtil.ConfirmListener2() {

                        @Override
                        public void onConfirm() {

                        }
                    });
                    return;
                }
                Intent intent = new Intent(activity, ClerkDetailActivity.class);
                // The whole member is passed under the key MemberInfo.
                intent.putExtra("MemberInfo", member);
                startActivity(intent);
            }
        });
    }

    public final void initTitle() {
        titleTextView.setText("店员管理");
        // The right title icon serves as the search button, which onClick handles under
        // title_right_iv by opening ClerkListSearchActivity.
        rightIconView.setImageDrawable(getResources().getDrawable(R.drawable.pub_icon_search));
        rightIconView.setVisibility(View.VISIBLE);
    }

    public final void loadMembers() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        params.put("orderBy", "clerk");
        // Replies arrive through this activity's TaskCallback methods, which match the same path
        // string to pick out this request.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-info/list", params,this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen and the right icon opens the search screen; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv:
                startActivity(new Intent(activity, ClerkListSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String taskResult) {
        if ("/api/store/user-info/list".equals(url)) {
            List<MemberInfoBean> newMembers = JsonUtil.parseList(taskResult, MemberInfoBean.class);
            // An empty page only picks a toast by layout state; the code below still runs so the
            // gesture is finished and the empty image updated.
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
            // Only a pull-to-refresh of page 1 replaces the rows; load-more and other loads append
            // to what is there.
            if (RefreshState.Refreshing == refreshLayout.getState()) {
                if (pageNo == 1) {
                    members.clear();
                }
            }
            members.addAll(newMembers);
            adapter.notifyDataSetChanged();
            // The empty image follows the whole list, not this page, so an empty last page keeps
            // the rows and leaves the image hidden.
            if (members.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Both are finished on every reply, since either gesture may have started the request.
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
            // An error keeps the current rows and only ends the running gesture.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
