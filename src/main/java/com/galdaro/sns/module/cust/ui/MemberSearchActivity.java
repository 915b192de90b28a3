/*
 * Member search screen: a typed keyword or a tapped history tag sends a paged member-list request,
 * and the screen switches between a panel of search-history tags and the results list. History is
 * kept as one ';'-terminated string read through CareModeUtil in onCreate, split into historyList
 * for the tag adapter, and extended on each search. onCreate runs initSearchBar before
 * initHistoryTags, which uses the tagFlowLayout found there, and runs initResultList before any
 * request, which needs its adapter. Results arrive in onTaskComplete, which hides the history
 * panel, shows the list and merges pages. Tapping a result opens approval or detail depending on
 * check state, and a long press opens point sending.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CareModeUtil;
import unnamed.DialogUtil;
import unnamed.JsonUtil;
import unnamed.MemberSearchAdapter;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberSearchActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MemberSearchAdapter adapter;
    public ImageView emptyImage;
    public ImageView clearImage;

    public TagFlowLayout tagFlowLayout;//标签流式布局
    public TagAdapter<String> tagAdapter ;//标签适配器
    public LinearLayout historyLayout;//显示历史搜索界面
    public List<String> historyList = new ArrayList<>();//历史搜索记录列表
    /**
     * Stored form is each keyword followed by ';', for example "tom;amy;". onClick appends to it,
     * and the clear dialog resets it.
     */
    public String historyText;//历史搜索记录

    /**
     * Shared by reference with the adapter built in initResultList.
     */
    public List<MemberInfoBean> members = new ArrayList<>();

    /**
     * Next page to request: reset to 1 by a new search or refresh, raised by load-more, and
     * lowered again when a load-more returns nothing or fails.
     */
    public int pageNo = 1;

    public final void initHistoryTags(){
        // A ';' must be present, so a non-empty string without one adds no tags. Worked example:
        // "tom;amy;" loses its final ';' to become "tom;amy" and then splits into the tags "tom"
        // and "amy".
        if(!TextUtils.isEmpty(historyText) && historyText.contains(";")){
            //最后一个是;,需要去掉
            String[] historyArr = historyText.substring(0,historyText.length()-1).split(";");
            for(String history:historyArr){
                historyList.add(history);
            }
        }
        // The adapter is built on historyList. onClick changes that list and then calls
        // tagAdapter.notifyDataChanged().
        tagAdapter = new TagAdapter<String>(historyList) {

            @Override
            public View getView(FlowLayout parent, int position, String history) {
                //加载历史记录标签视图并赋值
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(history);
                return tv;

            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //为搜索框添加文本，并进行搜索
                searchEditText.setText(historyList.get(position));
                pageNo = 1;
                // Cleared here because this request is not a Refreshing one, so onTaskComplete
                // would otherwise append the new results to the old ones.
                members.clear();
                adapter.notifyDataSetChanged();
                requestMembers();
                return true;
            }
        });

        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    public final void initResultList() {
        emptyImage = findViewById(R.id.empty_iv);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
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
                pageNo++;
                requestMembers();
            }
        });
        adapter.setOnItemClickListener(new MemberSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberInfoBean member = members.get(position);
                // Members with isCheck 0 go to the approval screen and all others go to the detail
                // screen. Both receive the member id under "memberId".
                if (member.getIsCheck() == 0) {
                    Intent intent = new Intent(activity, ApproveMemberActivity.class);
                    intent.putExtra("memberId", member.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MemberDetailActivity.class);
                    intent.putExtra("memberId", member.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                MemberInfoBean member = members.get(position);
                // A long press must pass two checks in turn, complete info and then approval,
                // before the point-sending screen opens. Each failed check shows its own toast.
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
            public void onItemChildClick(View view, int position) {}
        });
    }

    public final void initSearchBar() {
        // Shows the title bar's right text. onClick treats title_right_tv as the search button.
        rightTextView.setVisibility(View.VISIBLE);
        clearImage = findViewById(R.id.clear_iv);
        clearImage.setOnClickListener(this);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        historyLayout = findViewById(R.id.history_ll);
    }

    public final void requestMembers() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // The keyword is read from the search box each time a request is built. Refresh and
        // load-more therefore use whatever text is in the box now, which may differ from the text
        // that started the search.
        params.put("keyword", searchEditText.getText().toString().trim());
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-info/list", params, this);
    }

    public final void addSearchWatcher() {
        // 搜索框文本监听器
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //历史记录界面隐藏且搜索框为空时，重新显示历史记录
                if(historyLayout.getVisibility() == View.GONE && TextUtils.isEmpty(searchEditText.getText().toString())){
                    historyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
       switch(v.getId()) {
           case R.id.title_back_iv:
               finish();
               break;
           case R.id.title_right_tv:
               if(TextUtils.isEmpty(searchEditText.getText().toString())){
                   ToastUtil.show(activity, "搜索内容不能为空");
                   return;
               }
               //保存记录
               historyText = historyText + searchEditText.getText().toString().trim() + ";";
               CareModeUtil.saveSearchHistory(historyText);
               //更新界面
               historyList.add(searchEditText.getText().toString().trim());
               // TagAdapter redraws the tags from historyList, which was just extended in memory
               // to match the saved string.
               tagAdapter.notifyDataChanged();
               // A new search starts from page 1 with an empty list, in the same way as a tag
               // click.
               pageNo = 1;
               members.clear();
               adapter.notifyDataSetChanged();
               requestMembers();
               break;
           case R.id.clear_iv:
               // Nothing changes unless the user confirms. Confirming clears the in-memory string,
               // the tag list and the stored history together.
               DialogUtil.showConfirmDialog(activity, "温馨提示", "确定要删除全部历史记录？", new DialogUtil.ConfirmListener() {

                   @Override
                   public void onCancel() {
                   }

                   @Override
                   public void onConfirm() {
                       //清空历史记录
                       historyText = "";
                       //清空列表
                       historyList.clear();
                       tagAdapter.notifyDataChanged();
                       //清空本地缓存
                       CareModeUtil.clearSearchHistory();
                   }
               });
               break;
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_search_activity);
        initTitleBarWithSearch();
        initSearchBar();
        initResultList();
        addSearchWatcher();

        // Read after the views are built because initHistoryTags, called next, parses this value
        // into tags.
        historyText = CareModeUtil.getSearchHistory();
        initHistoryTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onTaskComplete(String url, String result) {
        if ("/api/store/user-info/list".equals(url)) {
            // Any reply to the list request switches from the history panel to the results, even
            // an empty one.
            refreshLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            List<MemberInfoBean> respList = JsonUtil.parseList(result, MemberInfoBean.class);
            // Same empty-page rules as the other paged lists. Only load-more steps pageNo back,
            // here and in onTaskError.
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
            // Only a refresh of page 1 replaces the rows. New searches clear the list themselves
            // before sending.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                members.clear();
            }
            members.addAll(respList);
            adapter.notifyDataSetChanged();
            // The empty image reflects the whole merged list, so an empty load-more page keeps the
            // earlier results showing.
            if (members.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {
        if ("/api/store/user-info/list".equals(url)) {
            // Only load-more steps pageNo back, so the next load-more asks for the failed page
            // again. Both indicators are stopped in every case.
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
