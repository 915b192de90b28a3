/*
 * Lets the user pick one or more member groups and returns the choice to the caller. Ids chosen
 * earlier arrive as the "IdListJSON" extra and seed selectedIds before the list is fetched. The
 * adapter is built with the same groups and selectedIds lists, so toggling or selecting all only
 * edits selectedIds and then refreshes the adapter. On confirm, the "GroupListJSON" result extra
 * carries either "ALL" or the matching groups as JSON. The list response also rebuilds
 * MemberListActivity's shared id-to-name map.
 */
package com.galdaro.sns.module.cust.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupSelectAdapter;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberGroupListSelectActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

  public SmartRefreshLayout refreshLayout;
  public RecyclerView recyclerView;
  public ImageView emptyImage;
  public GroupSelectAdapter adapter;
  public Button sureButton;

  /**
   * Ids of the checked groups in the order they were added; the returned groups follow this order.
   */
  public List<Integer> selectedIds = new ArrayList<>();
  public List<UserGroupBean> groups = new ArrayList<>();
  public int page = 1;

  public final void initViews () {
    emptyImage = findViewById(R.id.empty_iv);
    emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
    refreshLayout = findViewById(R.id.refreshLayout_srl);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableRefresh(false);
    recyclerView = findViewById(R.id.listView_rv);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // selectedIds goes to the adapter as well, so it reads selection state from the list this
    // class edits.
    adapter = new GroupSelectAdapter(activity, groups, selectedIds);
    recyclerView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestGroups();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        requestGroups();
      }
    });

    adapter.setOnItemClickListener(new GroupSelectAdapter.OnItemClickListener() {
      @Override
      public void onItemClick (View view, int position) {
        // toggles the group's selection
        Integer id = groups.get(position).getId();
        if (selectedIds.contains(id)) {
          // id is an Integer, so this calls remove(Object) and drops the matching value, not the
          // element at that index.
          selectedIds.remove(id);
        } else {
          selectedIds.add(id);
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  public final void initHeader () {
    titleTextView.setText("选择会员分组");
    rightTextView.setText("全选");
    rightTextView.setVisibility(View.VISIBLE);

    sureButton = findViewById(R.id.sure_btn);
    sureButton.setVisibility(View.VISIBLE);
    sureButton.setOnClickListener(this);
  }

  public final void requestGroups () {
    RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-group/list", null, this);
  }

  @Override
  public void onClick (View view) {
    switch (view.getId()) {
      case R.id.sure_btn:
        if (selectedIds.size() == 0) {
          ToastUtil.show(activity, "请至少选择一项");
          return;
        }
        boolean selectAll = false;
        // Counts are compared, not contents. With 3 groups loaded and 3 ids selected the result is
        // "ALL"; with 2 selected it is the JSON of those 2 groups.
        if (selectedIds.size() == groups.size()) {
          selectAll = true;
        }
        List<UserGroupBean> result = new ArrayList<>();
        // The outer loop over selectedIds keeps selection order, and an id with no loaded group
        // adds nothing to the result.
        for (Integer id : selectedIds) {
          for (UserGroupBean group : groups) {
            if (id == group.getId()) {
              result.add(group);
            }
          }
        }
        Intent intent = new Intent();
        // "ALL" stands for every group being selected
        if (selectAll) {
          intent.putExtra("GroupListJSON", "ALL");
        } else {
          intent.putExtra("GroupListJSON", JsonParser.toJson(result));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;
      case R.id.title_back_iv:
        finish();
        break;
      // Select all replaces any earlier choice, including preset ids, with the id of every loaded
      // group.
      case R.id.title_right_tv:
        selectedIds.clear();
        for (UserGroupBean group : groups) {
          selectedIds.add(group.getId());
        }
        adapter.notifyDataSetChanged();
        break;
    }
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.member_group_list_activity);
    // A missing or empty extra leaves nothing preselected.
    String oldJson = getIntent().getStringExtra("IdListJSON");
    if (!TextUtils.isEmpty(oldJson)) {
      List<Integer> ids = JsonParser.parseList(oldJson, Integer.class);
      selectedIds.addAll(ids);
    }
    initTitleBar();
    initHeader();
    initViews();
    requestGroups();
  }

  @Override
  public void onTaskComplete (String uri, String content) {
    if ("/api/store/user-group/list".equals(uri)) {
      List<UserGroupBean> list = JsonUtil.parseList(content, UserGroupBean.class);
      MemberListActivity.groupNames.clear();
      for (UserGroupBean bean : list) {
        MemberListActivity.groupNames.put(bean.getId(), bean.getGroupName());
      }
      // A load-more that returns no rows steps page back and reports no more data; a refresh, or
      // an idle request on page 1, reports no data.
      if (list.size() == 0) {
        if (RefreshState.Refreshing == refreshLayout.getState()) {
          ToastUtil.show(activity, "暂无数据");
        } else if (RefreshState.Loading == refreshLayout.getState()) {
          page--;
          ToastUtil.show(activity, "没有更多数据");
        } else {
          if (page == 1) {
            ToastUtil.show(activity, "暂无数据");
          }
        }
      }
      // Only a refresh of page 1 clears the list; in the usual idle state each response is
      // appended.
      if (RefreshState.Refreshing == refreshLayout.getState() && page == 1) {
        groups.clear();
      }
      groups.addAll(list);
      adapter.notifyDataSetChanged();

      if (groups.size() == 0) {
        emptyImage.setVisibility(View.VISIBLE);
      } else {
        emptyImage.setVisibility(View.GONE);
      }

      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }

  @Override
  public void onTaskError (String uri, int statusCode, String message) {
    // Errors only stop the spinners and leave the selection untouched.
    if ("/api/store/user-group/list".equals(uri)) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }
}
