/*
 * About screen: version label, a company-profile web page, a confirm dialog for clearing the
 * cache, a manual update check, and a line of text holding two agreement links. onCreate calls
 * initViews to find the views and register this activity as their click listener, then writes the
 * version text and builds the agreement spans. Every tap goes through onClick. The update row
 * posts the current version code, and the reply is parsed and passed to VersionUtils.checkUpgrade.
 * Ten quick taps on the version label show which server the app is using.
 */
package com.galdaro.sns.module.my.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.UpgradeVersionBean;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.ui.AgreementActivity;
import com.galdaro.sns.module.main.ui.WebViewActivity;

import unnamed.ApiConfig;
import unnamed.DialogUtil;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.VersionUtils;

/**
 * <p>ClassName: AboutUsActivity</p>
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public TextView versionNameTv;
    public RelativeLayout companyProfileLayout;
    public RelativeLayout clearCacheLayout;
    public RelativeLayout updateLayout;

    public TextView agreementTv;

    // 连续点击版本号10次，提示当前服务器环境
    public final int tapTarget = 10; //连续点击次数
    public final int tapIntervalMs = 1000; // 两次点击间隔不超过 1000 ms
    /**
     * Time of the last counted tap; 0 means no run of taps is in progress, and handleVersionTap
     * then accepts the next tap whatever its gap.
     */
    public long lastTapTime = 0;
    public int tapCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        initTitleBar();

        initViews();

        versionNameTv.setText("Version  " + VersionUtils.getVersionName(activity));

        initAgreementText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.versionName_tv:
                handleVersionTap();
                break;
            case R.id.companyProfile_rl:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "公司简介");
                intent.putExtra("url", "http://www.app.example/about-us/");
                startActivity(intent);
                break;
            case R.id.clear_rl:
                // Confirming only shows a toast; cancelling does nothing.
                DialogUtil.showConfirmDialog(activity, "清除缓存", "确认清除缓存吗?", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ToastUtil.show(activity, "缓存已清除");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.update_rl:
                RequestParams params = new RequestParams();
                params.put("mobileSystem", "Android");
                params.put("versionCode", VersionUtils.getVersionCode(activity));

                // The reply comes back in onTaskComplete or onTaskError, matched on this same path
                // string.
                RemoteCallUtil.postWithoutView(activity, "/api/public/app/version", params.toMap(), this);
                break;
        }
    }

    @Override
    public void onTaskComplete(String taskId, String result) {
        if ("/api/public/app/version".equals(taskId)) {
            UpgradeVersionBean versionBean = JsonUtil.parseObject(result, UpgradeVersionBean.class);

            VersionUtils.checkUpgrade(activity, versionBean, false);
        }
    }

    @Override
    public void onTaskError(String taskId, int errorCode, String errorMessage) {
        if ("/api/public/app/version".equals(taskId)) {
            // Shows the error message from the request as it is.
            ToastUtil.show(activity, errorMessage);
        }
    }

    /**
     * Counts taps on the version label. Trace: taps at 0, 500 and 900 ms give counts 1, 2 and 3. A
     * tap at 2400 ms is more than tapIntervalMs after the last one, so the count becomes 1 and
     * lastTapTime is set to 0 instead of now. Because lastTapTime is then 0, the next tap is
     * accepted whatever its gap, and it counts as 2.
     */
    public void handleVersionTap() {
        long now = System.currentTimeMillis();

        // 超过1秒没继续点击，重置计数和时间
        if (now - lastTapTime > tapIntervalMs && lastTapTime != 0) {
            tapCount = 1;
            lastTapTime = 0;
        } else {
            lastTapTime = now;
            tapCount++;

            // Reaching the target resets both fields, so another full run of ten taps is needed
            // before the toast shows again.
            if (tapCount == tapTarget) {
                tapCount = 0;
                lastTapTime = 0;

                String baseUrl = ApiConfig.getBaseUrl();
                // The base URL is compared with two fixed addresses; anything else, null included,
                // falls through to the production label.
                if ("http://192.168.88.253:8060".equals(baseUrl)) {
                    ToastUtil.show(activity, "内测服务器");
                } else if ("https://api-test.app.example:8044".equals(baseUrl)) {
                    ToastUtil.show(activity, "公测服务器");
                } else {
                    ToastUtil.show(activity, "正式服务器");
                }
            }
        }
    }

    /**
     * Makes the two 《…》 titles in the agreement string clickable and coloured. The first bracket
     * pair, found with indexOf, opens agreement type 1. The last pair, found with lastIndexOf,
     * opens type 2. Each end index gets +1 because the end passed to setSpan is exclusive. The
     * string must contain the brackets, or indexOf returns -1 and the span range is invalid. With
     * only one pair, both links land on the same range.
     */
    public final void initAgreementText() {
        String userAgreementTitle = getString(R.string.user_agreement_3);
        //匹配字段 "《" 第一次使用的位置
        int agree1StartIndex = userAgreementTitle.indexOf("《");
        int agree1EndIndex = userAgreementTitle.indexOf("》");

        SpannableStringBuilder spannableStrBuild = new SpannableStringBuilder();
        spannableStrBuild.append(userAgreementTitle);
        ClickableSpan privacyCS = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        };
        // 1.点击的字段内容，2.开始位置，3.结束位置，4.标记方式
        spannableStrBuild.setSpan(privacyCS, agree1StartIndex, agree1EndIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77C9"));
        spannableStrBuild.setSpan(colorSpan, agree1StartIndex, agree1EndIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        //匹配字段 "《" 第二次使用的位置
        int agree2StartIndex = userAgreementTitle.lastIndexOf("《");
        int agree2EndIndex = userAgreementTitle.lastIndexOf("》");

        ClickableSpan serverCS = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        };
        // 1.点击的字段内容，2.开始位置，3.结束位置，4.标记方式
        spannableStrBuild.setSpan(serverCS, agree2StartIndex, agree2EndIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStrBuild.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77C9")), agree2StartIndex, agree2EndIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        agreementTv.setText(spannableStrBuild);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpans; without it the
        // titles would only be coloured.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must run before the version text and initAgreementText in onCreate, because they write into
     * the views found here. agreementTv gets no listener because its spans handle the taps.
     */
    public final void initViews() {
        titleTextView.setText(getString(R.string.about_us));

        versionNameTv = findViewById(R.id.versionName_tv);
        versionNameTv.setOnClickListener(this);

        companyProfileLayout = findViewById(R.id.companyProfile_rl);
        companyProfileLayout.setOnClickListener(this);
        clearCacheLayout = findViewById(R.id.clear_rl);
        clearCacheLayout.setOnClickListener(this);
        updateLayout = findViewById(R.id.update_rl);
        updateLayout.setOnClickListener(this);


        agreementTv = findViewById(R.id.agreement_tv);

    }
}
