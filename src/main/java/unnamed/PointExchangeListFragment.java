/*
 * Lists the store's gift codes for one isUse filter, 20 a page, and opens the detail screen for a
 * tapped code. initView builds the list, hooks pull-to-refresh and load-more to requestCodes,
 * loads page 1 and registers on EventBus. Replies land in onTaskComplete, which uses the refresh
 * state to clear, append or undo a page step. A PointEvent flagged for gift codes starts over from
 * page 1. EventBus registration lasts from initView to onDestroyView.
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
import com.galdaro.sns.module.point.bean.PointExchangeBean;
import com.galdaro.sns.module.point.ui.PointExchangeDetailActivity;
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
 * One tab of PointExchangeListActivity: the store's gift codes, all (isUse -1), used (1) or unused
 * (0), 20 a page. Reloads when a PointEvent asks for it (a code added, edited or deleted).
 */
public class PointExchangeListFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public PointExchangeAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must only be changed in place and then
     * notified.
     */
    public List<PointExchangeBean> codes = new ArrayList<>();
    /**
     * -1 leaves the isUse parameter out of the request. 0 and 1 are sent as given.
     */
    public int isUse = -1;
    /**
     * The page the next request asks for. A refresh or event resets it to 1, a load-more raises
     * it, and an empty load-more reply lowers it again.
     */
    public int pageNo = 1;

    public static PointExchangeListFragment newInstance(int isUse) {
        PointExchangeListFragment fragment = new PointExchangeListFragment();
        Bundle args = new Bundle();
        args.putInt("isUse", isUse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // With no argument the tab shows all codes.
        isUse = getArguments().getInt("isUse", -1);
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PointExchangeAdapter(activity, codes);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are replaced only when the reply arrives while the layout is still
                // Refreshing.
                pageNo = 1;
                requestCodes();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestCodes();
            }
        });
        adapter.setOnItemClickListener(new PointExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, PointExchangeDetailActivity.class);
                // The whole tapped bean, not an id, is passed under the key PointExchange.
                intent.putExtra("PointExchange", codes.get(position));
                startActivity(intent);
            }
        });

        // This first load is not a pull, so the Refreshing-based clear in onTaskComplete does not
        // apply. The list is cleared here.
        pageNo = 1;
        codes.clear();
        requestCodes();
        // Registered on each view creation and unregistered in onDestroyView, so each view
        // registers at most once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. Without it the bus would keep delivering
        // events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointEvent event) {
        // Only events with the gift-code flag set to 1 trigger a reload. Other PointEvents are
        // ignored here.
        if (event.getPointExchangeReflush() == 1) {
            pageNo = 1;
            // The list is emptied and the adapter notified before the request. The reply then
            // comes in outside any refresh state and simply appends page 1, so old rows never mix
            // with new ones.
            codes.clear();
            adapter.notifyDataSetChanged();
            requestCodes();
        }
    }

    public final void requestCodes() {
        HashMap<String, Object> params = new HashMap<>();
        if (isUse != -1) {
            params.put("isUse", isUse);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        // This path is also what onTaskComplete and onTaskError compare against to pick out their
        // own replies.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/integral-code/list", params, this);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if ("/api/store/integral-code/list".equals(url)) {
            List<PointExchangeBean> list = JsonUtil.parseList(json, PointExchangeBean.class);
            // Example of an empty reply: after a load-more from page 2, pageNo is 3 and the state
            // is Loading, so pageNo returns to 2 and the no-more-data toast shows. In a pull, the
            // no-data toast shows instead.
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
            // Replace on a page-1 pull, append otherwise.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                codes.clear();
            }
            codes.addAll(list);
            adapter.notifyDataSetChanged();
            // Visibility depends on the total row count, so an empty extra page leaves earlier
            // rows and a hidden image.
            emptyImage.setVisibility(codes.size() == 0 ? View.VISIBLE : View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if ("/api/store/integral-code/list".equals(url)) {
            // On failure only the spinners stop, and the rows and pageNo stay as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
