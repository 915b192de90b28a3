/*
 * Shows a paged list of event records fetched from "/api/activity/history-list". loadHistory sends
 * the current pageNo with Constants.PAGE_SIZE, and the reply comes back through onTaskComplete or
 * onTaskError. Pull-to-refresh and load-more both go through the same loadHistory call. The
 * callbacks read the refresh layout's current state to tell which gesture started the request.
 * Rows are added to eventList, the same list the adapter draws, and tapping a row opens
 * EventDetailActivity for that event.
 */
package com.galdaro.sns.module.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.activity.bean.EventBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EventListAdapter;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 活动记录页面
 */
public class EventRecordListActivity extends BaseActivity implements TaskCallback, View.OnClickListener{

	public SmartRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public ImageView emptyImage;
	public EventListAdapter adapter;
	/**
	 * The adapter keeps this exact list instance, so it is only cleared and appended in place;
	 * assigning a new list here would leave the adapter showing stale rows.
	 */
	public List<EventBean> eventList = new ArrayList<>();
	/**
	 * 1-based page index. Refresh resets it to 1 and load-more advances it before the request. An
	 * empty or failed load-more page steps it back, so the next try asks for the same page.
	 */
	public int pageNo = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_list_activity);
		initTitleBar();
		titleTextView.setText("\u53c2\u4e0e\u6d3b\u52a8\u8bb0\u5f55");
		initViews();
		// Runs the first load with the refresh layout idle, so onTaskComplete handles it in its
		// final else branch and does not clear the list.
		loadHistory();
	}

	public final void initViews() {
		emptyImage = findViewById(R.id.empty_iv);
		emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));
		refreshLayout = findViewById(R.id.refreshLayout_srl);
		recyclerView = findViewById(R.id.listView_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Created after eventList exists, so the adapter and the click handler below index the
		// same list.
		adapter = new EventListAdapter(activity, eventList);
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				pageNo = 1;
				loadHistory();
			}

		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				pageNo++;
				loadHistory();
			}

		});
		adapter.setOnItemClickListener(new EventListAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(activity, EventDetailActivity.class);
				// The position indexes eventList directly, which stays valid because the adapter
				// renders that same list.
				intent.putExtra("activityId", eventList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Fires an asynchronous request and returns at once; the result is matched by URL in
	 * onTaskComplete or onTaskError.
	 */
	public final void loadHistory() {
		HashMap<String,Object> hashMap = new HashMap<>();
		hashMap.put("pageNo", pageNo);
		hashMap.put("pageSize", Constants.PAGE_SIZE);
		RemoteCallUtil.requestWithParamsNoView(activity, "/api/activity/history-list", hashMap, this);
	}

	@Override
	public void onTaskComplete(String url, String result) {
		if("/api/activity/history-list".equals(url)) {
			List<EventBean> tempList = JsonUtil.parseList(result, EventBean.class);
			// How an empty page is reported depends on what started the request. Only a load-more
			// rolls pageNo back, here and in onTaskError.
			if(tempList.size()==0) {
				if(RefreshState.Refreshing == refreshLayout.getState()) {
					ToastUtil.show(activity, "\u6682\u65e0\u6570\u636e");
				}
				else if(RefreshState.Loading == refreshLayout.getState()) {
					pageNo--;
					ToastUtil.show(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
				}
				else{
					// Covers the initial load from onCreate, when the layout is neither refreshing
					// nor loading; an empty first page gets the same toast as an empty refresh.
					if(pageNo==1) {
						ToastUtil.show(activity, "\u6682\u65e0\u6570\u636e");
					}
				}
			}
			// The list is cleared only for a refresh of page 1, just before the new rows are
			// appended. For example, a refresh that returns 10 rows replaces the list with those
			// 10. A load-more of page 2 appends its rows after the rows already shown.
			if(RefreshState.Refreshing == refreshLayout.getState() && pageNo==1) {
				eventList.clear();
			}
			eventList.addAll(tempList);
			adapter.notifyDataSetChanged();
			// The empty image follows the whole list, not the last page, so an empty load-more
			// never hides rows that are already shown.
			if(eventList.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
			}
			else {
				emptyImage.setVisibility(View.GONE);
			}
			// Both finish calls are made because this callback cannot know which gesture was
			// active; they end whichever one is running.
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	public void onTaskError(String url, int code, String message) {
		if("/api/activity/history-list".equals(url)) {
			// A failed refresh leaves pageNo at 1. A failed load-more undoes the increment from
			// onLoadMore so the next attempt asks for the same page again.
			if(RefreshState.Loading == refreshLayout.getState()) {
				pageNo--;
			}
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			this.finish();
			break;
		default:
			break;
		}
	}

}
