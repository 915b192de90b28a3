/*
 * Searches the store's goods by the keyword typed into the title bar and shows matches in a paged,
 * pull-to-refresh list; tapping a row switches its on-sale flag. Nothing loads on create. The
 * right title button clears the list, sets pageNo to 1 and sends the first request. Refresh and
 * load-more change pageNo before asking again, and onTaskComplete and onTaskError use the path and
 * the refresh layout's state to append, replace or step pageNo back. A failed update reloads the
 * current search from page 1.
 */
package com.galdaro.sns.module.mall.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.mall.bean.StoreGoodsManageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.RequestParams;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StoreGoodsAdapter;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 搜索我的商品
 */
public class StoreGoodsSearchActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private SmartRefreshLayout refreshLayout;
    private ImageView emptyView;
    private RecyclerView recyclerView;
    private StoreGoodsAdapter adapter;
    private List<StoreGoodsManageBean> goodsList = new ArrayList<>();
    /**
     * The page most recently requested for the current keyword. It starts at 1 and is stepped back
     * after an empty or failed load-more.
     */
    private int pageNo = 1;

    private void initList(){
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.pointsRecord_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoreGoodsAdapter(activity, goodsList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestGoodsList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestGoodsList();
            }
        });
        adapter.setOnItemClickListener(new StoreGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final StoreGoodsManageBean currentBean = goodsList.get(position);
                RequestParams params = new RequestParams();
                params.put("id", currentBean.getId());
                // The flag is switched on the bean before the server answers: 0 becomes 1, and any
                // other value becomes 0. The same value goes into the request.
                if (currentBean.getOnSale() == 0){
                    //set up
                    currentBean.setOnSale(1);
                    params.put("onSale", 1);
                }else {
                    //set down
                    currentBean.setOnSale(0);
                    params.put("onSale", 0);
                }
                // A failure on this path is handled in onTaskError by clearing the rows and
                // searching again.
                RemoteCallUtil.postWithView(activity, refreshLayout, "/api/store/product-set/update", params.build(), StoreGoodsSearchActivity.this);
            }
        });
    }

    private void initTitle(){
        // The right title text acts as the search trigger that onClick handles.
        rightTextView.setVisibility(View.VISIBLE);
        initList();
    }

    private void requestGoodsList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // The keyword is read and trimmed at each request. Every page, refresh or reload therefore
        // uses whatever the field holds at that moment.
        params.put("keyword", searchEditText.getText().toString().trim());
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/product-set/list", params, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_iv:
                // 返回
                finish();
                break;
            case R.id.title_right_tv:
                // The old results are cleared first because this request runs outside a refresh,
                // and onTaskComplete would otherwise append the new results to them.
                goodsList.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                requestGoodsList();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_goods_search_activity);
        initTitleBarWithSearch();
        // No request is sent here; the list stays empty until the search button is pressed.
        initTitle();
    }

    @Override
    public void onTaskComplete(String path, String response) {
        if ("/api/store/product-set/list".equals(path)){
            List<StoreGoodsManageBean> list = JsonUtil.parseList(response, StoreGoodsManageBean.class);
            // When a reply is empty, the toast depends on the action: a refresh or a first page
            // says no data, and a load-more steps pageNo back. For example, if page 2 is empty,
            // pageNo returns to 1.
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
            // Only a pull-to-refresh on page 1 replaces the rows. A search started from the button
            // has already cleared them, so appending is enough there.
            if ((RefreshState.Refreshing == refreshLayout.getState()) && (pageNo == 1)) {
                goodsList.clear();
            }
            goodsList.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty image follows the total row count after the merge, not the size of this
            // reply.
            if (goodsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Both states are finished together, so the spinner stops whichever action started it.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }else if ("/api/store/product-set/update".equals(path)){
            ToastUtil.show(activity, "设置成功");
        }
    }

    @Override
    public void onTaskError(String path, int errorCode, String message) {
        if ("/api/store/product-set/list".equals(path)){
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                // A failed load-more steps pageNo back, and the next pull asks for the same page
                // again.
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }else if ("/api/store/product-set/update".equals(path)){
            ToastUtil.show(activity, "设置失败");
            // After a failed update the list is reloaded from page 1 with the current keyword,
            // which replaces the locally switched flag with the server's value.
            goodsList.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            requestGoodsList();
        }
    }
}
