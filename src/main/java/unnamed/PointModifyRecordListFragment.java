/*
 * Lists the store's point operations for one pm filter, 20 a page, and opens a detail screen for
 * the tapped record. initView sets up the list and refresh hooks, loads page 1 and registers on
 * EventBus until onDestroyView. Pull, load-more and the event all go through requestRecords.
 * onTaskComplete combines the refresh layout state and pageNo to decide between replacing,
 * appending and undoing the page step. The adapter shares the records list, so every change to it
 * is followed by a notify.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.point.bean.PointEvent;
import com.galdaro.sns.module.point.bean.OperateRecordBean;
import com.galdaro.sns.module.point.ui.PointModifyRecordDetailActivity;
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
 * One tab of PointModifyRecordListActivity: the store's point operations, all (pm -1), gifts (1) or
 * deductions (0), 20 a page. Reloads when a PointEvent asks for it (a deduction request sent).
 */
public class PointModifyRecordListFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public OperateRecordAdapter adapter;
    /**
     * Owned jointly with the adapter. Changes happen in place, followed by notifyDataSetChanged.
     */
    public List<OperateRecordBean> records = new ArrayList<>();
    /**
     * -1 omits pm from the request, so all operations come back. 1 and 0 are sent as they are.
     */
    public int pm = -1;
    /**
     * Next page to fetch. It is set to 1 by a pull, the first load and the event, raised by a
     * load-more, and dropped back by one when a load-more comes back empty.
     */
    public int pageNo = 1;

    public static PointModifyRecordListFragment newInstance(int pm) {
        PointModifyRecordListFragment fragment = new PointModifyRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("pm", pm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // A missing argument falls back to -1, meaning all records.
        pm = getArguments().getInt("pm", -1);
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new OperateRecordAdapter(activity, records);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Existing rows stay visible until the reply, and onTaskComplete replaces them
                // only while still Refreshing on page 1.
                pageNo = 1;
                requestRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestRecords();
            }
        });
        adapter.setOnItemClickListener(new OperateRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, PointModifyRecordDetailActivity.class);
                // The full record, not an id, goes under the key OperateRecord.
                intent.putExtra("OperateRecord", records.get(position));
                startActivity(intent);
            }
        });

        // The initial load has no refresh state, so the clear happens here rather than in
        // onTaskComplete.
        pageNo = 1;
        records.clear();
        requestRecords();
        // Pairs with unregister in onDestroyView, so a recreated view registers again and a
        // destroyed one stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointEvent event) {
        // Only events whose operation-record flag is 1 reload this list. Events meant for the
        // gift-code list pass through unused.
        if (event.getOperateRecordReflush() == 1) {
            pageNo = 1;
            // Emptying and notifying first clears the old rows from the screen. The reply then
            // arrives outside a refresh and just appends page 1.
            records.clear();
            adapter.notifyDataSetChanged();
            requestRecords();
        }
    }

    public final void requestRecords() {
        HashMap<String, Object> params = new HashMap<>();
        if (pm != -1) {
            params.put("pm", pm);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        // The same literal is the filter in onTaskComplete and onTaskError.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/integral-log/list", params, this);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if ("/api/store/integral-log/list".equals(url)) {
            List<OperateRecordBean> list = JsonUtil.parseList(json, OperateRecordBean.class);
            // Example: a pull whose page 1 is empty shows the no-data toast. A load-more from page
            // 4 to 5 that is empty puts pageNo back to 4 and shows the no-more-data toast.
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
            // Only a pull answered with page 1 clears. Load-more and first-load replies append.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                records.clear();
            }
            records.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty image reflects all rows shown, not just this reply.
            emptyImage.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if ("/api/store/integral-log/list".equals(url)) {
            // Errors only close the spinners, and the current rows and pageNo are left unchanged.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
