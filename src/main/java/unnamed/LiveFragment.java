/*
 * Loads one page of live sessions into a LiveDataListAdapter and reloads on pull-down or on each
 * LoginStatus event. initView wires the list and makes a first request only when no sticky
 * LoginStatus is waiting; then it registers on EventBus, and onDestroyView unregisters. Every
 * response replaces the whole list and toggles the empty image.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.LoginStatus;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's live tab: the latest live sessions (page 1 of /api/live/list, the store's own
 * when logged in), newest first; pull down to reload. Reloads on each login or logout.
 */
public class LiveFragment extends ContentFragment implements TaskCallback {

    public SmartRefreshLayout refreshLayout;
    public ImageView emptyImage;
    public LiveDataListAdapter adapter;
    public List<LiveDataListBean> lives = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        emptyImage = view.findViewById(R.id.empty_iv);
        refreshLayout = view.findViewById(R.id.refreshLayout_srl);
        RecyclerView recyclerView = view.findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveDataListAdapter(activity, lives);
        recyclerView.setAdapter(adapter);
        // Only the first page is ever requested, so pulling up is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> requestLives());
        // The sticky LoginStatus, when there is one, loads the list as the fragment registers.
        if (EventBus.getDefault().getStickyEvent(LoginStatus.class) == null) {
            requestLives();
        }
        // Registering delivers a waiting sticky LoginStatus to onEvent at once, and that call
        // makes the first request in that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView; EventBus throws when a subscriber that is already
        // registered registers again, so a re-created view needs this.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the handler runs after the current
     * main-thread work, even when the event was posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(LoginStatus loginStatus) {
        requestLives();
    }

    public void requestLives() {
        RequestParams params = new RequestParams();
        // Always page 1 with 20 items; a refresh repeats the same request.
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        RemoteCallUtil.postWithoutView(activity, "/api/live/list", params.build(), this);
    }

    @Override
    public void onTaskComplete(String requestUrl, String responseMsg) {
        if ("/api/live/list".equals(requestUrl)) {
            // Clear and addAll replace the rows in place; the adapter holds this same list, so one
            // notify redraws it.
            lives.clear();
            lives.addAll(JsonUtil.parseList(responseMsg, LiveDataListBean.class));
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onTaskError(String requestUrl, int code, String errorMsg) {
        if ("/api/live/list".equals(requestUrl)) {
            // On failure the spinner stops and the old rows stay.
            refreshLayout.finishRefresh();
        }
    }
}
