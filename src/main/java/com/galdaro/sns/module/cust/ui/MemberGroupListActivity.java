/*
 * Shows the store's member groups in a vertical list fetched from the user-group list endpoint,
 * and in edit mode lets the user add, rename or delete them. onCreate reads the "Edit" extra, sets
 * the title bar for that mode, wires the views and sends the first request. Each response reaches
 * onTaskComplete, which rebuilds the shared name map on MemberListActivity and appends to the
 * groups list the adapter was built on. Renames and additions happen in MemberGroupEditActivity
 * and return through onActivityResult. Deletes are posted here and matched by the stored
 * deleteUrl. Both paths clear the list before reloading it.
 */
package com.galdaro.sns.module.cust.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomDialogCallbacks;
import unnamed.DialogUtil;
import unnamed.GroupAdapter;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberGroupListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

  public SmartRefreshLayout refreshLayout;
  public RecyclerView recyclerView;
  public ImageView emptyImage;
  public GroupAdapter adapter;

  /**
   * Backing list handed to the adapter; it is only cleared or appended to in place, then followed
   * by notifyDataSetChanged, and is never reassigned.
   */
  public List<UserGroupBean> groups = new ArrayList<>();
  /**
   * Moved by the refresh and load-more listeners, but not sent with the request, so it only
   * decides which empty-result toast shows and whether a refresh clears the list.
   */
  public int page = 1;

  public boolean editMode = false;
  /**
   * Built on the first edit-mode tap and reused for every later dialog.
   */
  public List<BottomDialogItemBean> dialogItems;

  /**
   * Separate codes let onActivityResult recognise results from the rename and add screens; both
   * lead to the same reload.
   */
  public int editRequestCode = 2301, addRequestCode = 2302;
  /**
   * The last delete URL built, with the id filled in, so onTaskComplete can tell a delete response
   * from a list response; it stays empty until a delete is sent.
   */
  public String deleteUrl = "";

  public final void initViews () {
    emptyImage = findViewById(R.id.empty_iv);
    emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
    refreshLayout = findViewById(R.id.refreshLayout_srl);
    recyclerView = findViewById(R.id.listView_rv);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new GroupAdapter(activity, groups);
    recyclerView.setAdapter(adapter);

    // Both gestures start disabled, so in the normal flow the layout is neither refreshing nor
    // loading when a response arrives, and onTaskComplete takes its idle branch.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(false);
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

    adapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
      @Override
      public void onItemClick (View view, final int position) {
        // Only edit mode reacts to taps here; in selection mode this listener does nothing.
        if (editMode) {
          final UserGroupBean group = groups.get(position);
          // system groups can be neither renamed nor deleted
          if (1 == group.getIsSystem()) {
            ToastUtil.show(activity, group.getGroupName() + " 不允许修改或删除");
            return;
          }
          if (dialogItems == null) {
            dialogItems = new ArrayList<>();
            BottomDialogItemBean item = new BottomDialogItemBean();
            item.setId("101");
            item.setName("修改分组名称");
            dialogItems.add(item);

            item = new BottomDialogItemBean();
            item.setId("102");
            item.setName("删除会员分组");
            dialogItems.add(item);
          }

          DialogUtil.showBottomDialog(activity, dialogItems, new BottomDialogCallbacks.Callback() {
            @Override
            public void onItemSelected (final BottomDialogItemBean item) {
              // The ids "101" and "102" set above pick the action. Rename passes the tapped group
              // to the edit screen with add=false and waits under editRequestCode.
              if ("101".equals(item.getId())) {
                Intent intent = new Intent(activity, MemberGroupEditActivity.class);
                intent.putExtra("group_edit", groups.get(position));
                intent.putExtra("add", false);
                startActivityForResult(intent, editRequestCode);
              } else if ("102".equals(item.getId())) {
                // For a group with id 7 this gives /api/store/user-group/delete/7, and the same
                // string stays in deleteUrl for matching the response.
                deleteUrl = "/api/store/user-group/delete/{id}"
                        .replace("{id}", StringUtil.valueOf(groups.get(position).getId()));
                RemoteCallUtil.postWithoutView(activity, deleteUrl, null, MemberGroupListActivity.this);
              }
            }
          });
        }
      }

      @Override
      public void onItemLongClick (View view, int position) {

      }
    });
  }

  public final void updateTitle () {
    if (editMode) {
      titleTextView.setText("分组管理");
      rightTextView.setText("新增");
      rightTextView.setVisibility(View.VISIBLE);
    } else {
      titleTextView.setText("选择分组");
      rightTextView.setVisibility(View.GONE);
    }
  }

  public final void requestGroups () {
    RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-group/list", null, this);
  }

  @Override
  public void onActivityResult (int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result from either edit screen reloads; cancelling leaves the list as it
    // is. The list is cleared first because outside a refresh onTaskComplete appends instead of
    // replacing.
    if ((editRequestCode == requestCode || addRequestCode == requestCode) && resultCode == Activity.RESULT_OK) {
      page = 1;
      groups.clear();
      adapter.notifyDataSetChanged();
      requestGroups();
    }
  }

  @Override
  public void onClick (View view) {
    switch (view.getId()) {
      case R.id.title_back_iv:
        finish();
        break;
      // This entry is visible only in edit mode (see updateTitle) and opens the edit screen in add
      // mode.
      case R.id.title_right_tv:
        Intent intent = new Intent(activity, MemberGroupEditActivity.class);
        intent.putExtra("add", true);
        startActivityForResult(intent, addRequestCode);
    }
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.member_group_list_activity);
    // Without the "Edit" extra the screen opens in selection mode.
    editMode = getIntent().getBooleanExtra("Edit", false);
    initTitleBar();
    updateTitle();
    initViews();
    requestGroups();
  }

  @Override
  public void onTaskComplete (String uri, String content) {
    if ("/api/store/user-group/list".equals(uri)) {
      List<UserGroupBean> list = JsonUtil.parseList(content, UserGroupBean.class);
      // The shared map is emptied and refilled from each response, so it mirrors the latest list.
      MemberListActivity.groupNames.clear();
      for (UserGroupBean bean : list) {
        MemberListActivity.groupNames.put(bean.getId(), bean.getGroupName());
      }
      // When a refresh returns no rows it reports no data. A load-more with no rows steps page
      // back, so the next attempt asks for the same page, and reports no more data. When idle,
      // only page 1 reports no data.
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
      // Only a refresh of page 1 replaces the list; every other response is appended, which is why
      // callers outside a refresh clear groups before requesting.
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

      // Both finish calls run whatever the state, so any pending spinner stops.
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    } else if (deleteUrl.equals(uri)) {
      ToastUtil.show(activity, "删除会员分组成功");

      page = 1;
      groups.clear();
      adapter.notifyDataSetChanged();
      requestGroups();
    }
  }

  @Override
  public void onTaskError (String uri, int statusCode, String message) {
    // Errors only stop the spinners; the list stays as it was, and a page raised by load-more is
    // not stepped back.
    if ("/api/store/user-group/list".equals(uri)) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }
}
