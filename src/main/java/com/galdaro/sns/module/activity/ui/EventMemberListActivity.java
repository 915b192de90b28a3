/*
 * Lists the members enrolled in one activity, lets the user pick some and reward them points, and
 * can download the list as a spreadsheet. onCreate reads the activity id, builds the views and
 * adapter, and calls loadMembers(1). The reply lands in onTaskComplete, which fills allMembers and
 * filteredMembers and preselects each member whose isGive is "0". The adapter is built over
 * filteredMembers and selectedUids, and every handler changes those lists in place and then calls
 * notifyDataSetChanged. The search button filters, the select-all button toggles the filtered
 * members, and the reward button posts the selected uids.
 */
package com.galdaro.sns.module.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.utils.PermissionsChecker;
import com.galdaro.sns.module.activity.bean.EventMemberBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.ApiConfig;
import unnamed.ToastUtil;
import unnamed.PermissionGroup;
import unnamed.RequestParams;
import unnamed.ImageUtils;
import unnamed.UriPathResolver;
import unnamed.DateUtils;
import unnamed.MemberAdapter;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;
import unnamed.FileOpener;
import unnamed.CareModeUtil;
import unnamed.TaskCallback;

public class EventMemberListActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public RecyclerView listView;
    public EditText searchEt;
    public TextView rightTv;
    public Button allBtn, enrollBtn;
    public ImageView emptyImage;
    public MemberAdapter memberAdapter;
    // 活动ID
    public int activityId;
    // 保存选中状态的 uid
    public List<Integer> selectedUids = new ArrayList<>();
    /**
     * allMembers holds every loaded member; filteredMembers is the subset the adapter shows, and
     * click positions refer to it.
     */
    public List<EventMemberBean> allMembers = new ArrayList<>();
    public List<EventMemberBean> filteredMembers = new ArrayList<>();

    /**
     * Keeps members whose real name or phone contains the trimmed key; members with no real name
     * are matched on phone alone, and an empty key keeps all. Selections are not touched, so
     * hidden members stay selected.
     */
    public final void filterMembers() {
        String key = searchEt.getText().toString().trim();
        filteredMembers.clear();
        if( TextUtils.isEmpty(key) ) {
            filteredMembers.addAll(allMembers);
        } else {
            for(EventMemberBean member : allMembers) {
                if( TextUtils.isEmpty(member.getRealName()) ) {
                    if( member.getPhone().contains(key) ) {
                        filteredMembers.add(member);
                    }
                } else if( member.getRealName().contains(key) || member.getPhone().contains(key) ) {
                    filteredMembers.add(member);
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    public final void initRecyclerView() {
        emptyImage = findViewById(R.id.empty_iv);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.list_empty));

        listView = findViewById(R.id.listView_rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        memberAdapter = new MemberAdapter(activity, filteredMembers, selectedUids);
        listView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                EventMemberBean member = filteredMembers.get(position);
                // Members whose isGive is "1" cannot be toggled. Because uid is an Integer object,
                // remove(uid) removes by value rather than by index.
                if( "1".equals(member.getIsGive()) ) return;
                Integer uid = member.getUid();
                if( selectedUids.contains(uid) ) {
                    selectedUids.remove(uid);
                } else {
                    selectedUids.add(uid);
                }
                memberAdapter.notifyDataSetChanged();
            }

        });
    }

    public final void initViews() {
        titleTextView.setText("参加会员");
        rightIconView.setVisibility(View.VISIBLE);
        searchEt = findViewById(R.id.search_et);
        rightTv = findViewById(R.id.right_tv);
        rightTv.setOnClickListener(this);
        allBtn = findViewById(R.id.all_btn);
        allBtn.setOnClickListener(this);
        enrollBtn = findViewById(R.id.enroll_btn);
        enrollBtn.setOnClickListener(this);
    }

    /**
     * Remembers the act passed to the last loadMembers call, so onTaskComplete parses the list
     * only for act 1.
     */
    public int actType = 1;
    public final void loadMembers(int type) {
        actType = type;
        HashMap<String, Object> params = new HashMap<>();
        params.put("aid", activityId);
        params.put("act", type);
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/activity/user-list", params,this);
    }

    /**
     * Needs at least one selection. It joins the uids with commas, so [12, 40] gives "12,40", and
     * posts them with aid.
     */
    public final void rewardPoints() {
        if( selectedUids.size() == 0 ) {
            ToastUtil.show(activity, "请至少选择一位会员");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(Integer uid: selectedUids) {
            builder.append(uid).append(",");
        }
        RequestParams params = new RequestParams();
        params.put("aid", activityId);
        params.put("uids", builder.deleteCharAt(builder.length() - 1).toString());

        RemoteCallUtil.postWithoutView(activity, "/api/store/activity/reward", params.toJsonString(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 5) {
                UriPathResolver.resolve(activity, data.getData());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv:
                // Export needs storage permission. If any is missing, it requests them and
                // returns, so the user must tap again after granting.
                PermissionsChecker checker = new PermissionsChecker(activity);
                if( checker.lacksAnyPermission(PermissionGroup.STORAGE) ) {
                    ActivityCompat.requestPermissions(activity, PermissionGroup.STORAGE, 0);
                    ToastUtil.show(activity, "请授予App读取内存权限以用于下载报名名单");
                    return;
                }
                ToastUtil.show(activity, "名单下载中,请稍后");
                // The file name is the formatted current date plus .xlsx. The same user-list path
                // is fetched with act=2 as the spreadsheet.
                String fileName = DateUtils.formatDate(new Date()) + ".xlsx";
                String url = ApiConfig.getBaseUrl() + "/api/store/activity/user-list?act=2&aid=" + activityId;
                downloadAndOpenFile(activity, url, fileName);
                break;
            case R.id.all_btn:
                String text = allBtn.getText().toString();
                // The button's text holds the toggle state: "全不选" clears every selection.
                // Otherwise, each filtered member with isGive "0" that is not yet selected is
                // added, and the text flips.
                if("全不选".equals(text)) {
                    selectedUids.clear();
                    memberAdapter.notifyDataSetChanged();
                    allBtn.setText("全选");
                } else {
                    for( EventMemberBean member : filteredMembers ) {
                        if("0".equals(member.getIsGive()) && !selectedUids.contains(member.getUid())) selectedUids.add(member.getUid());
                        memberAdapter.notifyDataSetChanged();
                        allBtn.setText("全不选");
                    }
                }
                break;
            case R.id.enroll_btn:
                rewardPoints();
                break;
            case R.id.right_tv:
                filterMembers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_member_list_activity);

        activityId = getIntent().getIntExtra("activityId", 0);

        initTitleBar();
        initViews();
        initRecyclerView();

        loadMembers(1);
    }

    @Override
    public void onTaskComplete(String url, String result) {
        if( "/api/store/activity/user-list".equals(url) ) {
            // The parsed members are appended to both lists rather than replacing them, and each
            // one with isGive "0" starts selected.
            if( actType == 1 ) {
                List<EventMemberBean> members = JsonUtil.parseList(result, EventMemberBean.class);
                allMembers.addAll(members);
                filteredMembers.addAll(members);
                for(EventMemberBean member : allMembers) {
                    if("0".equals(member.getIsGive())) selectedUids.add(member.getUid());
                }
                memberAdapter.notifyDataSetChanged();
                // The empty-list image is shown only when no members were loaded.
                if( allMembers.size() == 0 ) {
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                }
            }
        } else if( "/api/store/activity/reward".equals(url)) {
            // A successful reward shows a toast and closes the screen.
            ToastUtil.show(activity, "积分发放成功");
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int errcode, String errmsg) {

    }

    /**
     * 下载并打开excel文件
     */
    public void downloadAndOpenFile(final Activity activity, final String url, final String fileName) {
        // Downloads on a new thread because execute() blocks. The request carries CareModeUtil's
        // token as a Bearer value in X-Authorization.
        new Thread(new Runnable() {

            public void run() {
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("X-Authorization", "Bearer ${token}".replace("${token}", CareModeUtil.getToken()));
                    Request request = builder.url(url).get().build();
                    Response response = RemoteCallUtil.client.newCall(request).execute();
                    // The file is named with an activity_member_ prefix and written in 1024-byte
                    // chunks, only when external storage is mounted.
                    File downloadFile = ImageUtils.getSnsFile("activity_member_" + fileName);
                    InputStream inputStream = response.body().byteStream();
                    FileOutputStream fos = null;
                    try {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            if (inputStream != null) {
                                fos = new FileOutputStream(downloadFile);
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                            }
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                            // 为当前线程准备消息循环
                            Looper.prepare();
                            new FileOpener(activity).openFile(downloadFile, "活动会员列表");
                            // loop() blocks here, keeping the download thread alive to dispatch
                            // messages for the opener.
                            Looper.loop();
                        } else {
                            ToastUtil.show(activity, "不能读取到SD卡");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
