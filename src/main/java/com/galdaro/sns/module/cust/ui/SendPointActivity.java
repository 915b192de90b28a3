/*
 * Awards points to a member. The member id comes from the intent, and the count and reason come
 * from two text fields; the submit button posts all three together as JSON. On success it posts a
 * CustEvent with the member-refresh flag set over EventBus so subscribers can reload the member,
 * then shows a toast and closes.
 */
package com.galdaro.sns.module.cust.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.cust.bean.CustEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 赠送积分
 */
public class SendPointActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private int memberId;
    private EditText numEdit;
    private EditText reasonEdit;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_point_activity);
        initTitleBar();
        initViews();
        // memberId is read after initViews; it is used only when submitting, so this order has no
        // effect.
        this.memberId = getIntent().getIntExtra("memberId", 0);
    }

    private void initViews() {
        titleTextView.setText("赠送积分");
        numEdit = findViewById(R.id.num_et);
        reasonEdit = findViewById(R.id.reason_et);
        submitButton = findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                this.finish();
                break;
            case R.id.submit_btn:
                submitPoints();
                break;
        }
    }

    /**
     * Both fields are trimmed and must be non-empty, or a toast names the missing field and
     * nothing is sent; the count is sent as the trimmed text and is not parsed as a number.
     */
    private void submitPoints() {
        String num = numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showToast(activity, "积分数量不能为空");
            return;
        }
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(activity, "赠送理由不能为空");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("num", num);
        // "pm" is always 1 here; num, reason and uid come from the form and the intent.
        params.put("pm", 1);
        params.put("reason", reason);
        params.put("uid", memberId);
        // The button stays disabled until the loading dialog, shown until the reply, covers it, so
        // a second tap sends nothing.
        RemoteCallUtil.postWithView(activity, submitButton, "/api/store/integral-log/save", params.toJson(), this);
    }

    @Override
    public void onTaskComplete(String url, String text) {
        // Only the save reply is acted on; the event carries memberReflush 1 for CustEvent
        // subscribers before this screen closes.
        if ("/api/store/integral-log/save".equals(url)) {
            CustEvent custEvent = new CustEvent();
            custEvent.setMemberReflush(1);
            EventBus.getDefault().post(custEvent);
            ToastUtil.showToast(activity, "赠送积分成功");
            this.finish();
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String errorInfo) {

    }
}
