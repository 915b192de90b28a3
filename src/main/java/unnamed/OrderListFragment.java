/*
 * Shows one filtered page stream of orders, 20 at a time, from either the store endpoint or the
 * user endpoint, chosen by which activity hosts the fragment. initView wires the list and the
 * refresh layout, then asks for page 1. A pull sets pageNo back to 1, and a load-more raises it.
 * Both go through requestOrders. The reply comes back in onTaskComplete, which uses the refresh
 * layout's current state to decide whether to clear the list, undo the page step, or toast. The
 * adapter holds the same orders list, so each change to it needs a notify.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.mall.bean.OrderDetailBean;
import com.galdaro.sns.module.mall.ui.OrderDetailActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of the order lists: status -1 all, 2 waiting for pickup, 3 picked up, 20 a page. Held by
 * StoreOrderListActivity it lists the store's orders and opens StoreOrderDetailActivity; held by
 * OrderListActivity it lists the user's own orders and opens OrderDetailActivity.
 */
public class OrderListFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public OrderListAdapter adapter;
    /**
     * The adapter gets this exact list instance, so rows are changed here and then followed by
     * notifyDataSetChanged. The field must never be reassigned.
     */
    public List<OrderDetailBean> orders = new ArrayList<>();
    /**
     * -1 means no status filter, and requestOrders then leaves the status parameter out.
     */
    public int status = -1;
    /**
     * One-based page to request next. It is reset to 1 by a pull and by the first load, raised by
     * a load-more, and lowered again when a load-more returns nothing.
     */
    public int pageNo = 1;
    /**
     * Decided once in initView from the host activity. It picks both the endpoint and the detail
     * screen that a tapped row opens.
     */
    public boolean storeOrders;
    /**
     * Also the key for matching replies: onTaskComplete and onTaskError ignore any path that is
     * not equal to it.
     */
    public String url;

    /**
     * The status travels in the arguments bundle rather than a field, so initView can read it back
     * after the fragment is recreated.
     */
    public static OrderListFragment newInstance(int status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Falls back to -1, meaning all orders, when the arguments have no status.
        status = getArguments().getInt("status", -1);
        storeOrders = activity instanceof StoreOrderListActivity;
        url = storeOrders ? "/api/store/order/list" : "/api/mall/order/list";
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new OrderListAdapter(activity, orders);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The old rows stay on screen until the reply arrives. onTaskComplete clears them
                // only if the layout is still Refreshing and pageNo is 1.
                pageNo = 1;
                requestOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, pageNo goes to 3. If page 3 comes back empty,
                // onTaskComplete sets it back to 2.
                pageNo++;
                requestOrders();
            }
        });
        adapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, storeOrders ? StoreOrderDetailActivity.class : OrderDetailActivity.class);
                // The position indexes the same list the adapter binds, so the id belongs to the
                // tapped row.
                intent.putExtra("order_id", orders.get(position).getId());
                startActivity(intent);
            }
        });

        // The first load runs outside any refresh state, so onTaskComplete neither clears nor
        // toasts through the Refreshing branch. The list is cleared here instead.
        pageNo = 1;
        orders.clear();
        requestOrders();
    }

    public final void requestOrders() {
        HashMap<String, Object> params = new HashMap<>();
        if (status != -1) {
            params.put("status", status);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        // The reply comes back to this fragment as its TaskCallback, tagged with the url.
        RemoteCallUtil.requestWithParamsNoView(activity, url, params, this);
    }

    @Override
    public void onTaskComplete(String path, String json) {
        if (url.equals(path)) {
            List<OrderDetailBean> list = JsonUtil.parseList(json, OrderDetailBean.class);
            // An empty reply picks its toast from the layout state. A pull shows the no-data
            // toast. A load-more steps pageNo back and shows the no-more-data toast. A first load
            // of page 1 shows the no-data toast.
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
            // A pull answered with page 1 replaces the rows. Every other reply appends to them.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                orders.clear();
            }
            orders.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty image follows the whole list, not the last page. An empty load-more after
            // earlier pages keeps it hidden.
            emptyImage.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
            // Both finish calls run whatever started the request; the one that was not running has
            // nothing to finish.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String path, int code, String message) {
        // A failed request only stops the spinners. The rows and pageNo stay as they were before
        // the reply.
        if (url.equals(path)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
