/*
 * Searches the viewers of one live session by keyword and pages through the matches. It uses the
 * same viewer_list request and reply handling as the detail screen, plus a keyword field. Nothing
 * loads on open: the list stays empty until the search button or the keyboard's search key runs
 * onClick. onClick stores the typed text in keyword, resets pageNo and the list, and sends page 1.
 * Pull-to-refresh and load-more then reuse that stored keyword, with onTaskComplete and
 * onTaskError adjusting pageNo by the refresh layout's state as the list grows.
 */
package com.galdaro.sns.module.livedata.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveDataDetailBean;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.ViewerAdapter;

/**
 * 直播观众搜索
 * <p>
 * package: com.galdaro.sns.module.livedata.ui
 **/
public class LiveDataDetailSearchActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public ImageView emptyIv;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LiveDataListBean liveDataListBean;
    public ViewerAdapter adapter;
    /**
     * Next page to request. A new search or a refresh sets it to 1, load-more adds 1 before
     * sending, and an empty or failed load-more takes that 1 back.
     */
    public int pageNo = 1;
    /** The keyword of the last search. */
    public String keyword = "";
    public EditText searchEt;
    public TextView searchTv;
    /**
     * The adapter reads this same list object. It is cleared by a new search, or by a refresh that
     * returns page 1.
     */
    public List<LiveViewerBean> viewerList = new ArrayList<>();

    public boolean isLastLive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_detail_search_activity);
        liveDataListBean = (LiveDataListBean) getIntent().getSerializableExtra("LiveDataListBean");
        isLastLive = getIntent().getBooleanExtra("isLastLive", false);
        initTitleBar();
        titleTextView.setText("搜索");

        // Search views are set up before the list, and no request is sent at this point.
        initSearchViews();
        initRecyclerView();
    }

    public final void initRecyclerView() {
        emptyIv = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ViewerAdapter(this, viewerList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh and load-more page through the last search's keyword, not the text now in
                // the box.
                pageNo = 1;
                loadViewerList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadViewerList();
            }
        });
    }

    public void initSearchViews() {
        // After initTitleBar, the title view and the right icon are looked up again, and the title
        // text is set a second time.
        titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText("搜索");
        rightIconView = findViewById(R.id.title_right_iv);
        searchEt = findViewById(R.id.title_search_et);
        searchTv = findViewById(R.id.search_tv);

        searchTv.setOnClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same click path, so the empty-text check
                // applies there too. Other actions return false and keep their default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchTv.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public final void loadViewerList() {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        params.put("liveId", liveDataListBean.getId());
        // The keyword is the only parameter that differs from the detail screen's request.
        params.put("keyword", keyword);
        RemoteCallUtil.postWithoutView(this, "/api/live/viewer_list", params.toJson(), this);
    }

    @Override
    public void onTaskComplete(String api, String responseBody) {
        if ("/api/live/viewer_list".equals(api)) {
            LiveDataDetailBean response = JsonUtil.fromJson(responseBody, LiveDataDetailBean.class);
            if (response == null) {
                // A reply that can't be read ends the refresh or load-more as a failed one does.
                onTaskError(api, 0, responseBody);
                return;
            }
            List<LiveViewerBean> list = response.getList();
            // An empty page on load-more undoes its increment. From page 2 the load asked for 3,
            // got no rows, and pageNo returns to 2.
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(this, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(this, "没有更多数据");
                } else {
                    if (pageNo == 1) {
                        ToastUtil.show(this, "暂无数据");
                    }
                }
            }

            // A new search has already cleared the list in onClick, so its first page appends onto
            // an empty list. Only a pull-down refresh clears rows here.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                viewerList.clear();
            }
            viewerList.addAll(list);
            adapter.notifyDataSetChanged();
            // Shows the empty image when the search has no matches at all.
            if (viewerList.size() == 0) {
                emptyIv.setVisibility(View.VISIBLE);
            } else {
                emptyIv.setVisibility(View.GONE);
            }

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String api, int statusCode, String responseBody) {
        if ("/api/live/viewer_list".equals(api)) {
            // A failed load-more steps pageNo back, so the next load-more asks for the same page.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_back_iv:
                finish();
                break;
            // 搜索
            case R.id.search_tv:
                // Only fully empty text is rejected; text made only of spaces passes and is sent
                // as the keyword.
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    ToastUtil.show(LiveDataDetailSearchActivity.this, "请输入微信名");
                    return;
                }
                pageNo = 1;
                keyword = searchEt.getText().toString();
                // Old rows are cleared and redrawn before the request is sent, so they disappear
                // even if the search fails.
                viewerList.clear();
                adapter.notifyDataSetChanged();
                loadViewerList();
                break;

            default:
                break;
        }

    }
}
