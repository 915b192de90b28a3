/*
 * Runs a two-step daily check-in by scanning a store QR code. onCreate loads today's record, and
 * onTaskComplete parses it into signInInfo. updateStepViews then derives step 1, 2 or 3 from it
 * and restyles both step rows. The step buttons launch the scanner with a request code per step,
 * and onActivityResult passes the result to handleScanResult. That method checks the code's
 * format, age and store before signIn posts it. The sign response takes the same path as today's
 * record and re-renders the steps. Rendering step 3 also re-fetches user info, which replaces the
 * application's cached user.
 */
package com.galdaro.sns.module.my.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.my.bean.MemberSignInBean;
import com.google.zxing.activity.CaptureActivity;

import java.util.Date;
import java.util.List;

import unnamed.CareModeUtil;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.DialogUtils;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.PermissionCallback;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberSignInActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    public ImageView backIv;
    public TextView recordTv;

    public TextView step1Tv;
    public Button step1Btn;

    public TextView step2Tv;
    public Button step2Btn;

    /**
     * Written only by updateStepViews. The button handlers read it to decide whether to scan, show
     * the done toast, or do nothing.
     */
    public int step = 1;
    //1-未签到，2-已签到，3-已完成

    public int step1RequestCode = 1101;

    /**
     * Each request code marks which step a scan result belongs to; onActivityResult only compares
     * against them.
     */
    public int step2RequestCode = 2202;


    public String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Null until the first today or sign response arrives. Every such response replaces it.
     */
    public MemberSignInBean signInInfo;

    /**
     * Sends no parameters; the reply is handled in onTaskComplete together with sign responses.
     */
    public final void loadTodaySignIn() {
        RemoteCallUtil.requestWithParamsNoView(activity,"/api/appuser/sign/today", null, this);
    }

    public final void initViews() {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        recordTv = findViewById(R.id.record_tv);
        recordTv.setOnClickListener(this);

        step1Tv = findViewById(R.id.step_1_tv);
        step1Btn = findViewById(R.id.step_1_btn);

        step2Tv = findViewById(R.id.step_2_tv);
        step2Btn = findViewById(R.id.step_2_btn);

        step1Btn.setOnClickListener(this);
        step2Btn.setOnClickListener(this);
    }

    /**
     * Derives the step from the record. No createTime gives 1, a createTime gives 2, and a
     * non-empty sucTime with isSuccess equal to 1 gives 3. For example, a createTime with sucTime
     * set but isSuccess 0 stays at 2.
     */
    public final void updateStepViews() {
        if (TextUtils.isEmpty(signInInfo.getCreateTime())) {
            step = 1;
        } else {
            step = 2;
        }
        if (!TextUtils.isEmpty(signInInfo.getSucTime()) && signInInfo.getIsSuccess() == 1) {
            step = 3;
        }
        if (step == 1) {
            //第一步未开始 显示蓝色
            step1Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_blue_circle));
            step1Tv.setTextColor(activity.getResources().getColor(R.color.white));
            step1Btn.setTextAppearance(activity, R.style.btn_blue_style);
            step1Btn.setText("\u53bb\u626b\u7801");

            // 第二步要隐藏
            step2Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_white_circle));
            step2Tv.setTextColor(activity.getResources().getColor(R.color.blue));
            // INVISIBLE rather than GONE, so the second button keeps its space in the layout.
            step2Btn.setVisibility(View.INVISIBLE);
            step2Btn.setText("\u53bb\u626b\u7801");
        } else if (step == 2) {
            // 第一步已完成
            step1Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_white_circle));
            step1Tv.setTextColor(activity.getResources().getColor(R.color.blue));
            step1Btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_blue_text_bg));
            step1Btn.setTextColor(activity.getResources().getColor(R.color.blue));
            step1Btn.setText("\u5df2\u5b8c\u6210");

            // 第二步 显示蓝色
            step2Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_blue_circle));
            step2Tv.setTextColor(activity.getResources().getColor(R.color.white));
            step2Btn.setVisibility(View.VISIBLE);
            step2Btn.setText("\u53bb\u626b\u7801");
        } else {
            // 第一步已完成
            step1Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_white_circle));
            step1Tv.setTextColor(activity.getResources().getColor(R.color.blue));
            step1Btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_blue_text_bg));
            step1Btn.setTextColor(activity.getResources().getColor(R.color.blue));
            step1Btn.setText("\u5df2\u5b8c\u6210");

            // 第二步已完成
            step2Tv.setBackground(activity.getResources().getDrawable(R.drawable.shape_white_circle));
            step2Tv.setTextColor(activity.getResources().getColor(R.color.blue));
            step2Btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_blue_text_bg));
            step2Btn.setTextColor(activity.getResources().getColor(R.color.blue));
            step2Btn.setVisibility(View.VISIBLE);
            step2Btn.setText("\u5df2\u5b8c\u6210");

            // Every render of step 3, including the one from today's initial load, requests the
            // user profile. The reply replaces the cached user in onTaskComplete.
            RemoteCallUtil.postWithViewAndFlag(activity, null, true,"/api/appuser/info", "", this);
        }

        // Applied after all styling, so both buttons end up at size 16 whatever the style applied
        // for step 1 sets.
        step1Btn.setTextSize(16.0F);
        step2Btn.setTextSize(16.0F);
    }

    /**
     * Posts the complete scanned string under the key code. The response comes back through
     * onTaskComplete and re-renders the steps.
     */
    public final void signIn(String code) {
        // The scanned store code goes along, so the server checks the store and time itself.
        RequestParams params = new RequestParams();
        params.put("code", code);
        RemoteCallUtil.postWithoutView(activity, "/api/appuser/sign/sign", params.build(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code to the matching step. A null intent is ignored, and the result
        // code is not checked.
        if (step1RequestCode == requestCode && data != null) {
            handleScanResult(1, data);
        } else if (step2RequestCode == requestCode && data != null) {
            handleScanResult(2, data);
        }
    }

    /**
     * Accepts only a ';'-separated string of exactly three parts whose first part is "1", read as
     * flag, store id and seconds timestamp. Any other shape shows the invalid-code toast.
     */
    public final void handleScanResult(int stepNo, Intent data) {
        String result = data.getStringExtra("qrcode_result");
        DialogUtils.log(activity, "\u626b\u7801\u7ed3\u679c: " + result);
        if (TextUtils.isEmpty(result)) {
            //条码结果不正确无效
            ToastUtil.show(activity, "\u65e0\u6548\u4e8c\u7ef4\u7801");
            return;
        }
        if (result.contains(";")) {
            String[] resultArray = result.split(";");
            //包含标记位 标识码有效
            if ("1".equals(resultArray[0])) {

                //格式 是否有效;门店id;时间戳
                if (resultArray.length != 3) {
                    ToastUtil.show(activity, "\u65e0\u6548\u4e8c\u7ef4\u7801");
                    return;
                }
                //判断时间
                String nowTime = String.valueOf(System.currentTimeMillis());
                int millLength = nowTime.length();
                long currentSecond = 0;
                if (millLength > 3) {
                    currentSecond = Long.valueOf(nowTime.substring(0, millLength - 3));
                }
                //二维码有效时间为10分钟
                if (currentSecond - Long.valueOf(resultArray[2]) > 600) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.code_time_out));
                    return;
                }
                //判断门店是否正确 是否和绑定的门店一致
                int storeId = StringUtil.parseIntOrDefault(resultArray[1], -1);
                if (storeId != MyApplication.getInstance().getUserInfo().getStoreId()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.no_this_store));
                    return;
                }
                // Step 1 posts as soon as the checks pass.
                if (stepNo == 1) {
                    //判断成功，开始请求网络执行签到
                    signIn(result);
                } else if (stepNo == 2) {
                    //判断成功 验证签到时间
                    Date confirmTime = DateUtils.parseDate(signInInfo.getConfirmTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
                    String confirmTimeMills = String.valueOf(DateUtils.toMillis(confirmTime));
                    millLength = confirmTimeMills.length();
                    long confirmSecond = 0;
                    if (millLength > 3) {
                        confirmSecond = Long.valueOf(confirmTimeMills.substring(0, millLength - 3));
                    }
                    if (currentSecond - confirmSecond > 0) {
                        signIn(result);
                    } else {
                        String signTime = DateUtils.formatDate(confirmTime, DateUtils.DateFormatType.DateFormat_HM);
                        DialogUtil.showAlertDialog(activity, "\u7b7e\u5230\u5931\u8d25", "\u60a8\u8fd8\u672a\u5230\u7b7e\u5230\u65f6\u95f4,\u8bf7\u5728 " + signTime + " \u540e\u518d\u626b\u7801\u7b7e\u5230", new DialogUtil.ConfirmListener2() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                }
            } else {
                ToastUtil.show(activity, "\u65e0\u6548\u4e8c\u7ef4\u7801");
            }
        } else {
            ToastUtil.show(activity, "\u65e0\u6548\u4e8c\u7ef4\u7801");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.record_tv:
                startActivity(new Intent(activity, MemberSignInCalendarActivity.class));
                break;
            case R.id.step_1_btn:
                // The first button scans only in step 1 and shows the done toast in step 3; in
                // step 2 it does nothing.
                if (step == 1) {
                    //扫码操作
                    ImageUtils.requestPermissionsWithRationale(activity, permissions,"\u8bf7\u5141\u8bb8App\u83b7\u53d6\u6444\u50cf\u5934\u548c\u8bfb\u5199\u76f8\u518c\u7684\u6743\u9650\u4ee5\u7528\u4e8e\u626b\u7801\u7b7e\u5230", new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            startActivityForResult(intent, step1RequestCode);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    });
                } else if (step == 3) {
                    //今日已完成
                    ToastUtil.show(activity, "\u4eca\u65e5\u7b7e\u5230\u5df2\u5b8c\u6210,\u8bf7\u660e\u5929\u518d\u6765");
                }
                break;
            case R.id.step_2_btn:
                // The null check guards handleScanResult, which reads confirmTime from signInInfo
                // for step 2.
                if (step == 2) {
                    if (signInInfo == null) {
                        return;
                    }
                    ImageUtils.requestPermissionsWithRationale(activity, permissions,"\u8bf7\u5141\u8bb8App\u83b7\u53d6\u6444\u50cf\u5934\u548c\u8bfb\u5199\u76f8\u518c\u7684\u6743\u9650\u4ee5\u7528\u4e8e\u626b\u7801\u7b7e\u5230", new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            startActivityForResult(intent, step2RequestCode);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    });
                } else if (step == 3) {
                    //今日已完成
                    ToastUtil.show(activity, "\u4eca\u65e5\u7b7e\u5230\u5df2\u5b8c\u6210,\u8bf7\u660e\u5929\u518d\u6765");
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either layout must provide every id that initViews looks up.
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.member_sign_in_activity_care);
        } else {
            setContentView(R.layout.member_sign_in_activity);
        }

        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initViews();
        loadTodaySignIn();

        // An early prompt with no callback; the scan buttons request again with a callback that
        // opens the scanner.
        ImageUtils.requestPermissionsWithRationale(activity, permissions,"\u8bf7\u5141\u8bb8App\u83b7\u53d6\u6444\u50cf\u5934\u548c\u8bfb\u5199\u76f8\u518c\u7684\u6743\u9650\u4ee5\u7528\u4e8e\u626b\u7801\u7b7e\u5230", null);
    }

    @Override
    public void onTaskComplete(String taskUrl, String jsonString) {
        if ("/api/appuser/sign/today".equals(taskUrl) || "/api/appuser/sign/sign".equals(taskUrl)) {

            // Both today and sign responses are parsed into the same record type and re-render the
            // steps.
            signInInfo = JsonUtil.fromJson(jsonString, MemberSignInBean.class);
            updateStepViews();
        } else if ("/api/appuser/info".equals(taskUrl)) {
            UserBean userInfo = JsonUtil.fromJson(jsonString, UserBean.class);
            // Replaces the cached user, so later store checks in handleScanResult compare against
            // the refreshed store id.
            MyApplication.getInstance().setUserInfo(userInfo);
        }
    }

    @Override
    public void onTaskError(String taskUrl, int code, String error) {

    }
}
