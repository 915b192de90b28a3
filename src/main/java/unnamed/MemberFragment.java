/*
 * Shows one paged list of store members, fetched 20 at a time from /api/store/user-info/list and
 * filtered by the key argument. initView wires pull-to-refresh and load-more to pageNo, makes the
 * first request and registers with EventBus. Each reply arrives in onTaskComplete, which clears or
 * appends to the shared members list that MemberSearchAdapter draws. Tapping a member opens
 * approval or detail depending on the review state, and a long press opens point sending for
 * complete, reviewed members. A CustEvent with memberReflush 1 resets the list to page one.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.CustEvent;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;
import com.galdaro.sns.module.cust.ui.ApproveMemberActivity;
import com.galdaro.sns.module.cust.ui.MemberDetailActivity;
import com.galdaro.sns.module.cust.ui.SendPointActivity;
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
 * One tab of MemberListActivity: key -1 lists every member, 0 the unchecked ones, any other key
 * the members of that group. Reloads when a CustEvent asks for it.
 */
public class MemberFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public MemberSearchAdapter adapter;
    public List<MemberInfoBean> members = new ArrayList<>();
    /**
     * Read from the arguments in initView. -1 requests without a filter, 0 adds isCheck=0, and any
     * other value is sent as groupId; for example, key 5 sends groupId 5.
     */
    public int key = -1;
    /**
     * One-based page of the next request. Load-more raises it before requesting, and an empty
     * load-more reply lowers it back.
     */
    public int pageNo = 1;

    public static MemberFragment newInstance(int key) {
        MemberFragment fragment = new MemberFragment();
        Bundle args = new Bundle();
        args.putInt("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must run before any request, since requestMembers builds its filter from key.
        key = getArguments().getInt("key", -1);
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MemberSearchAdapter(activity, members);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestMembers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If page 3 comes back empty, onTaskComplete decrements pageNo to 2, so the next
                // load-more asks for page 3 again.
                pageNo++;
                requestMembers();
            }
        });
        adapter.setOnItemClickListener(new MemberSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberInfoBean member = members.get(position);
                // isCheck 0 sends the member to approval, and any other value opens the detail
                // screen. Both screens get the member id under memberId.
                Intent intent = new Intent(activity, member.getIsCheck() == 0 ? ApproveMemberActivity.class : MemberDetailActivity.class);
                intent.putExtra("memberId", member.getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                MemberInfoBean member = members.get(position);
                // Points are sent only to members whose profile is complete and who have been
                // reviewed. Each failed check shows its own toast and stops.
                if (member.getIsComplete() == 0) {
                    ToastUtil.show(activity, getResources().getString(R.string.store_not_complete_user_info));
                    return;
                }
                if (member.getIsCheck() == 0) {
                    ToastUtil.show(activity, getResources().getString(R.string.store_not_check));
                    return;
                }
                Intent intent = new Intent(activity, SendPointActivity.class);
                intent.putExtra("memberId", member.getId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(View view, int position) {
            }
        });

        pageNo = 1;
        members.clear();
        requestMembers();
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustEvent event) {
        if (event.getMemberReflush() == 1) {
            pageNo = 1;
            // The list is emptied and redrawn before the request because this reload is not a
            // pull-to-refresh. onTaskComplete would otherwise append page one to the old rows.
            members.clear();
            adapter.notifyDataSetChanged();
            requestMembers();
        }
    }

    public final void requestMembers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        if (key == 0) {
            params.put("isCheck", 0);
        } else if (key != -1) {
            params.put("groupId", key);
        }
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-info/list", params, this);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if ("/api/store/user-info/list".equals(url)) {
            List<MemberInfoBean> list = JsonUtil.parseList(json, MemberInfoBean.class);
            // An empty page picks its toast from the refresh state. A refresh or a first load says
            // there is no data. A load-more says there is no more and undoes the page increment.
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                } else if (pageNo == 1) {
                    ToastUtil.show(activity, "暂无数据");
                }
            }
            // Only a pull-to-refresh of page one replaces the rows. The initial load and event
            // reloads cleared members before requesting, and load-more pages are appended.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                members.clear();
            }
            members.addAll(list);
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(members.size() == 0 ? View.VISIBLE : View.GONE);
            // Both indicators are finished whichever one started, so neither stays running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if ("/api/store/user-info/list".equals(url)) {
            // Stops both indicators on failure and leaves the shown rows unchanged.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
