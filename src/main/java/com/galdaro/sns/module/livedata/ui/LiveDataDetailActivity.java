/*
 * Shows the paged list of viewers for one live session, which arrives as a LiveDataListBean extra,
 * and exports that list as a spreadsheet file to share. onCreate wires the title bar, the header
 * texts and a pull-to-refresh RecyclerView, then sends the first viewer_list request. The reply
 * comes back through onTaskComplete or onTaskError, which adjust pageNo by the refresh layout's
 * current state and append rows into viewerList, the same list the ViewerAdapter draws. The export
 * button checks storage permission, then runs exportViewers on a new thread that downloads the
 * file, writes it to disk and hands it to WeChatShareHelper.
 */
package com.galdaro.sns.module.livedata.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.utils.PermissionsChecker;
import com.galdaro.sns.module.livedata.bean.LiveDataDetailBean;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ApiConfig;
import unnamed.CareModeUtil;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.PermissionGroup;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.ViewerAdapter;
import unnamed.WeChatShareHelper;

/**
 * 直播观看人数列表
 * <p>
 * package: com.galdaro.sns.module.livedata.ui
 **/
public class LiveDataDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public TextView countLabelTv;

    public TextView countTv;

    public ImageView emptyIv;

    public TextView exportTv;

    public TextView listNameTv;

    public TextView startTimeTv;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    /**
     * Set once in onCreate from the intent. Its id, title and start time drive every request and
     * header on this screen.
     */
    public LiveDataListBean liveDataListBean;
    public ViewerAdapter adapter;
    /**
     * Page the next request asks for, starting at 1. Refresh resets it, load-more bumps it before
     * the request, and the reply handlers step it back when a load-more fails or comes back empty.
     */
    public int pageNo = 1;

    /**
     * The adapter holds this same list object, so changes made here show only after
     * notifyDataSetChanged.
     */
    public List<LiveViewerBean> viewerList = new ArrayList<>();

    /**
     * Only changes the two header labels set in initTextViews.
     */
    public boolean isLastLive = false;

    /**
     * Pattern for the timestamp in the export file name; each tap on export formats the current
     * time with it.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_data_detail_activity);

        liveDataListBean = (LiveDataListBean) getIntent().getSerializableExtra("LiveDataListBean");
        isLastLive = getIntent().getBooleanExtra("isLastLive",false);

        initTitleBar();
        titleTextView.setText(StringUtil.toSafeString(liveDataListBean.getTitle()));
        // The right icon becomes the search button, and its clicks arrive in onClick as
        // title_right_iv.
        rightIconView.setVisibility(View.VISIBLE);
        rightIconView.setImageResource(R.drawable.icon_search);

        initTextViews();
        initRecyclerView();
        // Runs after both init methods because the reply handlers use countTv, refreshLayout,
        // adapter and emptyIv.
        loadViewerList();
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
                // Pull-down restarts at page 1. The reply handler clears old rows only while the
                // layout is in the Refreshing state and pageNo is 1.
                pageNo = 1;
                loadViewerList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so that loadViewerList sends the next page; for
                // example, from 2 it asks for 3.
                pageNo++;
                loadViewerList();
            }
        });
    }

    public final void initTextViews() {
        countLabelTv = findViewById(R.id.countLab_tv);
        countTv = findViewById(R.id.count_tv);
        exportTv = findViewById(R.id.export_tv);
        exportTv.setOnClickListener(this);
        startTimeTv = findViewById(R.id.startTime_tv);
        listNameTv = findViewById(R.id.listName_tv);

        startTimeTv.setText(DateUtils.formatDate(liveDataListBean.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD));

        if (isLastLive){
            countLabelTv.setText("观看人数最新合计");
            listNameTv.setText("最新直播数据信息");
        }
    }

    public final void loadViewerList() {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        params.put("liveId", liveDataListBean.getId());
        // Asynchronous call; the reply is routed back by api path to onTaskComplete or onTaskError
        // on this activity.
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
            // Shows the server's total, not the number of rows loaded so far.
            countTv.setText(StringUtil.toSafeString(response.getTotal()) + "人");
            List<LiveViewerBean> list = response.getList();
            if (list.size() == 0) {
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(this, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    // An empty load-more page undoes the increment. If pageNo went from 3 to 4 and
                    // page 4 came back empty, it returns to 3, and the next load-more asks for 4
                    // again.
                    pageNo--;
                    ToastUtil.show(this, "没有更多数据");
                } else {
                    // The first load from onCreate runs with no refresh state, so only an empty
                    // page 1 counts as no data.
                    if (pageNo == 1) {
                        ToastUtil.show(this, "暂无数据");
                    }
                }
            }

            // Rows are replaced only on a pull-down refresh; the first load and every load-more
            // append. For example, with 40 rows shown and a refresh that returns 20, the list ends
            // with those 20.
            if (RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1) {
                viewerList.clear();
            }
            viewerList.addAll(list);
            adapter.notifyDataSetChanged();
            // The empty image depends on the whole list, so an empty load-more page leaves it
            // hidden.
            if (viewerList.size() == 0) {
                emptyIv.setVisibility(View.VISIBLE);
            } else {
                emptyIv.setVisibility(View.GONE);
            }

            // Both are ended because the handler doesn't record which gesture started this
            // request.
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
            case R.id.export_tv:
                PermissionsChecker checker = new PermissionsChecker(activity);
                // Without storage permission the export stops here after the dialog. If the user
                // grants permission, the export must be tapped again.
                boolean lacksPermission = checker.lacksAnyPermission(PermissionGroup.STORAGE);
                if (lacksPermission) {
                    DialogUtil.showConfirmDialog(LiveDataDetailActivity.this, "温馨提示", "请授予App读取内存权限以用于导出直播观众名单", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            ToastUtil.show(LiveDataDetailActivity.this, "您将无法完整体验导出直播观众名单功能!");
                        }

                        @Override
                        public void onConfirm() {
                            // Uses request code 0, which onRequestPermissionsResult does not
                            // check.
                            ActivityCompat.requestPermissions(LiveDataDetailActivity.this, PermissionGroup.STORAGE, 0);
                        }
                    });
                    return;
                } else {
                    // Checked against the loaded rows, although the export request itself sends
                    // only the live id and the user id.
                    if (viewerList == null || viewerList.size() == 0) {
                        ToastUtil.show(this, "暂无数据");
                        return;
                    }
                    ToastUtil.show(this, "开始下载");
                    String time = dateFormat.format(new Date());
                    String fileName = "live_" + time + ".xlsx";
                    // exportViewers returns at once; the download, save and share all run on its
                    // own thread.
                    exportViewers(this, ApiConfig.getBaseUrl() + "/api/live/viewer_export", fileName);
                }
                break;
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv:
                Intent intent_search = new Intent(this, LiveDataDetailSearchActivity.class);
                intent_search.putExtra("LiveDataListBean", liveDataListBean);
                startActivity(intent_search);
                break;

        }
    }

    /**
     * Runs entirely on a new thread because execute() below blocks. Any exception, whether from
     * the network, I/O or a missing body, is only printed, so the user sees the start toast and
     * nothing more.
     */
    public void exportViewers(Activity activity, String url, String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder();
                    // The template's placeholder is replaced with the current token to form the
                    // header value.
                    String authHeader = "Bearer ${token}".replace("${token}", CareModeUtil.getToken());
                    builder.addHeader("X-Authorization", authHeader);

                    RequestParams params = new RequestParams();
                    // The body holds only liveId and userId, with no page or keyword, unlike the
                    // list request.
                    int userId = MyApplication.getInstance().getUserInfo().getId();
                    params.put("liveId", liveDataListBean.getId());
                    params.put("userId", userId);
                    RequestBody reqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJson());

                    Request request = builder.url(url).post(reqbody).build();
                    Response response = RemoteCallUtil.client.newCall(request).execute();
                    InputStream is = null;

                    FileOutputStream fos = null;
                    int len = 0;
                    // The target file is chosen before the storage check, but it is written only
                    // when external storage is mounted.
                    File file = ImageUtils.getSnsFile(fileName);
                    is = response.body().byteStream();
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
                        if (is != null) {
                            fos = new FileOutputStream(file);
                            byte[] buf = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        }
                        // fos is null only when no stream was opened, so there is then nothing to
                        // flush or close.
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        // Gives this worker thread its own Looper so that parts of the share step
                        // that need one can run. prepare() may be called only once per thread,
                        // which holds because each export starts a fresh Thread.
                        Looper.prepare();// 为当前子线程准备消息循环
                        new WeChatShareHelper(activity).shareFile(file, liveDataListBean.getTitle());
                        // The looper is quit first, so loop() runs only the messages already queued
                        // and returns, and the thread ends.
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } else {
                        ToastUtil.show(activity, "不能读取到SD卡");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 对用户授权结果进行校验
     *
     * @param grantResults the array in which the results of the
     *                     user's request are stored.
     */
    public final boolean allPermissionsGranted(int[] grantResults) {
        // Starts true, so an empty grantResults, as Android passes when the request is
        // interrupted, counts as granted.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                // Stops at the first denial, so a single denied entry makes the result false.
                break;
            }
        }
        return isAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only warns on denial; a grant does nothing further here.
        if (!allPermissionsGranted(grantResults)) {
            Toast.makeText(this, "已禁止该权限，如有功能异常，可在应用软件管理中将权限设为允许", Toast.LENGTH_LONG).show();
        }
    }
}
