/*
 * Shows one mall order whose id arrives as the "order_id" intent extra. onCreate binds the views,
 * then requests the order detail from a path with the id filled in. onTaskComplete matches the
 * reply by rebuilding that same path, parses it into orderDetail, and bindOrderDetail copies it
 * into the views. The call and QR-code clicks read orderDetail, so they do nothing useful until
 * the reply has been bound. The phone permission is requested on every creation, whatever the id.
 */
package com.galdaro.sns.module.mall.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.mall.bean.OrderDetailBean;

import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.QrCodeDialog;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public ImageView backIv;
    public ImageView orderStatusIv;
    public TextView orderStatusTv;
    public ImageView qrcodeIv;
    public TextView bindStoreNameTv;
    public ImageView bindStoreCallIv;
    public TextView bindStoreAddressTv;
    public TextView dayTimeTv;

    public TextView storeNameTv;
    public ImageView goodsImageIv;
    public TextView goodsNameTv;
    public TextView goodsPriceTv;
    public TextView goodsCountTv;
    public TextView totalPriceTv;

    public TextView appointmentTv;
    public TextView orderNoTv;
    public TextView remarkTv;

    /**
     * Read from the intent in onCreate, where 0 means the extra was absent and no request is sent;
     * onTaskComplete reuses it to rebuild the request path.
     */
    public int orderId;

    /**
     * Stays null until the detail reply is parsed, which is why both click branches check it
     * first.
     */
    public OrderDetailBean orderDetail;

    /**
     * Passed to requestPermissionsWithRationale in onCreate so the dial icon can reach the store.
     */
    public String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.bindStoreCall_iv:
                // A detail not loaded yet, or a null or empty store phone, shows a toast and returns
                // before any dial intent is built.
                if (orderDetail == null || TextUtils.isEmpty(orderDetail.getStoreVo().getPhone())) {
                    ToastUtil.show(this, "该门店没有号码");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a "tel:" URI only opens the dialer with the number filled in,
                // so the call itself still needs the user's tap.
                intent.setData(Uri.parse("tel:" + orderDetail.getStoreVo().getPhone()));
                startActivity(intent);
                break;
            case R.id.qrcode_iv:
                // The dialog gets the id from the loaded detail, not the intent extra, so there is
                // no code before the detail has loaded.
                if (orderDetail == null) {
                    return;
                }
                new QrCodeDialog(activity,0, StringUtil.valueOf(orderDetail.getId())).show();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);

        // Lay content out under a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initViews();

        // A missing extra yields 0, which the next check treats as an invalid order.
        orderId = getIntent().getIntExtra("order_id", 0);
        if (orderId == 0) {
            ToastUtil.show(activity, "订单错误,请退出重试");
        } else {
            // With orderId 57 the path becomes "/api/mall/order/detail/57"; onTaskComplete
            // compares against the same built string, so both places must change together.
            RemoteCallUtil.requestWithParamsNoView(activity, "/api/mall/order/detail/{id}".replace("{id}", StringUtil.valueOf(orderId)), null, this);
        }
        ImageUtils.requestPermissionsWithRationale(activity, PERMISSIONS_CALL, "请允许App获取拨打电话的权限以方便您跟门店联系。", null);
    }

    @Override
    public void onTaskError(String requestUrl, int code, String error) {

    }

    @Override
    public void onTaskComplete(String requestUrl, String responseResult) {
        // A reply is handled only when its URL equals the exact path sent in onCreate; with
        // orderId 0 nothing was sent, so this never matches.
        if ("/api/mall/order/detail/{id}".replace("{id}", StringUtil.valueOf(orderId)).equals(requestUrl)) {
            orderDetail = JsonUtil.fromJson(responseResult, OrderDetailBean.class);
            bindOrderDetail();
        }
    }

    /**
     * Must run before bindOrderDetail, which writes into these fields; the three listeners set
     * here match the ids handled in onClick.
     */
    public final void initViews() {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        orderStatusIv = findViewById(R.id.orderStatus_iv);
        orderStatusTv = findViewById(R.id.orderStatus_tv);
        qrcodeIv = findViewById(R.id.qrcode_iv);
        qrcodeIv.setOnClickListener(this);
        bindStoreNameTv = findViewById(R.id.bindStoreName_tv);
        bindStoreCallIv = findViewById(R.id.bindStoreCall_iv);
        bindStoreCallIv.setOnClickListener(this);
        bindStoreAddressTv = findViewById(R.id.bindStoreAddress_tv);
        dayTimeTv = findViewById(R.id.dayTime_tv);

        storeNameTv = findViewById(R.id.storeName_tv);
        goodsImageIv = findViewById(R.id.goodsImage_iv);
        goodsNameTv = findViewById(R.id.goodsName_tv);
        goodsPriceTv = findViewById(R.id.goodsPrice_tv);
        goodsCountTv = findViewById(R.id.goodsCount_tv);
        totalPriceTv = findViewById(R.id.totalPrice_tv);

        appointmentTv = findViewById(R.id.appointment_tv);
        orderNoTv = findViewById(R.id.orderNo_tv);
        remarkTv = findViewById(R.id.remark_tv);

    }

    public final void bindOrderDetail() {
        // Status above 2 (for example 3) shows the success icon and hides the store block; 2 or
        // lower shows the pending state with the store block visible, matching the 2 and 3 filters
        // used by the order list tabs.
        if (orderDetail.getStatus() > 2) {
            orderStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.status_order_success));
            orderStatusTv.setText("已领取");
            findViewById(R.id.bindStore_rl).setVisibility(View.GONE);

        } else {
            orderStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.status_order));
            orderStatusTv.setText("待领取");
            findViewById(R.id.bindStore_rl).setVisibility(View.VISIBLE);

        }

        bindStoreNameTv.setText(StringUtil.valueOf(orderDetail.getStoreVo().getName()));
        // Area and street address are joined directly, with no separator between them.
        bindStoreAddressTv.setText(StringUtil.valueOf(orderDetail.getStoreVo().getAreas()) + StringUtil.valueOf(orderDetail.getStoreVo().getAddress()));
        dayTimeTv.setText(StringUtil.valueOf(orderDetail.getStoreVo().getDayTime()));

        // Only the first order item is read, so the goods section shows item 0's image, name,
        // price, count and total.
        ImageUtils.loadImage(activity, goodsImageIv, orderDetail.getOrderItem().get(0).getImage());
        goodsNameTv.setText(StringUtil.valueOf(orderDetail.getOrderItem().get(0).getProductName()));
        // Prices go through formatDecimal and get a yuan sign prefix; the total uses the item's
        // product total, not price times count.
        goodsPriceTv.setText("￥" + ImageUtils.formatDecimal(orderDetail.getOrderItem().get(0).getPrice()));
        goodsCountTv.setText("× " + StringUtil.valueOf(orderDetail.getOrderItem().get(0).getNum()));
        totalPriceTv.setText("￥" + ImageUtils.formatDecimal(orderDetail.getOrderItem().get(0).getProductTotalAmount()));

        appointmentTv.setText(StringUtil.valueOf(orderDetail.getPresetTime()));
        orderNoTv.setText(StringUtil.valueOf(orderDetail.getOrderId()));
        remarkTv.setText(StringUtil.valueOf(orderDetail.getMark()));
    }
}
