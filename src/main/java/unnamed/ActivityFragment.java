/*
 * Shows a paged list of events, 20 rows a page, fetched from one of two endpoints: store users
 * (type 1) get the store list and everyone else the general list, chosen again on each request.
 * initView wires the views and the pull-to-refresh and load-more handlers. Both handlers set
 * pageNo and call requestEvents, whose reply comes back through onTaskComplete or onTaskError and
 * is matched against listUrl. eventList is the same list the adapter draws from, so each change to
 * it is followed by notifyDataSetChanged. reload resets paging and clears the rows, and it runs on
 * an ActivityEvent asking for a refresh, on each LoginStatus, and once in initView when no sticky
 * LoginStatus exists yet.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.LoginStatus;
import com.galdaro.sns.module.activity.bean.ActivityEvent;
import com.galdaro.sns.module.activity.bean.EventBean;
import com.galdaro.sns.module.activity.ui.EventAddActivity;
import com.galdaro.sns.module.activity.ui.EventDetailActivity;
import com.galdaro.sns.module.activity.ui.EventRecordListActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen's activity tab: the events of the member's store (a store user's: all of the
 * store's, with their review state), 20 a page. A tap opens the detail; the top right opens
 * 创建活动 for a store user and the member's 参与记录. Reloads on an ActivityEvent and on each
 * login or logout.
 */
public class ActivityFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public ImageView emptyImage;
    public TextView rightTv;
    /**
     * Built on eventList itself, so edits to that list appear once notifyDataSetChanged is called.
     */
    public EventListAdapter adapter;
    public List<EventBean> eventList = new ArrayList<>();
    /**
     * Page last asked for, starting at 1; load-more raises it before the request and an empty
     * reply lowers it again.
     */
    public int pageNo = 1;
    /**
     * Endpoint of the latest request; both task callbacks ignore any reply whose url differs from
     * it.
     */
    public String listUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rightTv = view.findViewById(R.id.right_tv);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }
                // Chosen at tap time from the current user, matching the label requestEvents last
                // set.
                if (isStoreUser()) {
                    startActivity(new Intent(activity, EventAddActivity.class));
                } else {
                    startActivity(new Intent(activity, EventRecordListActivity.class));
                }
            }
        });
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        RecyclerView recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EventListAdapter(activity, eventList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EventListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The detail screen reads the user's type as it opens.
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }
                Intent intent = new Intent(activity, EventDetailActivity.class);
                // The position indexes eventList directly, which holds only while the list and the
                // adapter are kept in step.
                intent.putExtra("activityId", eventList.get(position).getId());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The old rows stay on screen until the page-1 reply arrives; onTaskComplete
                // clears them then, because the layout is still in its Refreshing state.
                pageNo = 1;
                requestEvents();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: pages 1 and 2 are shown and load-more asks for 3; if page 3 comes back
                // empty, onTaskComplete sets pageNo back to 2, so the next load-more asks for 3
                // again.
                pageNo++;
                requestEvents();
            }
        });
        // The sticky LoginStatus, when there is one, loads the list as the fragment registers.
        if (EventBus.getDefault().getStickyEvent(LoginStatus.class) == null) {
            reload();
        }
        // Registering delivers the sticky LoginStatus, if any, to onEvent(LoginStatus), which then
        // does the first load; the check above keeps the list from loading twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in initView, so events stop reaching a view that is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityEvent event) {
        // Only a flag of 1 reloads; any other value is ignored.
        if (event.getActivityListReflush() == 1) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(LoginStatus loginStatus) {
        reload();
    }

    public boolean isStoreUser() {
        UserBean user = MyApplication.getInstance().getUserInfo();
        // With no user info the user counts as not a store user.
        return user != null && user.getType() == 1;
    }

    public final void reload() {
        pageNo = 1;
        // Clearing at once keeps rows from a previous user type off the screen while the new
        // request runs.
        eventList.clear();
        adapter.notifyDataSetChanged();
        requestEvents();
    }

    public final void requestEvents() {
        // The label and the endpoint are chosen on every request, so a login or logout takes
        // effect on the next page fetched.
        rightTv.setText(isStoreUser() ? "创建活动" : "参与记录");
        listUrl = isStoreUser() ? "/api/store/activity/list" : "/api/activity/list";
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        RemoteCallUtil.requestWithParamsNoView(activity, listUrl, params, this);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if (listUrl.equals(url)) {
            List<EventBean> list = JsonUtil.parseList(json, EventBean.class);
            // An empty page during load-more means the end of the list: pageNo steps back and a
            // toast says so. On page 1 outside load-more, a toast says there are no rows.
            if (list.size() == 0) {
                if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(activity, "暂无数据");
                }
            }
            // Only a pull-to-refresh of page 1 clears the list here; reload has already cleared it
            // before its own request.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                eventList.clear();
            }
            eventList.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty image is shown only when no rows remain after this page is added.
            emptyImage.setVisibility(eventList.size() == 0 ? View.VISIBLE : View.GONE);
            // Both are called because the reply does not say which of the two indicators started
            // the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if (listUrl.equals(url)) {
            // On failure only the indicators stop; the rows already shown and pageNo are left as
            // they are.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
