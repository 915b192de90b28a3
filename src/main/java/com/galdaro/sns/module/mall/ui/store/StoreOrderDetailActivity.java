/*
 * Shows one store order, looked up by the "order_id" intent extra, and lets the store verify it by
 * posting the order's verify code after a confirm dialog. onCreate makes the status bar
 * transparent, binds the views, then requests the detail; onTaskComplete parses the reply into
 * orderDetail, and fillViews writes its fields to the screen. canVerify starts true and is set
 * false when the id is missing or the detail request fails; the verify button checks it and
 * orderDetail before asking for confirmation. A successful verify closes the screen, and the phone
 * icon opens the dialer with the customer's number.
 */
package com.galdaro.sns.module.mall.ui.store;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.mall.bean.OrderDetailBean;

import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 商家订单详情
 */
public class StoreOrderDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private ImageView backIv;
    private ImageView orderStatusIv;
    private TextView orderStatusTv;
    private TextView bindStoreNameTv;
    private TextView bindStoreAddressTv;

    private TextView storeNameTv;
    private ImageView goodsImageIv;
    private TextView goodsNameTv;
    private TextView goodsPriceTv;
    private TextView goodsCountTv;
    private TextView totalPriceTv;

    private TextView appointmentTv;
    private TextView orderNoTv;
    private TextView remarkTv;

    private Button verifyBtn;

    /**
     * Read from the intent with a default of 0, and 0 is treated as a missing order. The same
     * value builds the detail path, both when the request is sent and when its reply is matched.
     */
    private int orderId;
    private OrderDetailBean orderDetail;
    /**
     * Set to false on create when the id is 0, and in onTaskError when the detail request fails.
     * Once false, the verify button only shows a toast.
     */
    private boolean canVerify = true;

    private TextView realNameTv;
    private TextView userPhoneTv;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                // 返回
                finish();
                break;
            case R.id.userPhoneCall_iv:
                // 用户电话 拨打电话
                if (orderDetail == null || TextUtils.isEmpty(orderDetail.getUserPhone())) {
                    ToastUtil.show(StoreOrderDetailActivity.this, "该客户没有号码");
                    return;
                }
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                dialIntent.setData(Uri.parse("tel:" + orderDetail.getUserPhone()));
                startActivity(dialIntent);
                break;
            case R.id.verify_btn:
                // 发起 核销
                if (!canVerify || orderDetail == null){
                    ToastUtil.show(activity, "当前不允许提交订单,请退出重试");
                    return;
                }

                DialogUtil.showConfirmDialog(activity, "确定核销吗?", "核销前请仔细核对商品内容", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        RequestParams params = new RequestParams();
                        // The verify code is read when the user confirms, from the detail loaded
                        // at that time.
                        params.put("verifyCode", orderDetail.getVerifyCode());
                        RemoteCallUtil.postWithoutView(activity, "/api/store/order/verify", params.build(), StoreOrderDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * CALL_PHONE is requested once on create with a rationale text.
     */
    private String [] permissions = new String[]{
            Manifest.permission.CALL_PHONE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_order_detail_activity);
        // 透明状态栏，布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout draw under the status bar, and the transparent colour
            // shows the layout through it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initViews();

        // A missing extra gives 0, which blocks verifying and skips the detail request.
        orderId = getIntent().getIntExtra("order_id", 0);
        if (orderId == 0){
            ToastUtil.show(activity, "订单错误,请退出重试");
            canVerify = false;
        }else {
            // The callback's path is this one with the id filled in, so onTaskComplete and
            // onTaskError must build the same string to match it.
            RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/order/detail/{id}".replace("{id}", StringUtil.toSafeString(orderId)), null, this);
        }
        // hide_verify_btn hides the whole bottom bar. fillViews also hides it for orders already
        // picked up.
        boolean hideVerify = getIntent().getBooleanExtra("hide_verify_btn", false);
        if (hideVerify){
            findViewById(R.id.bottom_rl).setVisibility(View.GONE);
        }

        ImageUtils.requestPermissionsWithRationale(activity, permissions, "请允许App获取拨打电话的权限以方便您跟客户联系。", null);
    }

    @Override
    public void onTaskComplete(String path, String response) {
        // A verify failure has no branch in onTaskError, so the screen stays open with no message
        // from this class.
        if ("/api/store/order/verify".equals(path)){
            ToastUtil.show(activity, "核销成功");
            finish();
        }else if ("/api/store/order/detail/{id}".replace("{id}", StringUtil.toSafeString(orderId)).equals(path)){
            // fillViews reads nested fields without null checks, so it relies on the reply parsing
            // into a full object.
            orderDetail = JsonUtil.parseObject(response, OrderDetailBean.class);
            fillViews();
        }
    }

    @Override
    public void onTaskError(String path, int errorCode, String message) {
        if ("/api/store/order/detail/{id}".replace("{id}", StringUtil.toSafeString(orderId)).equals(path)){
            // Only a failed detail load blocks verifying.
            canVerify = false;
        }
    }

    private void initViews(){
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        orderStatusIv = findViewById(R.id.orderStatus_iv);
        orderStatusTv = findViewById(R.id.orderStatus_tv);
        bindStoreNameTv = findViewById(R.id.bindStoreName_tv);
        bindStoreAddressTv = findViewById(R.id.bindStoreAddress_tv);
        storeNameTv = findViewById(R.id.storeName_tv);
        goodsImageIv = findViewById(R.id.goodsImage_iv);
        goodsNameTv = findViewById(R.id.goodsName_tv);
        goodsPriceTv = findViewById(R.id.goodsPrice_tv);
        goodsCountTv = findViewById(R.id.goodsCount_tv);
        totalPriceTv = findViewById(R.id.totalPrice_tv);
        appointmentTv = findViewById(R.id.appointment_tv);
        orderNoTv = findViewById(R.id.orderNo_tv);
        remarkTv = findViewById(R.id.remark_tv);
        verifyBtn = findViewById(R.id.verify_btn);
        verifyBtn.setOnClickListener(this);

        realNameTv = findViewById(R.id.realName_tv);
        userPhoneTv = findViewById(R.id.userPhone_tv);
        findViewById(R.id.userPhoneCall_iv).setOnClickListener(this);
    }

    private void fillViews(){
        // A status above 2 counts as picked up and hides the verify bar; 2 or below shows as
        // waiting. The list screen's tabs filter on 2 and 3 for the same two states.
        if (orderDetail.getStatus() > 2){
            //已领取
            orderStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.status_order_success));
            orderStatusTv.setText("已领取");
            findViewById(R.id.bottom_rl).setVisibility(View.GONE);
        }else {
            orderStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.status_order));
            orderStatusTv.setText("待领取");
        }

        // getStoreVo must be non-null here. Name, area and address each pass through toSafeString
        // before being joined.
        bindStoreNameTv.setText("仅限"+StringUtil.toSafeString(orderDetail.getStoreVo().getName())+"领取");
        bindStoreAddressTv.setText(StringUtil.toSafeString(orderDetail.getStoreVo().getAreas())+StringUtil.toSafeString(orderDetail.getStoreVo().getAddress()));
        // Only the first order item is shown, so getOrderItem must hold at least one entry.
        ImageUtils.loadImage(activity, goodsImageIv, orderDetail.getOrderItem().get(0).getImage());
        goodsNameTv.setText(StringUtil.toSafeString(orderDetail.getOrderItem().get(0).getProductName()));
        // Unit price and line total go through formatDecimal with a ￥ prefix, and the count is
        // shown as "× n".
        goodsPriceTv.setText("￥"+ ImageUtils.formatDecimal(orderDetail.getOrderItem().get(0).getPrice()));
        goodsCountTv.setText("× "+StringUtil.toSafeString(orderDetail.getOrderItem().get(0).getNum()));
        totalPriceTv.setText("￥"+ImageUtils.formatDecimal(orderDetail.getOrderItem().get(0).getProductTotalAmount()));
        realNameTv.setText(StringUtil.toSafeString(orderDetail.getRealName()));
        userPhoneTv.setText(StringUtil.toSafeString(orderDetail.getUserPhone()));
        appointmentTv.setText(StringUtil.toSafeString(orderDetail.getPresetTime()));
        orderNoTv.setText(StringUtil.toSafeString(orderDetail.getOrderId()));
        remarkTv.setText(StringUtil.toSafeString(orderDetail.getMark()));
    }

}
