/*
 * Hub screen for live-session data. It fetches page 1 of "/api/live/list" to keep the newest
 * session, and its three text entries open that session's detail, the history list or the viewer
 * statistics. onCreate wires the clicks and sends the request. onTaskComplete stores the first
 * item in lastData, which onClick reads later.
 */
package com.galdaro.sns.module.livedata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;

import java.util.List;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 直播数据中心
 */
public class LiveDataMainActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public TextView lastDataView;
    public TextView historyDataView;
    public TextView monthCountView;
    /**
     * Stays null until a non-empty reply arrives. onTaskError does nothing, so after a failed
     * request it stays null.
     */
    public LiveDataListBean lastData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.lastData_tv:
                // Tapping before the reply arrives, or after an empty one, only shows a toast.
                if (lastData != null) {
                    Intent intent = new Intent(activity, LiveDataDetailActivity.class);
                    intent.putExtra("LiveDataListBean", lastData);
                    // True marks this as the newest session, against false from the history list.
                    intent.putExtra("isLastLive", true);
                    startActivity(intent);
                } else {
                    ToastUtil.show(activity, "暂无直播数据");
                }
                break;
            case R.id.historyData_tv:
                startActivity(new Intent(activity, LiveDataHistoryActivity.class));
                break;
            case R.id.monthCount_tv:
                startActivity(new Intent(activity, LiveDataSataActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_main_activity);

        initTitleBar();
        titleTextView.setText("直播数据中心");

        initViews();

        requestLastData();
    }

    @Override
    public void onTaskComplete(String requestUrl, String responseMsg) {
        if ("/api/live/list".equals(requestUrl)) {
            List<LiveDataListBean> list = JsonUtil.parseList(responseMsg, LiveDataListBean.class);
            if (list != null && list.size() > 0) {
                // The first element is taken as the latest session, so this depends on the
                // server's ordering.
                lastData = list.get(0);
            }
        }
    }

    @Override
    public void onTaskError(String requestUrl, int code, String errorMsg) {
    }

    public final void initViews() {
        lastDataView = findViewById(R.id.lastData_tv);
        historyDataView = findViewById(R.id.historyData_tv);
        monthCountView = findViewById(R.id.monthCount_tv);

        lastDataView.setOnClickListener(this);
        historyDataView.setOnClickListener(this);
        monthCountView.setOnClickListener(this);
    }

    public final void requestLastData() {
        RequestParams params = new RequestParams();
        // Only page 1 is requested, since only its first element is used.
        params.put("pageNo", 1);
        params.put("pageSize", Constants.PAGE_SIZE);
        RemoteCallUtil.postWithoutView(activity, "/api/live/list", params.build(), this);
    }
}
