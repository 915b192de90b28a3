/*
 * Shows the payment outcome passed in by intent: "order_result" chooses success or failure, and
 * then either the order id or an error message is read. refreshView chooses the background, icon
 * and texts from paySuccess. The current user's info is fetched on each creation and stored in the
 * application object. On success the result button opens OrderDetailActivity for the order; on
 * failure it just closes the screen.
 */
package com.galdaro.sns.module.mall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.MainActivity;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public RelativeLayout titleBgLayout;
    public ImageView backIv;
    public ImageView statusIv;
    public TextView statusTv;
    public TextView statusInfoTv;
    public Button resultBtn;
    public Button back2MainBtn;

    /**
     * Defaults to true, so a missing "order_result" extra counts as success.
     */
    public boolean paySuccess = true;
    public String errorMsg = "";
    /**
     * Set only on success; a missing extra leaves 0, which OrderDetailActivity answers with an
     * error toast.
     */
    public int orderId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.back2Main_btn:
                // Opens MainActivity and then closes this screen, so back does not return to the
                // result.
                Intent intent2Main = new Intent(activity, MainActivity.class);
                startActivity(intent2Main);
                finish();
                break;
            case R.id.result_btn:
                if (paySuccess) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    // The key must match the "order_id" extra that OrderDetailActivity reads.
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_result_activity);

        // Lay content out under a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        paySuccess = getIntent().getBooleanExtra("order_result", true);
        if (paySuccess) {
            orderId = getIntent().getIntExtra("order_id", 0);
        } else {
            // Only read on failure, where refreshView shows it in place of the success hint.
            errorMsg = getIntent().getStringExtra("order_error_msg");
        }

        // Sent whatever the outcome; the reply is handled in onTaskComplete.
        RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/appuser/info", "", this);

        // initViews must come before refreshView, which writes into the fields it fills.
        initViews();
        refreshView();
    }

    @Override
    public void onTaskError(String requestUrl, int code, String error) {

    }

    @Override
    public void onTaskComplete(String requestUrl, String responseResult) {
        if ("/api/appuser/info".equals(requestUrl)) {
            UserBean userBean = JsonUtil.fromJson(responseResult, UserBean.class);
            // Replaces the cached user in the application singleton with the freshly fetched one.
            MyApplication.getInstance().setUserInfo(userBean);
        }
    }

    public final void initViews() {
        titleBgLayout = findViewById(R.id.titleBg_rl);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        statusIv = findViewById(R.id.status_iv);
        statusTv = findViewById(R.id.status_tv);
        statusInfoTv = findViewById(R.id.statusInfo_tv);
        resultBtn = findViewById(R.id.result_btn);
        back2MainBtn = findViewById(R.id.back2Main_btn);

        resultBtn.setOnClickListener(this);
        back2MainBtn.setOnClickListener(this);
    }

    public final void refreshView() {
        titleBgLayout.setBackground(paySuccess ? getResources().getDrawable(R.drawable.result_bg_success) : getResources().getDrawable(R.drawable.result_bg_failure));
        statusIv.setImageDrawable(paySuccess ? getResources().getDrawable(R.drawable.status_success) : getResources().getDrawable(R.drawable.status_failure));
        statusTv.setText(paySuccess ? "支付成功" : "支付失败");
        statusInfoTv.setText(paySuccess ? "您可以在我的订单查询单详情" : errorMsg);
        // The same button reads as view order on success and buy again on failure, matching the
        // two onClick branches.
        resultBtn.setText(paySuccess ? "查看订单" : "重新购买");
    }
}
