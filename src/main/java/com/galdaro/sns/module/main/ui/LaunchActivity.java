/*
 * Launch screen: on start it tries to renew a saved login token, then either shows the agreement
 * prompt or moves on to the guide or main screen. Renewal is a chain of requests: a new token
 * triggers a user info request, and a user with a store triggers a store detail request. Each
 * reply lands in onTaskComplete, is matched on its request path and is stored in MyApplication.
 * Navigation does not wait for this chain; it starts from checkAgreement or from the agree button.
 * The agreement text carries two tappable spans, each opening AgreementActivity for one document.
 */
package com.galdaro.sns.module.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.jpush.JPushUtils;
import com.galdaro.sns.module.main.bean.StoreBean;
import com.galdaro.sns.module.main.bean.UserBean;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CareModeUtil;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RequestParams;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private TextView contentTv;
    private TextView disagreeTv;
    private TextView agreeTv;
    private RelativeLayout agreeLayout;
    /**
     * Saved when the user info reply names a store, so the store detail reply can be recognised by
     * rebuilding the same path.
     */
    private int storeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        JCollectionAuth.setAuth(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 内容延伸到状态栏下方，状态栏透明
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }

        // Only a saved token starts the renewal chain; with none, the screen goes straight to the
        // agreement check.
        if (!TextUtils.isEmpty(CareModeUtil.getToken())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("token", CareModeUtil.getToken());
            RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/public/appuser/refresh-token", requestParams.toJson(), this);
        }
        bindViews();
        checkAgreement();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_no_tv:
                // Declining closes every activity through MyApplication, not just this screen.
                MyApplication.getInstance().finishAllActivities();
                break;
            case R.id.agree_yes_tv:
                agreeLayout.setVisibility(View.GONE);
                // Acceptance is recorded before navigateNext, so checkAgreement skips the prompt
                // on later launches.
                CareModeUtil.acceptAgreement();
                navigateNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskComplete(String action, String result) {
        if ("/api/public/appuser/refresh-token".equals(action)) {
            String token = JsonParser.parse(result).getString("data");
            // An empty or missing token in the reply clears the stored one, and no user info is
            // requested then.
            if (TextUtils.isEmpty(token)) {
                CareModeUtil.clearToken();
            } else {
                CareModeUtil.saveToken(token);
                RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/appuser/info", "", this);
            }
        } else if ("/api/appuser/info".equals(action)) {
            UserBean userBean = JsonUtil.fromJson(result, UserBean.class);
            MyApplication.getInstance().setUserInfo(userBean);
            JPushUtils.setAlias(activity, userBean.getId());
            // With a storeId of 0 no store request is made, and the storeId field keeps its
            // previous value.
            if (userBean.getStoreId() != 0) {
                storeId = userBean.getStoreId();
                RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/detail/{id}".replace("{id}", StringUtil.valueOf(storeId)), null, this);
            }
        } else if ("/api/store/detail/{id}".replace("{id}", StringUtil.valueOf(storeId)).equals(action)) {
            StoreBean storeBean = JsonUtil.fromJson(result, StoreBean.class);
            MyApplication.getInstance().setStoreInfo(storeBean);
        }
    }

    /**
     * Errors from any request in the chain are ignored, so a failed renewal leaves the stored
     * token as it was.
     */
    @Override
    public void onTaskError(String action, int code, String msg) {
    }

    private void checkAgreement() {
        if (!CareModeUtil.isAgreementAccepted()) {
            agreeLayout.setVisibility(View.VISIBLE);
            buildAgreementText();
        } else {
            navigateNext();
        }
    }

    private void buildAgreementText() {
        String content = getString(R.string.user_agreement_dialog_tips);
        // Span bounds come from the first 《 and first 》 in the string; endPosition + 1 makes the
        // span include the closing bracket.
        int startPosition = content.indexOf("《");
        int endPosition = content.indexOf("》");
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LaunchActivity.this, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77C9"));
        style.setSpan(colorSpan, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // lastIndexOf finds the second bracketed title; if the string holds only one pair, both
        // spans cover that same title.
        startPosition = content.lastIndexOf("《");
        endPosition = content.lastIndexOf("》");

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LaunchActivity.this, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }, startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77C9")), startPosition, endPosition + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        contentTv.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // links would not respond.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindViews() {
        contentTv = findViewById(R.id.content_tv);
        disagreeTv = findViewById(R.id.agree_no_tv);
        disagreeTv.setOnClickListener(this);
        agreeTv = findViewById(R.id.agree_yes_tv);
        agreeTv.setOnClickListener(this);
        agreeLayout = findViewById(R.id.agree_rl);
    }

    private void navigateNext() {
        // A first launch goes straight to the guide; otherwise the main screen opens after a
        // one-second delay.
        if (CareModeUtil.isFirstLaunch()) {
            startActivity(new Intent(activity, GuideActivity.class));
            finish();
        } else {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {    //延迟1秒后执行run方法的内容
                @Override
                public void run() {
                    // The Timer runs its task on a background thread, so the screen switch is
                    // posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(activity, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }, 1000);
        }
    }

}
