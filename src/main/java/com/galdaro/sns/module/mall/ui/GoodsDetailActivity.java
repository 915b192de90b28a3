/*
 * Shows one mall product, fetched by the id in the "product_id" extra, and lets a verified user
 * who is not a store manager go on to the order page. onCreate lays out the views, sends the
 * detail request and records the visit start time. onTaskComplete recognises the response by
 * rebuilding the same request URL and stores the result in goodsBean. fillGoodsData then fills in
 * the name, price, HTML description, banner and buy-button state. The buy click and onPause both
 * read goodsBean, so they do nothing until that response has arrived. When the page is closed,
 * onPause posts how long the user stayed, in whole seconds.
 */
package com.galdaro.sns.module.mall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.mall.bean.GoodsDetailBannerBean;
import com.galdaro.sns.module.mall.bean.GoodsDetailBean;
import com.galdaro.sns.module.mall.bean.GoodsVisitBean;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppBarOffsetListener;
import unnamed.BannerImageAdapter;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ImageUtils;
import unnamed.ToastUtil;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    // 标题栏
    public ImageView backImage;
    public TextView topbarTitle;
    // 商品UI元素
    public TextView nameText;              // 商品名称
    public TextView infoText;              // 简介
    public TextView priceText;             // 商品价格
    public TextView allPriceText;          // 应付金额
    public Button buyButton;               // 立即购买按钮
    public WebView detailWebView;          // 商品详情文本
    public Banner banner;                  // 商品轮播图

    public int goodsType = 2;
    /**
     * Null until the detail response is parsed. Every later step reads price, points and stock
     * only from its first SKU.
     */
    public GoodsDetailBean goodsBean;
    /**
     * Set in onCreate right after the detail request is sent; onPause measures the stay from this
     * moment.
     */
    public long visitStartTime = 0;
    /**
     * Taken from the "product_id" extra, or 0 when the extra is absent. Both the request and the
     * response matching build the same URL from it.
     */
    public int productId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.buy_btn:
                // 检验是否登录
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }

                // 检测是否已审核
                if (!MyApplication.getInstance().isUserVerified(activity)) {
                    ToastUtil.show(activity, getResources().getString(R.string.not_check));
                    return;
                }

                // 商品信息为空
                if (goodsBean == null) {
                    ToastUtil.show(activity, getResources().getString(R.string.data_error_later));
                    return;
                }

                // 商品已售罄
                if (goodsBean.getSkus().get(0).getStock() <= 0) {
                    return;
                }

                // 店长不能购买商品（类型1为店长）
                if (MyApplication.getInstance().getUserInfo() != null) {
                    // When there is no user object, this check is skipped rather than blocking the
                    // purchase.
                    if(1==MyApplication.getInstance().getUserInfo().getType()){
                        ToastUtil.show(activity,"店长不能购买商品");
                        return;
                    }
                }

                // 进入下单页
                Intent intent = new Intent(activity, OrderAddActivity.class);
                // OrderAddActivity reads this back with getSerializableExtra, and when it is
                // present it skips its own product request.
                intent.putExtra("GOODS_BEAN", goodsBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE   // 布局内容展示到状态栏之下
            );

            // 设置状态栏颜色背景色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initViews();

        Intent intent = getIntent();
        // With no extra, the id is 0 and the request goes to "/api/mall/product/0".
        productId = intent.getIntExtra("product_id", 0);

        // 请求商品详情数据
        String url = "/api/mall/product/{id}".replace("{id}", StringUtil.safeString(productId));
        // The result comes back through onTaskComplete under this same URL string, which is how
        // the response is recognised there.
        RemoteCallUtil.requestWithParamsNoView(activity, url, null, this);

        visitStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

        // 仅在页面关闭时上传浏览时长
        if (isFinishing()) {
            // 1、商品信息不能为空
            if (goodsBean == null) {
                return;
            }

            // 2、用户信息不能为空且类型不为店长
            UserBean user = MyApplication.getInstance().getUserInfo();
            // Store managers (type 1) are not tracked, the same rule that stops them from buying
            // in onClick.
            if (user == null || 1 == user.getType()) {
                return;
            }

            // 检测是否已审核
            if (!MyApplication.getInstance().isUserVerified(activity)) {
                return;
            }

            try {
                long visitEndTime = System.currentTimeMillis();
                long stayTime = visitEndTime - visitStartTime;

                // 只上传3秒以上的停留时长
                if (stayTime > 3000) {
                    String stringMS = String.valueOf(stayTime);
                    int msLength = stringMS.length();

                    // 上传用户对当前商品的停留时间，去掉毫秒位后精确到秒
                    GoodsVisitBean visitBean = new GoodsVisitBean();

                    visitBean.setPhone(user.getPhone());
                    visitBean.setRealName(StringUtil.safeString(user.getRealName()));
                    visitBean.setProductId(goodsBean.getId());
                    visitBean.setProductName(StringUtil.safeString(goodsBean.getName()));
                    // Dropping the last three digits truncates milliseconds to whole seconds. For
                    // example, 4567 ms becomes "4567", then "4", so 4 is sent.
                    visitBean.setDuration(StringUtil.toInt(stringMS.substring(0, msLength - 3)));

                    String visitUrl = "/api/stat/product-user/add";
                    // The application context is used because the activity is finishing. The
                    // response reaches onTaskComplete, whose URL match ignores it.
                    RemoteCallUtil.postWithViewAndFlag(getApplicationContext(), null, false, visitUrl, JsonParser.toJson(visitBean), this);
                }
            }
            catch (Exception e) {
                // Any exception while building or sending the visit record is printed and dropped,
                // so closing the page goes on regardless.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskComplete(String url, String data) {
        // Rebuilt from productId exactly as in onCreate. Responses under any other URL, such as
        // the visit upload, fall through unhandled.
        String detailUrl = "/api/mall/product/{id}".replace("{id}", StringUtil.safeString(productId));
        if (detailUrl.equals(url)) {
            goodsBean = JsonUtil.fromJson(data, GoodsDetailBean.class);
            fillGoodsData();
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String error) {

    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        backImage = findViewById(R.id.back_iv);
        backImage.setOnClickListener(this);
        nameText = findViewById(R.id.name_tv);
        infoText = findViewById(R.id.info_tv);
        priceText = findViewById(R.id.price_tv);
        allPriceText = findViewById(R.id.allPrice_tv);
        buyButton = findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(this);

        detailWebView = findViewById(R.id.detail_wv);
        banner = findViewById(R.id.banner);

        topbarTitle = findViewById(R.id.topbar_title_tv);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);

        // 切换顶部导航栏标题的显示和隐藏
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState currentOffsetState) {
                if (currentOffsetState == OffsetState.EXPANDED) {
                    topbarTitle.setVisibility(View.GONE);      // 不显示
                }
                else if (currentOffsetState == OffsetState.COLLAPSED) {
                    topbarTitle.setVisibility(View.VISIBLE);   // 显示
                }
            }
        });
    }

    /**
     * 填充商品数据页面
     */
    public final void fillGoodsData() {
        if (goodsBean == null) {
            return;
        }

        // 1、基础字段
        nameText.setText(StringUtil.safeString(goodsBean.getName()));
        // Hidden by default. Only a type 2 product with non-empty info text shows it again below.
        infoText.setVisibility(View.GONE);

        // 商品类型2为代金券商品
        String price = ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getPrice());
        String maxIntegral = ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getMaxIntegral());
        // This cash-price wording applies to every type. The type 2 branch below overwrites it
        // with voucher wording and adds an icon.
        priceText.setText("￥" + price +  "  ( " + maxIntegral + " 积分兑换)");

        if (2 == goodsBean.getType()) {
            if (!TextUtils.isEmpty(goodsBean.getInfo())) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(goodsBean.getInfo());
            }

            String voucher = ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getPrice());
            String voucherMaxIntegral = ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getMaxIntegral());
            priceText.setText(voucher + " 代金券" +  "  ( " + voucherMaxIntegral + " 积分兑换)");

            // 代金券图标
            Drawable drawable = getResources().getDrawable(R.drawable.icon_voucher);
            // setCompoundDrawables needs explicit bounds; using the drawable's minimum size shows
            // it at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceText.setCompoundDrawables(drawable, null, null, null);
        }

        // The payable amount is always the first SKU's price for a single item, including for
        // vouchers.
        allPriceText.setText("￥ " + ImageUtils.formatDecimal(goodsBean.getSkus().get(0).getPrice()));
        // The description is rendered as an HTML string with no base URL.
        detailWebView.loadDataWithBaseURL(null, goodsBean.getDescription(), "text/html", "UTF-8", null);

        // 2、数据list
        List<String> photoArr = goodsBean.getSliderImageArr();
        List<GoodsDetailBannerBean> bannerArr = new ArrayList<>();

        // Each slider image becomes a type 1 banner item, in the same order as the list.
        for (String s : photoArr) {
            GoodsDetailBannerBean bannerBean = new GoodsDetailBannerBean();
            bannerBean.setType(1);
            bannerBean.setImageUrl(s);
            bannerArr.add(bannerBean);
        }

        // 有视频时第一项改为视频
        if (!TextUtils.isEmpty(goodsBean.getVideo())) {
            // The video replaces the first image slot rather than adding one. With no slider
            // images, the video is not shown at all.
            if (bannerArr.size() > 0) {
                GoodsDetailBannerBean bannerBean = bannerArr.get(0);
                bannerBean.setType(2);
                bannerBean.setVedioUrl(goodsBean.getVideo());
            }
        }

        banner.setAdapter(new BannerImageAdapter(activity, bannerArr))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));

        // 3、按钮状态
        if (goodsBean.getSkus().get(0).getStock() > 0) {
            if (1 == goodsBean.getIsIntegral()) {
                buyButton.setText("立即兑换");
            }
            else {
                buyButton.setText("立即购买");
            }

            buyButton.setBackground(getResources().getDrawable(R.drawable.shape_blue_bg));
        }
        else {
            buyButton.setText("售罄");
            buyButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_grey_2_bg));
        }
    }
}
