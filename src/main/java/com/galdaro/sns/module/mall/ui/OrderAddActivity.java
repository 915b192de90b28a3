/*
 * Builds and submits an order for one product, then hands the outcome to OrderResultActivity.
 * onCreate takes the product from the "GOODS_BEAN" extra, or fetches it by the "product_id" extra.
 * It fills the pickup store from the store cached in MyApplication, or from a store-detail
 * request. onTaskComplete tells the product, store and submit responses apart by their URL.
 * fillOrderInfo shows the buyer, the product and a default pickup window for a count of one.
 * changeGoodsCount recalculates the subtotal and the cash-plus-points total as the count changes.
 * submitOrder posts the product, count, first SKU id, remark and pickup time.
 */
package com.galdaro.sns.module.mall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.StoreBean;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.mall.bean.GoodsDetailBean;
import com.galdaro.sns.module.mall.bean.OrderAddBean;
import com.galdaro.sns.module.mall.bean.OrderAddItemBean;
import com.galdaro.sns.module.mall.bean.OrderDetailBean;

import java.math.BigDecimal;
import java.util.Calendar;

import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 创建新订单页
 */
public class OrderAddActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    public ImageView backImage;
    // 收货人信息
    public TextView realNameText;
    public TextView phoneText;
    public TextView addressText;
    // 商品信息
    public TextView storeNameText;
    public ImageView goodsImage;
    public TextView goodsNameText;
    public TextView goodsPriceText;
    public ImageView countSubButton;
    public TextView goodsCountText;
    public ImageView countAddButton;

    public TextView totalPriceText; // 商品数量小计
    public TextView allPriceText;
    // 提货方式
    public TextView deliveryTypeText;
    public TextView bindStoreNameText;
    public TextView bindStoreAddressText;
    public TextView appointmentText;
    public TextView presetTimeText;
    public RelativeLayout bindStoreLayout;
    public RelativeLayout deliveryTypeLayout;
    public EditText remarkEdit;
    // 确认订单
    public RelativeLayout deliveryLayout;
    public Button buyButton;
    /**
     * Read once in onCreate. The buyer details and the store lookup id both come from it.
     */
    public UserBean currentUser;
    public GoodsDetailBean goodsBean;
    /**
     * Used only when no product object was passed; 0 means neither source is available.
     */
    public int productId = 0;
    // 累计商品金额
    public BigDecimal totalAmount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_add_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE   // 布局内容展示到状态栏之下
            );

            // 设置状态栏颜色背景色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initViews();

        currentUser = MyApplication.getInstance().getUserInfo();
        // GoodsDetailActivity passes the full product under this key, so normally no product
        // request is needed.
        goodsBean = (GoodsDetailBean) getIntent().getSerializableExtra("GOODS_BEAN");
        productId = getIntent().getIntExtra("product_id", 0);

        // 填入商品信息
        if (goodsBean != null) {
            fillOrderInfo();
        }
        else {
            // With neither a product nor an id, this return also skips the store lookup below, so
            // the whole form stays empty.
            if (productId == 0) {
                ToastUtil.show(activity, getResources().getString(R.string.data_error_later));
                return;
            }

            String url = "/api/mall/product/{id}".replace("{id}", StringUtil.safeString(productId));
            // The response is matched in onTaskComplete by rebuilding this URL from productId.
            RemoteCallUtil.requestWithParamsNoView(activity, url, null, this);
        }

        // 填入提货信息
        if (MyApplication.getInstance().getStoreInfo() != null) {
            // A store already cached in MyApplication is shown without a request.
            showStoreInfo(MyApplication.getInstance().getStoreInfo());
        }
        else if (currentUser.getStoreId() != 0) {
            String url = "/api/store/detail/{id}".replace("{id}", StringUtil.safeString(currentUser.getStoreId()));
            RemoteCallUtil.requestWithParamsNoView(activity, url, null, this);
        }
    }

    @Override
    public void onTaskComplete(String url, String data) {
        String detailUrl = "/api/mall/product/{id}".replace("{id}", StringUtil.safeString(productId));
        if (detailUrl.equals(url)) {
            goodsBean = JsonUtil.fromJson(data, GoodsDetailBean.class);
            fillOrderInfo();
        }
        else if (("/api/store/detail/{id}".replace("{id}", StringUtil.safeString(currentUser.getStoreId()))).equals(url)) {
            StoreBean userStore = JsonUtil.fromJson(data, StoreBean.class);
            // Caching the store here lets later order pages show it without sending this request
            // again.
            MyApplication.getInstance().setStoreInfo(userStore);
            showStoreInfo(userStore);
        }
        else if ("/api/mall/order/submit".equals(url)) {
            // On success, the result page gets true and the new order id. This page then finishes,
            // so going back does not return to a submitted form.
            OrderDetailBean orderBean =  JsonUtil.fromJson(data, OrderDetailBean.class);
            // 获取到订单详情数据，跳转到下单结果页
            Intent intent = new Intent(activity, OrderResultActivity.class);
            // 订单状态
            intent.putExtra("order_result", true);   // true -> 成功， false -> 失败
            // 订单id
            intent.putExtra("order_id", orderBean.getId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * 订单提交- 失败时的回调
     */
    @Override
    public void onTaskError(String url, int errorCode, String error) {
        // Only a failed submit is handled; failed product or store requests leave the page as it
        // is. This page is not finished, so backing out of the result page returns to the filled
        // form.
        if ("/api/mall/order/submit".equals(url)) {
            // 下单失败时跳转的页面
            Intent intent = new Intent(activity, OrderResultActivity.class);
            intent.putExtra("order_result",false);  // 标识这是 下单失败跳转
            intent.putExtra("order_error_msg",error); // 携带报错信息
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.goodsCountSub_iv:
                changeGoodsCount(-1);
                break;

            case R.id.goodsCountAdd_iv:
                changeGoodsCount(1);
                break;

            case R.id.selectTime_tv:
                // '选择自提时间'弹窗
                DialogUtil.showTimePicker(activity, "选择自提时间", new DialogUtil.OnTimeSelectListener(){
                    @Override
                    public void onTimeSelected(String date, String time) {
                        // The picked date and time replace the default window from fillOrderInfo,
                        // and submitOrder sends this text as presetTime.
                        presetTimeText.setText(date + " " + time);
                    }

                    @Override
                    public void onCancel(){

                    }
                });
                break;

            case R.id.buy_btn:
                submitOrder();
                break;
        }
    }

    /**
     * 初始化视图组件
     */
    public final void initViews() {
        backImage = findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);

        realNameText = findViewById(R.id.realname_tv);
        phoneText = findViewById(R.id.phone_tv);
        addressText = findViewById(R.id.address_tv);

        storeNameText = findViewById(R.id.storeName_tv);
        goodsImage = findViewById(R.id.goodsImage_iv);
        goodsNameText = findViewById(R.id.goodsName_tv);
        goodsPriceText = findViewById(R.id.goodsPrice_tv);
        countSubButton = findViewById(R.id.goodsCountSub_iv);
        countSubButton.setOnClickListener(this);
        goodsCountText = findViewById(R.id.goodsCount_tv);
        countAddButton = findViewById(R.id.goodsCountAdd_iv);
        countAddButton.setOnClickListener(this);

        deliveryTypeText = findViewById(R.id.deliveryType_tv);
        bindStoreNameText = findViewById(R.id.bindStoreName_tv);
        bindStoreAddressText = findViewById(R.id.bindStoreAddress_tv);
        appointmentText = findViewById(R.id.appointment_tv);
        presetTimeText = findViewById(R.id.selectTime_tv);
        presetTimeText.setOnClickListener(this);
        bindStoreLayout = findViewById(R.id.bindStore_rl);
        totalPriceText = findViewById(R.id.totalPrice_tv);
        remarkEdit = findViewById(R.id.remark_tv);

        allPriceText = findViewById(R.id.allPrice_tv);
        buyButton = findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(this);
        deliveryLayout = findViewById(R.id.delivery_rl);
        deliveryLayout.setOnClickListener(this);
        deliveryTypeLayout = findViewById(R.id.deliveryType_rl);
        deliveryTypeLayout.setOnClickListener(this);
    }

    /**
     * 填入商品单价、商品数量、合计金额
     */
    public final void fillOrderInfo() {
        // 1、收货信息
        realNameText.setText(StringUtil.safeString(currentUser.getRealName()));
        phoneText.setText(StringUtil.safeString(currentUser.getPhone()));
        addressText.setText(StringUtil.safeString(currentUser.getAreas()) + StringUtil.safeString(currentUser.getAddress()));

        // 2、商品信息
        ImageUtils.loadImage(activity, goodsImage, goodsBean.getImage());
        goodsNameText.setText(StringUtil.safeString(goodsBean.getName()));
        goodsPriceText.setText("￥" + ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getPrice()));
        // The subtotal starts at one unit's price. changeGoodsCount later replaces it with price
        // times count.
        totalAmount = goodsBean.getSkus().get(0).getPrice();

        // 2.1、小计与合计
        totalPriceText.setText("￥ " + ImageUtils.formatDecimal(totalAmount));
        BigDecimal cashPrice = goodsBean.getSkus().get(0).getPrice().
                subtract(goodsBean.getSkus().get(0).getMaxIntegral());
        // BigDecimal.compareTo returns -1, 0 or 1, so this tests cashPrice >= 0. Points are subtracted
        // from the price one to one: price 50 with maxIntegral 20 shows "￥30 + 20积分". Price 10
        // with maxIntegral 15 gives a negative cashPrice and falls through to "￥0 + 10积分".
        if (cashPrice.compareTo(BigDecimal.ZERO) == 0 || cashPrice.compareTo(BigDecimal.ZERO) == 1){
            allPriceText.setText("￥" + ImageUtils.formatDecimal(cashPrice) + "  +  " + ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getMaxIntegral()) + "积分");
        }else {
            //全都用积分兑换
            allPriceText.setText("￥0" + "  +  " + ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getPrice()) + "积分");
        }

        // 3、预设提货时间 - 默认当前时间
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Worked cases: at 19:10 the window is tomorrow, 8:00至9:00. At 14:35 it is today,
        // 14:00至15:00. At 6:20 it is today, 8:00至9:00.
        if (hour >= 18) {
            // 明天08:00~09:00
            calendar.add(Calendar.DATE, 1);
            String strTime = DateUtils.format(calendar.getTime(),DateUtils.DateFormatType.DateFormat_MD);
            presetTimeText.setText(strTime+" "+"8:00至9:00");
        }
        else if (hour >= 8) {
            // 当前整点至下一整点
            String strTime = DateUtils.format(calendar.getTime(),DateUtils.DateFormatType.DateFormat_MD);
            presetTimeText.setText(strTime+" "+hour + ":00至" + (hour +1) + ":00");
        }
        else {
            // 当天08:00~09:00
            String strTime = DateUtils.format(calendar.getTime(),DateUtils.DateFormatType.DateFormat_MD);
            presetTimeText.setText(strTime+" "+"8:00至9:00");
        }

    }

    /**
     * 调整商品数量
     * @param addition 数量增减值
     */
    public final void changeGoodsCount(int addition) {
        // Without the goods there is no price to count with, so the count stays.
        if (goodsBean == null) {
            ToastUtil.show(activity, getResources().getString(R.string.data_error_later));
            return;
        }
        // Count text that cannot be parsed falls back to 1.
        int count = StringUtil.toIntOrDefault(goodsCountText.getText().toString(), 1);

        // Decrementing from 1 is refused, so the count stays at 1 or more. Increments are applied
        // as they come.
        if (count == 1 && addition == -1) {
            ToastUtil.show(activity, "最少购买数量为'1'");
            return;
        }
        else {
            count += addition;
            goodsCountText.setText(StringUtil.safeString(count));
        }

        BigDecimal price = goodsBean.getSkus().get(0).getPrice();
        BigDecimal quantity = new BigDecimal(count);

        // Worked case with price 50, maxIntegral 20 and count 3: the subtotal is ￥150, cashPrice
        // is 30, and the total reads "￥90 + 60积分".
        totalAmount = price.multiply(quantity);
        totalPriceText.setText("￥ " + ImageUtils.formatDecimal(totalAmount));
        BigDecimal cashPrice = goodsBean.getSkus().get(0).getPrice().
                subtract(goodsBean.getSkus().get(0).getMaxIntegral());
        if (cashPrice.compareTo(BigDecimal.ZERO) == 0 || cashPrice.compareTo(BigDecimal.ZERO) == 1){
            BigDecimal money = cashPrice.multiply(quantity);
            BigDecimal integral = goodsBean.getSkus().get(0).getMaxIntegral().multiply(quantity);
            allPriceText.setText("￥" + ImageUtils.formatDecimal(money) + "  +  " + ImageUtils.formatDecimal(integral) + "积分");
        }else {
            //全都用积分兑换
            allPriceText.setText("￥0" + "  +  " + ImageUtils.formatDecimal(totalAmount) + "积分");
        }
    }

    /**
     * 提交当前订单
     */
    public final void submitOrder() {
        // 商品信息为空
        if (goodsBean == null) {
            ToastUtil.show(activity, getResources().getString(R.string.data_error_later));
            return;
        }

        // 1、判断商品库存
        if (goodsBean.getSkus().get(0).getStock() < 1) {
            ToastUtil.show(activity, "商品库存不足");
            return;
        }

        // 2、数据装配
        OrderAddBean orderBean = new OrderAddBean();
        orderBean.setMark(StringUtil.safeString(remarkEdit.getText().toString()));    // 备注名称
        // The text is sent exactly as shown: either the default window from fillOrderInfo or the
        // picker's "date time".
        orderBean.setPresetTime(StringUtil.safeString(presetTimeText.getText().toString()));  // 预设自提时间

        OrderAddItemBean itemBean = new OrderAddItemBean();
        itemBean.setProductId(goodsBean.getId());    // 商品id
        // Parsed the same way as in changeGoodsCount, falling back to 1.
        itemBean.setProductCount(StringUtil.toIntOrDefault(goodsCountText.getText().toString(), 1)); // 商品数量
        itemBean.setSkuId(goodsBean.getSkus().get(0).getId());       // SKU_id

        // Each order carries a single product line, using the first SKU's id.
        orderBean.setOrderItem(itemBean);

        // 3、请求接口
        String url = "/api/mall/order/submit";
        // The buy button is disabled until the loading dialog covers the form, so a second tap
        // sends no second order.
        RemoteCallUtil.postWithView(activity, buyButton, url, JsonParser.toJson(orderBean), this);
    }

    /**
     * 设置门店信息
     */
    public final void showStoreInfo(StoreBean bean) {
        // Called with either the cached store or the store-detail response.
        bindStoreNameText.setText("自提点: " + StringUtil.safeString(bean.getName()));
        bindStoreAddressText.setText("自提地址: " + StringUtil.safeString(bean.getAreas()) + StringUtil.safeString(bean.getAddress()));
    }
}
