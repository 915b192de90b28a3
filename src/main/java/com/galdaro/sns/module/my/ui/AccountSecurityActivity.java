/*
 * Account security menu with two entries, password reset and account cancellation. initViews
 * registers this activity as the click listener for both. onClick checks for a logged-in user
 * before opening PwdResetActivity or AccountCancellationActivity, and sends a logged-out user to
 * LoginActivity instead.
 */
package com.galdaro.sns.module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.ui.LoginActivity;

import unnamed.ToastUtil;

/**
 * <p>ClassName: AccountSecurityActivity</p>
 * <p>Description: (账号安全)</p>
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    public TextView resetPwdTv;
    public TextView cancellationTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_activity);
        initTitleBar();

        initViews();
    }

    /**
     * Only calls the superclass; this screen holds nothing of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.resetPwd_tv: {
                // Same login guard as the cancellation entry; returning skips the target screen,
                // and this menu stays open under LoginActivity.
                if (null == MyApplication.getInstance().getUserInfo()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));

                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                startActivity(new Intent(activity, PwdResetActivity.class));
            }
            break;
            case R.id.cancellation_tv: {
                if (null == MyApplication.getInstance().getUserInfo()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));

                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                // AccountCancellationActivity checks the login again when its button is pressed.
                startActivity(new Intent(activity, AccountCancellationActivity.class));
            }
            break;
        }
    }

    /**
     * Called from onCreate after initTitleBar(), which comes first because titleTextView is
     * written here.
     */
    public final void initViews() {
        titleTextView.setText(getString(R.string.account_security));

        resetPwdTv = findViewById(R.id.resetPwd_tv);
        resetPwdTv.setOnClickListener(this);

        cancellationTv = findViewById(R.id.cancellation_tv);
        cancellationTv.setOnClickListener(this);

    }
}
