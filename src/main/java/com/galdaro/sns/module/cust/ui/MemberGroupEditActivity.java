/*
 * Creates a new member group or renames an existing one. The add extra picks the mode, and in
 * rename mode the group_edit extra supplies the group whose name fills the field at start. Tapping
 * a preset tag copies its text into the name field, and submit checks the name and posts it to the
 * add or the update URL. On either success, onTaskComplete sets RESULT_OK and closes the screen.
 */
package com.galdaro.sns.module.cust.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberGroupEditActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    public EditText groupNameEt;
    public ImageView clearIv;
    public TagFlowLayout tagFlowLayout;
    public Button submitBtn;
    public UserGroupBean editingGroup;
    /**
     * Fixed suggestion names; a tag's position indexes this list in the click listener.
     */
    public List<String> presetTags = new ArrayList<>();
    public TagAdapter tagAdapter;
    public boolean addMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_group_edit_activity);
        addMode = getIntent().getBooleanExtra("add", false);
        // editingGroup stays null in add mode; bindViews and saveGroup read it only when addMode
        // is false.
        if (!addMode)
            editingGroup = (UserGroupBean) getIntent().getSerializableExtra("group_edit");
        // Runs before bindViews, which writes to titleTextView.
        initTitleBar();
        bindViews();
    }

    public final void bindViews() {
        groupNameEt = findViewById(R.id.groupName_et);
        clearIv = findViewById(R.id.clear_iv);
        clearIv.setOnClickListener(this);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        if (addMode) {
            titleTextView.setText("新增分组");
        } else {
            titleTextView.setText("修改分组名称");
            groupNameEt.setText(editingGroup.getGroupName());
        }
        presetTags.add("潜在会员");
        presetTags.add("老会员");
        presetTags.add("已消费会员");
        // Each preset gets its own TextView inflated from tv_history, attached later by the flow
        // layout.
        tagAdapter = new TagAdapter<String>(presetTags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //点击某个预设分组后，把该分组名显示在输入框中
                groupNameEt.setText(presetTags.get(position));
                return true;
            }
        });
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    @Override
    public void onTaskComplete(String url, String json) {
        // Both success replies set RESULT_OK so the opening screen can tell that something was
        // saved.
        if ("/api/store/user-group/add".equals(url)) {
            ToastUtil.showToast(activity, "创建会员分组成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("/api/store/user-group/update".equals(url)) {
            ToastUtil.showToast(activity, "修改会员分组名称成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.clear_iv:
                // Only clears the field; nothing is sent until submit.
                groupNameEt.setText("");
                break;
            case R.id.submit_btn:
                saveGroup();
                break;
        }
    }

    public final void saveGroup() {
        // The blank check uses the trimmed text, but the request sends the untrimmed text, so "
        // VIP " is posted with its spaces.
        if (TextUtils.isEmpty(groupNameEt.getText().toString().trim())) {
            ToastUtil.showToast(activity, "分组名称不能为空");
            return;
        }
        if (addMode) {
            //新增
            RequestParams params = new RequestParams();
            params.put("groupName", groupNameEt.getText().toString());
            RemoteCallUtil.postWithoutView(activity, "/api/store/user-group/add", params.toMap(), this);
        } else {
            // 修改
            RequestParams params = new RequestParams();
            // The id comes from the group passed in with group_edit, so rename mode needs that
            // extra.
            params.put("id", editingGroup.getId());
            params.put("groupName", groupNameEt.getText().toString());
            RemoteCallUtil.postWithoutView(activity, "/api/store/user-group/update", params.toMap(), this);
        }
    }
}
