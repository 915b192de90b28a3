/*
 * Invite screen: shows the user's invite code and three invite statistics, and leads to sharing,
 * the face-to-face QR screen, the invite record list and two web rule pages. onCreate picks the
 * care-mode or normal layout, binds views, sends an asynchronous stats request with this activity
 * as callback, then fills the invite code from the cached user. onTaskComplete writes the parsed
 * stats into their text views. A popup opened from the more button, built on first use, offers the
 * record list and invite rules again, plus the points rule page.
 */
package com.galdaro.sns.module.point.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.WebViewActivity;
import com.galdaro.sns.module.point.bean.InviteStatBean;

import unnamed.CareModeUtil;
import unnamed.DisplayUtils;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.WeChatShareHelper;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public ImageView titleBackIv;
    public TextView pointsTv;
    public TextView allGetPointsTv;
    public TextView willGetPointsTv;
    public TextView inviteUserTv;
    public TextView inviteCodeTv;
    public ImageView inviteCodeCopyIv;
    public Button sendInviteLinkBtn;
    public Button inviteF2fBtn;
    public TextView myInviteRecordTv;
    public TextView inviteRuleTv;
    public ImageView moreIv;

    public PopupWindow morePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every id that initViews looks up, since the found views are
        // used without null checks.
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.invite_friend_activity_care);
        } else {
            setContentView(R.layout.invite_friend_activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Views are bound before the request goes out and before loadUserInfo, because the
        // callback and the invite code both write into these fields.
        initViews();
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/appuser/invite/stat", null, this);
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Popup items and main-screen entries share cases, for example more_records_tv and
        // myInviteRecord_tv both open the record list; if the popup is showing it is dismissed
        // first so it is closed before the next screen opens.
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.more_records_tv:
            case R.id.myInviteRecord_tv:
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                startActivity(new Intent(activity, InviteRecordListActivity.class));
                break;
            case R.id.inviteCodeCopy_iv:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view shows, which is the user id once loadUserInfo has
                // run, with a null clip label.
                cmb.setPrimaryClip(ClipData.newPlainText(null, inviteCodeTv.getText().toString()));
                ToastUtil.show(activity, "已复制邀请码");
                break;
            case R.id.inviteRule_tv:
            case R.id.more_invite_tv:
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                Intent inviteRuleIntent = new Intent(activity, WebViewActivity.class);
                inviteRuleIntent.putExtra("title", "邀请规则");
                inviteRuleIntent.putExtra("url", "http://wp.invite-app.example/invitation-rules/");
                startActivity(inviteRuleIntent);
                break;
            case R.id.sendInviteLink_btn:
                // A new share helper is created on every tap; nothing is kept between taps.
                WeChatShareHelper shareHelper = new WeChatShareHelper(activity);
                shareHelper.show();
                break;
            case R.id.more_points_tv:
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                Intent pointsRuleIntent = new Intent(activity, WebViewActivity.class);
                pointsRuleIntent.putExtra("title", "积分详细规则");
                pointsRuleIntent.putExtra("url", "http://www.invite-app.example/integral-rule/");
                startActivity(pointsRuleIntent);
                break;
            case R.id.more_iv:
                showMorePopup();
                break;
            case R.id.inviteF2F_btn:
                startActivity(new Intent(activity, InviteF2FActivity.class));
                break;
            default:
                break;
        }
    }

    public final void initViews() {
        titleBackIv = findViewById(R.id.title_back_iv);
        titleBackIv.setOnClickListener(this);
        moreIv = findViewById(R.id.more_iv);
        moreIv.setOnClickListener(this);
        pointsTv = findViewById(R.id.points_tv);
        allGetPointsTv = findViewById(R.id.allGetPoints_tv);
        willGetPointsTv = findViewById(R.id.willGetPoints_tv);
        inviteUserTv = findViewById(R.id.inviteUser_tv);
        inviteCodeTv = findViewById(R.id.inviteCode_tv);
        inviteCodeCopyIv = findViewById(R.id.inviteCodeCopy_iv);
        sendInviteLinkBtn = findViewById(R.id.sendInviteLink_btn);
        sendInviteLinkBtn.setOnClickListener(this);
        inviteF2fBtn = findViewById(R.id.inviteF2F_btn);
        inviteF2fBtn.setOnClickListener(this);
        myInviteRecordTv = findViewById(R.id.myInviteRecord_tv);
        myInviteRecordTv.setOnClickListener(this);
        inviteRuleTv = findViewById(R.id.inviteRule_tv);
        inviteRuleTv.setOnClickListener(this);
        inviteCodeCopyIv.setOnClickListener(this);
    }

    /**
     * Shows the user id, converted with StringUtil.toText, as the invite code; the same id is the
     * inviteId placed in the face-to-face QR link.
     */
    public final void loadUserInfo() {
        UserBean userBean = MyApplication.getInstance().getUserInfo();
        // With no user, the invite code is left empty.
        if (userBean == null) {
            return;
        }
        inviteCodeTv.setText(StringUtil.toText(userBean.getId()));
    }

    /**
     * Handles only the stats request sent in onCreate: the response is parsed into InviteStatBean,
     * and its two amounts and invite count are written to their views.
     */
    @Override
    public void onTaskComplete(String url, String response) {
        if ("/api/appuser/invite/stat".equals(url)) {
            InviteStatBean bean = JsonUtil.fromJson(response, InviteStatBean.class);
            allGetPointsTv.setText(ImageUtils.formatDecimal(bean.getIntegralTotal()));
            willGetPointsTv.setText(ImageUtils.formatDecimal(bean.getIntegralWill()));
            inviteUserTv.setText(StringUtil.toText(bean.getInviteCount()));
        }
    }

    /**
     * Errors are ignored, so a failed stats request leaves the three views with the text the
     * layout gave them.
     */
    @Override
    public void onTaskError(String url, int code, String error) {
    }

    /**
     * The popup is built on the first call and reused; each later call only shows it again below
     * moreIv.
     */
    public final void showMorePopup() {
        if (morePopup == null) {
            View morePopupView = getLayoutInflater().inflate(R.layout.invite_friend_more_pop, null);
            TextView morePointsTv = morePopupView.findViewById(R.id.more_points_tv);
            morePointsTv.setOnClickListener(this);
            TextView moreInviteTv = morePopupView.findViewById(R.id.more_invite_tv);
            moreInviteTv.setOnClickListener(this);
            TextView moreRecordsTv = morePopupView.findViewById(R.id.more_records_tv);
            moreRecordsTv.setOnClickListener(this);
            morePopup = new PopupWindow(morePopupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            morePopup.setAnimationStyle(R.style.popup_window_anim);
            // A background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup or the back key close it.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.update();
        }
        // Anchored under moreIv, shifted sideways by DisplayUtils.dpToPx of 250 and down by 10.
        morePopup.showAsDropDown(moreIv, DisplayUtils.dpToPx(activity, 250.0F), 10);
    }

}
