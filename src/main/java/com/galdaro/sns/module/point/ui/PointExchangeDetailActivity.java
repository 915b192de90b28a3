/*
 * Shows one point-gift code received in the intent extra "PointExchange": its amount, remark, code
 * text, used or unused state and a QR image drawn from the code. onCreate reads the bean before
 * initViews and fillViews, and both dereference it. The more button is shown only when getIsUse()
 * is 0. It opens a bottom menu whose first item reopens the add screen in edit mode and whose
 * second item posts a delete request. When onTaskComplete gets a response for that request's URL,
 * it shows a toast, posts a PointEvent on the default EventBus and closes the screen.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.point.bean.PointEvent;
import com.galdaro.sns.module.point.bean.PointExchangeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BottomDialogCallbacks;
import unnamed.DialogUtil;
import unnamed.QrCodeUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 积分赠送列表详情
 */
public class PointExchangeDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public ImageView closeButton;
    public ImageView moreButton;
    public TextView numText;
    public TextView remarkText;
    public ImageView qrcodeView;
    public TextView codeText;
    public TextView isUseText;

    /**
     * Set once in onCreate from the intent and read by every later step without a null check, so
     * callers must always pass the "PointExchange" extra.
     */
    public PointExchangeBean exchangeBean;

    /**
     * Built on the first tap of the more button and reused on later taps, so the menu is not
     * rebuilt each time.
     */
    public List<BottomDialogItemBean> menuItems;

    /**
     * Assigned only when delete is chosen; onTaskComplete reacts only to a response whose URL
     * equals this value.
     */
    public String requestUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_detail_activity);

        // setStatusBarColor exists only from API 21, so the transparent status bar, with content
        // laid out behind it, is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The key "PointExchange" matches the key the edit intent uses below, so the same bean
        // type passes in both directions.
        exchangeBean = (PointExchangeBean) getIntent().getSerializableExtra("PointExchange");

        initViews();
        fillViews();
    }

    public final void initViews() {
        closeButton = findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);

        moreButton = findViewById(R.id.more_iv);
        moreButton.setOnClickListener(this);

        numText = findViewById(R.id.num_tv);
        remarkText = findViewById(R.id.remark_tv);
        qrcodeView = findViewById(R.id.qrcode_iv);
        codeText = findViewById(R.id.code_tv);
        isUseText = findViewById(R.id.isUse_tv);

        // 未使用的可以修改和删除。已使用的不可以修改
        if (exchangeBean.getIsUse() == 0) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    public final void fillViews() {
        numText.setText(StringUtil.safeString(exchangeBean.getNum()) + "积分");
        remarkText.setText(StringUtil.safeString(exchangeBean.getRemark()));
        codeText.setText(StringUtil.safeString(exchangeBean.getCode()));
        // A value of 0 gets the unused label; any other value gets the used label, the same test
        // that shows or hides the more button.
        if (exchangeBean.getIsUse() == 0) {
            isUseText.setText("未使用");
        } else {
            isUseText.setText("已使用");
        }

        // The QR image encodes the same code string shown in codeText.
        Bitmap qrCodeImg = QrCodeUtil.createQrCodeBitmap(exchangeBean.getCode());

        qrcodeView.setImageBitmap(qrCodeImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.close_iv:
                finish();
                break;
            // 更多
            case R.id.more_iv:
                if (menuItems == null) {
                    menuItems = new ArrayList<BottomDialogItemBean>();

                    BottomDialogItemBean item = new BottomDialogItemBean();
                    // onItemSelected compares against these ids ("101" edit, "102" delete), so a
                    // changed id must be changed in both places.
                    item.setId("101");
                    item.setName("修改赠送积分");
                    menuItems.add(item);

                    item = new BottomDialogItemBean();
                    item.setId("102");
                    item.setName("删除赠送积分");
                    menuItems.add(item);
                }

                DialogUtil.showBottomDialog(activity, menuItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean item) {
                        if ("101".equals(item.getId())) {
                            // 修改
                            Intent editIntent = new Intent(PointExchangeDetailActivity.this.activity, PointExchangeAddActivity.class);
                            // The edit flag and the current bean go to the add screen, and this
                            // screen finishes, so the user does not return to stale details.
                            editIntent.putExtra("pointexchange_edit", true);
                            editIntent.putExtra("PointExchange", exchangeBean);
                            PointExchangeDetailActivity.this.startActivity(editIntent);
                            PointExchangeDetailActivity.this.finish();
                        } else if ("102".equals(item.getId())) {
                            // 删除
                            requestUrl = "/api/store/integral-code/delete/{id}".replace("{id}", StringUtil.safeString(exchangeBean.getId()));
                            // This activity is passed as the TaskCallback, so the result comes
                            // back through onTaskError or onTaskComplete.
                            RemoteCallUtil.postWithoutView(PointExchangeDetailActivity.this.activity, requestUrl, null, PointExchangeDetailActivity.this);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onTaskError(String requestUrl, int errno, String msg) {

    }

    @Override
    public void onTaskComplete(String requestUrl, String resultString) {
        if (this.requestUrl.equals(requestUrl)) {
            ToastUtil.showToast(activity, "删除积分赠送码成功");
            // 通知更新
            PointEvent event = new PointEvent();
            // Any subscriber registered on the default bus receives this event with its
            // exchange-refresh flag set to 1.
            event.setPointExchangeReflush(1);
            EventBus.getDefault().post(event);

            finish();
        }
    }
}
