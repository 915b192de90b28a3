/*
 * A settings screen showing the logged-in user's avatar, name and masked phone. It has links to
 * user info, account security and about-us, a care-mode switch, and logout. The header is filled
 * by the sticky LoginStatus event received through EventBus. Subscription starts in onCreate after
 * the views are bound and ends in onDestroy. Logout removes the push alias for the user id, clears
 * the cached user and closes the screen.
 */
package com.galdaro.sns.module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.LoginStatus;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.jpush.JPushUtils;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CareModeUtil;
import unnamed.ImageUtils;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public CircleImageView userIconIv;
    public TextView userNameTv;
    public TextView phoneTv;
    public RelativeLayout userInfoRl;
    public TextView deliveryAddressTv;
    public TextView resetPwdTv;
    public TextView aboutUsTv;
    public CheckBox careModelCb;
    public Button logoutBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initTitleBar();
        initViews();
        // Registering comes after initViews because a stored sticky LoginStatus can be delivered
        // while registering, and its handler writes to the views bound there.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so no further LoginStatus events
        // reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * When logged in, the cached user must be non-null because it is dereferenced, and logout is
     * shown. When logged out, the name changes and logout is hidden (its handler reads the user's
     * id); the avatar and phone stay as they were.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginStatus loginStatus) {
        if (loginStatus.isLogin()) {
            UserBean user = MyApplication.getInstance().getUserInfo();
            String iconUrl = user.getAvatar();
            ImageUtils.loadImage(activity, userIconIv, iconUrl);
            userNameTv.setText(StringUtil.defaultIfEmpty(user.getRealName(), "用户未命名"));
            phoneTv.setText(StringUtil.maskPhone(user.getPhone()));
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            userNameTv.setText("点击登录");
            logoutBtn.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        titleTextView.setText(getString(R.string.setting));
        userIconIv = findViewById(R.id.userIcon_iv);
        userNameTv = findViewById(R.id.userName_tv);
        phoneTv = findViewById(R.id.phone_tv);
        userInfoRl = findViewById(R.id.userInfo_rl);
        userInfoRl.setOnClickListener(this);
        deliveryAddressTv = findViewById(R.id.deliveryAddress_tv);
        deliveryAddressTv.setOnClickListener(this);
        resetPwdTv = findViewById(R.id.resetPwd_tv);
        resetPwdTv.setOnClickListener(this);
        aboutUsTv = findViewById(R.id.aboutUs_tv);
        aboutUsTv.setOnClickListener(this);
        careModelCb = findViewById(R.id.careModel_cb);
        // The initial state is set before the listener is attached, so it does not fire the
        // listener's setting change and toast.
        careModelCb.setChecked(CareModeUtil.isCareModeEnabled());
        careModelCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CareModeUtil.setCareModeEnabled(isChecked);
                // The new setting is saved right away, but the toast tells the user the app must
                // be restarted before it applies.
                ToastUtil.show(activity, "修改已生效,请关闭App之后重新打开");
            }
        });
        logoutBtn = findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(this);
        // With no cached user, logout is hidden from the start. The sticky event handler can later
        // show it or hide it again.
        if (MyApplication.getInstance().getUserInfo() == null) {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.userInfo_rl:
                // An unlogged user tapping the info row goes to login instead of the info screen.
                UserBean loginUser = MyApplication.getInstance().getUserInfo();
                if (loginUser != null) {
                    intent = new Intent(activity, UserInfoActivity.class);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.resetPwd_tv:
                // Without a cached user, the user sees the not-logged-in toast and is sent to
                // login. The return skips the account security screen.
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(activity, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutUs_tv:
                intent = new Intent(activity, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_btn: //退出
                // Reads the cached user's id, so it needs a logged-in user. That holds because the
                // button is hidden whenever the user is null or LoginStatus reports logged out.
                // The alias is removed before setUserInfo(null) clears the id it is read from.
                JPushUtils.deleteAlias(activity,MyApplication.getInstance().getUserInfo().getId());
                MyApplication.getInstance().setUserInfo(null);
                ToastUtil.show(activity, "退出登录成功");
                finish();
                break;
            default:
                break;
        }
    }

}
