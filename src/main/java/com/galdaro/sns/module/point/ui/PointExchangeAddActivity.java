/*
 * Form for creating or editing a points gift code with a quantity and a remark. The
 * pointexchange_edit extra selects the mode. In edit mode, the PointExchange extra supplies the
 * bean that fills the form and whose id goes with the update. submitForm posts to add or update.
 * On success, the app posts a PointEvent on EventBus, opens PointExchangeDetailActivity with the
 * bean parsed from the reply, and finishes.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.point.bean.PointEvent;
import com.galdaro.sns.module.point.bean.PointExchangeBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class PointExchangeAddActivity extends BaseActivity implements TaskCallback, View.OnClickListener{
    //编号
    public EditText numEt;
    //编号清空
    public ImageView numClearIv;
    //备注
    public EditText remarkEt;
    //备注清空
    public ImageView remarkClearIv;
    public Button submitBtn;
    //是否为编辑模式
    public boolean isModifyMode = false;
    //编辑的编号
    public PointExchangeBean editExchangeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode must be read before initViews, because initViews picks the title from
        // isModifyMode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_add_activity);
        //初始化标题
        initTitleBar();

        //确定当前是编辑模式还是添加模式
        isModifyMode = getIntent().getBooleanExtra("pointexchange_edit", false);

        //初始化页面元素
        initViews();

        // The bean is read after initViews because fillForm writes into numEt and remarkEt, which
        // must already be found.
        if (isModifyMode){
            //获取传递过来的编号数据
            editExchangeBean = (PointExchangeBean) getIntent().getSerializableExtra("PointExchange");
            //显示数据
            fillForm();
        }
    }

    @Override
    public void onBackPressed(){
        // The system back key is routed through the title back icon, so both take the same
        // edit-mode path in onClick.
        backIconView.performClick();
    }

    /*
     * 提交表单
     */
    public final void submitForm() {
        String num = numEt.getText().toString().trim();
        // Only an empty quantity is rejected here. The remark is sent as typed, without trimming.
        if(TextUtils.isEmpty(num)){
            ToastUtil.show(activity, "请输入积分数量");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("num", num);
        params.put("remark", remarkEt.getText().toString());
        String url = "";
        // Edit mode adds the id of the bean passed in and posts to the update URL. Add mode sends
        // no id.
        if(isModifyMode){
            //更新编号
            params.put("id", editExchangeBean.getId());
            url = "/api/store/integral-code/update";
        }else{
            //添加编号
            url = "/api/store/integral-code/add";
        }
        //请求
        RemoteCallUtil.postWithoutView(activity, url, params.build(), this);
    }

    /*
     * 展示编辑数据
     */
    public final void fillForm(){
        //数量
        numEt.setText(StringUtil.safeString(editExchangeBean.getNum()));
        //备注
        remarkEt.setText(StringUtil.safeString(editExchangeBean.getRemark()));
    }

    /*
     * 初始化页面元素
     */
    public final void initViews(){
        //标题设置
        if(isModifyMode) {
            titleTextView.setText("修改赠送码");
        }else{
            titleTextView.setText("创建赠送码");
        }
        //编号
        numEt = findViewById(R.id.num_et);
        //编号清空图标
        numClearIv = findViewById(R.id.num_clear_iv);
        numClearIv.setOnClickListener(this);
        //备注
        remarkEt = findViewById(R.id.remark_et);
        //备注清空图标
        remarkClearIv = findViewById(R.id.remark_clear_iv);
        remarkClearIv.setOnClickListener(this);
        //提交按钮
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onTaskComplete(String urlHead, String result) {
        // Add and update replies are handled the same way.
        if ("/api/store/integral-code/add".equals(urlHead) ||
                "/api/store/integral-code/update".equals(urlHead)) {
            //刷新积分码列表
            PointEvent pointEvent = new PointEvent();
            // Flag value 1 is posted so that listeners elsewhere can reload the code list.
            pointEvent.setPointExchangeReflush(1);
            EventBus.getDefault().post(pointEvent);
            //解析返回结果
            PointExchangeBean serverExchangeBean = JsonUtil.parseObject(result, PointExchangeBean.class);
            //进入赠送码详情页
            Intent intent = new Intent(activity, PointExchangeDetailActivity.class);
            // The detail page gets the bean parsed from the server's reply, not the form values.
            intent.putExtra("PointExchange", serverExchangeBean);
            startActivity(intent);
            //结束当前页面
            finish();
        }
    }

    @Override
    public void onTaskError(String urlHead, int errCode, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_iv://返回
                // Back in edit mode reopens the detail page with the bean as it was received, so
                // unsaved form edits are not shown there.
                if(isModifyMode){
                    //回退赠送码详情页
                    Intent intent = new Intent(activity, PointExchangeDetailActivity.class);
                    intent.putExtra("PointExchange", editExchangeBean);
                    startActivity(intent);

                    finish();//销毁当前页
                }else{
                    finish();
                }
                break;
            case R.id.num_clear_iv://编号清空
                //编号
                numEt.setText("");
                break;
            case R.id.remark_clear_iv://备注清空
                //备注
                remarkEt.setText("");
                break;
            case R.id.submit_btn://提交按钮

                // Validation and the choice between add and update both happen in submitForm.
                submitForm();
                break;
        }
    }
}
