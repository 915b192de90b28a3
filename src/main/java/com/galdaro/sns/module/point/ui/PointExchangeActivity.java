/*
 * Redeems a six-character points gift code that the user types or scans. queryCode looks the code
 * up, and the reply fills the points and remark views through showCodeInfo. After that, the submit
 * button calls exchangeCode, which posts the code for redemption. A successful redemption reloads
 * /api/appuser/info, stores the user in MyApplication, shows a toast and closes the screen.
 * Replies are told apart by URL, and findUrl holds the lookup URL because that URL contains the
 * code.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.point.bean.PointExchangeBean;
import com.google.zxing.activity.CaptureActivity;

import java.util.List;

import unnamed.DialogUtils;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.PermissionCallback;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * The activity handles its own clicks and request replies, so every network step returns to
 * onTaskComplete.
 */
public class PointExchangeActivity extends BaseActivity implements TaskCallback, View.OnClickListener{
    //关闭
    public ImageView closeIv;
    //编号
    public EditText numEt;
    //扫描
    public Button scanBtn;
    //信息布局
    public LinearLayout infoLayout;
    //编号
    public TextView numTv;
    //备注
    public TextView remarkTv;
    //积分布局
    public LinearLayout pointLayout;
    //提交
    public Button submitBtn;
    //查询唯一请求地址
    public String findUrl = "";

    //需要申请的权限集合
    public String[] requestPermissionsArray = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_activity);

        // On Lollipop and later, the layout extends under a transparent status bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //初始化页面元素
        initViews();

        // Camera and storage permissions are requested at start with a rationale message. The
        // callback is null, so nothing follows here; the scan button asks again and opens the
        // scanner only when they are granted.
        ImageUtils.requestPermissionsWithRationale(activity, requestPermissionsArray, "请允许App获取摄像头和读写相册的权限以用于扫码", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (Constants.QRCODE_REQUEST_CODE == requestCode) {
            // Only replies to the scanner request are handled, and a result with no Intent is
            // ignored.
            if (data == null) return;
            //从回传内容中获取到内容
            String scanResult = data.getStringExtra("qrcode_result");
            DialogUtils.showMessage(activity, "扫码结果: " + scanResult);
            // An empty scan stops here. Otherwise the text goes into numEt and is looked up like a
            // typed code, so the same length check applies.
            if(TextUtils.isEmpty(scanResult)){
                ToastUtil.show(activity, "无效二维码");
                return;
            }
            numEt.setText(scanResult);
            queryCode();
        }
    }

    /*
     * 查询编号
     */
    public final void queryCode(){
        String num = numEt.getText().toString().trim();
        if(TextUtils.isEmpty(num)){
            ToastUtil.show(activity, "赠送码不能为空");
            return;
        }
        // The trimmed code must be exactly 6 characters. For example, " 12345 " trims to 5
        // characters and is rejected before any request.
        if(num.length() != 6){
            ToastUtil.show(activity, "赠送码格式错误");
            return;
        }
        findUrl = "/api/appuser/integral-code/find/{code}";
        // The code is substituted into the path, giving for example
        // /api/appuser/integral-code/find/ABC123. The whole URL is kept in findUrl because
        // onTaskComplete recognises the lookup reply by comparing against it.
        findUrl = findUrl.replace("{code}", num);
        RemoteCallUtil.requestWithParamsNoView(activity, findUrl, null, this);
    }

    /*
     * 兑换编号
     */
    public final void exchangeCode(){
        // The same checks run again on the field's current text, which may have been edited since
        // the lookup, and that text is what gets posted.
        String num = numEt.getText().toString().trim();
        if(TextUtils.isEmpty(num)){
            ToastUtil.show(activity, "赠送码不能为空");
            return;
        }
        if(num.length() != 6){
            ToastUtil.show(activity, "赠送码格式错误");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("code", num);
        RemoteCallUtil.postWithoutView(activity, "/api/appuser/integral-code/exchange", params.build(), this);
    }

    /*
     * 显示编号信息
     */
    public final void showCodeInfo(PointExchangeBean codeInfo){
        //隐藏输入布局
        infoLayout.setVisibility(View.GONE);
        // Filling numTv here also switches the submit button from lookup to redemption, because
        // onClick tests whether numTv is empty.
        pointLayout.setVisibility(View.VISIBLE);
        //编号
        numTv.setText(StringUtil.safeString(codeInfo.getNum()) + "积分奖励");
        //备注
        remarkTv.setText("备注:" + StringUtil.safeString(codeInfo.getRemark()));
    }

    /*
     * 初始化页面元素
     */
    public final void initViews(){
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        numEt = findViewById(R.id.num_et);
        scanBtn = findViewById(R.id.scan_iv);
        scanBtn.setOnClickListener(this);
        infoLayout = findViewById(R.id.info_ll);
        numTv = findViewById(R.id.num_tv);
        remarkTv = findViewById(R.id.remark_tv);
        pointLayout = findViewById(R.id.point_ll);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        numEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and runs the lookup, and
                // returning true consumes it. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    //查询编号
                    queryCode();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onTaskComplete(String urlHead, String result) {
        // findUrl is empty until a lookup is made, so this branch matches only the latest lookup
        // URL. The replies run in order: redeeming starts the user-info request, and the info
        // reply saves the user and closes the screen.
        if(findUrl.equals(urlHead)){
            //解析返回结果
            PointExchangeBean bean = JsonUtil.parseObject(result, PointExchangeBean.class);
            //显示编号信息
            showCodeInfo(bean);
        }else if("/api/appuser/integral-code/exchange".equals(urlHead)){
            //刷新信息用户信息
            RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/appuser/info", "", this);
        }else if("/api/appuser/info".equals(urlHead)){
            //解析返回结果
            UserBean userInfo = JsonUtil.parseObject(result, UserBean.class);
            //设置登录用户信息
            MyApplication.getInstance().setUserInfo(userInfo);
            //提示
            ToastUtil.show(activity, "兑换成功");
            // The screen closes only after the refreshed user info has been stored.
            finish();
        }
    }

    @Override
    public void onTaskError(String urlHead, int errCode, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_iv://关闭
                finish();
                break;
            // The scanner opens only from onGranted. A denial does nothing.
            case R.id.scan_iv://扫码
                //扫描二维码/条码回传
                ImageUtils.requestPermissionsWithRationale(activity, requestPermissionsArray, "请允许App获取摄像头和读写相册的权限以用于扫码",
                        new PermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissionsNotGranted) {
                            }

                            @Override
                            public void onGranted() {
                                //开启摄像头扫描二维码
                                Intent intent = new Intent(activity, CaptureActivity.class);
                                startActivityForResult(intent, Constants.QRCODE_REQUEST_CODE);
                            }
                        });
                break;
            case R.id.submit_btn:
                // An empty numTv means no lookup has succeeded yet, so the first press looks the
                // code up and later presses redeem it.
                if(TextUtils.isEmpty(numTv.getText().toString())){
                    //查询编号
                    queryCode();
                }else{
                    //兑换编号
                    exchangeCode();
                }
                break;
        }
    }
}
