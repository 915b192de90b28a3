/*
 * Shows the user's points balance and how many points expire soon. onCreate requests the points
 * summary, and showIntegralStat puts the total on screen. If the total differs from the integral
 * in the cached user info, it asks for fresh user info, and that reply replaces the cached user in
 * onTaskComplete.
 */
package com.galdaro.sns.module.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.my.bean.IntegralStatBean;

import java.math.BigDecimal;

import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;

public class MyPointsActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public TextView pointsTv;
    public TextView willExpireTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_points_activity);
        initTitleBar();
        initViews();
        // The request is sent after initViews because its reply writes into pointsTv and
        // willExpireTv.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/appuser/integral/stat", null, this);
    }

    public final void initViews() {
        titleTextView.setText(getString(R.string.my_points));
        pointsTv = findViewById(R.id.points_tv);
        willExpireTv = findViewById(R.id.willExpire_tv);
    }

    @Override
    public void onTaskComplete(String url, String response) {
        if ("/api/appuser/integral/stat".equals(url)) {
            IntegralStatBean integralStatBean = JsonUtil.parseObject(response, IntegralStatBean.class);
            showIntegralStat(integralStatBean);
        } else if ("/api/appuser/info".equals(url)) {
            UserBean userBean = JsonUtil.parseObject(response, UserBean.class);
            MyApplication.getInstance().setUserInfo(userBean);
        }
    }

    public final void showIntegralStat(IntegralStatBean bean) {
        String totalStr = ImageUtils.formatDecimal(bean.getTotal());
        pointsTv.setText(totalStr);
        // Needs a cached user with a non-null integral. BigDecimal.compareTo ignores scale, so 10
        // and 10.00 count as equal and trigger no refresh.
        if (MyApplication.getInstance().getUserInfo().getIntegral().compareTo(bean.getTotal()) != 0) {
            RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/appuser/info", "", this);
        }
        // BigDecimal.compareTo returns -1, 0 or 1, so the expiry text is set only for a positive
        // amount. With zero or less, the text from the layout stays.
        if (bean.getWillExpire().compareTo(BigDecimal.ZERO) == 1) {
            String expireStr = ImageUtils.formatDecimal(bean.getWillExpire());
            willExpireTv.setText("您还有" + expireStr + "积分7天内过期");
        }
    }

    @Override
    public void onTaskError(String url, int code, String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }
}
