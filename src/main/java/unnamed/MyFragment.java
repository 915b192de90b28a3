/*
 * Runs the account page: initView binds every view and click listener, then registers with
 * EventBus, and onDestroyView unregisters. The sticky LoginStatus event fills the header from
 * MyApplication's current user. It also switches between the layout for type 1 accounts (store
 * cards, scan icon) and the one for other accounts, where clerk permissions set canVerifySign and
 * canVerifyOrder. onClick reads the current user and those flags at tap time to route each tap,
 * mostly behind a login check. A scan runs through a permission request, CaptureActivity and
 * onActivityResult, which accepts "0;orderId;seconds" codes up to 60 seconds old and opens the
 * order detail. onTaskComplete stores a refreshed user from the user-info API and clears
 * pendingPointsToast.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.LoginStatus;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.module.cust.ui.ClerkListActivity;
import com.galdaro.sns.module.cust.ui.MemberListActivity;
import com.galdaro.sns.module.cust.ui.MemberPointsExpListActivity;
import com.galdaro.sns.module.livedata.ui.LiveDataMainActivity;
import com.galdaro.sns.module.livedata.ui.member.MemberViewListActivity;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.mall.ui.OrderListActivity;
import com.galdaro.sns.module.mall.ui.store.StoreGoodsManageActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderDetailActivity;
import com.galdaro.sns.module.mall.ui.store.StoreOrderListActivity;
import com.galdaro.sns.module.my.ui.FeedbackActivity;
import com.galdaro.sns.module.my.ui.MemberSignInActivity;
import com.galdaro.sns.module.my.ui.MyPointsActivity;
import com.galdaro.sns.module.my.ui.SettingActivity;
import com.galdaro.sns.module.my.ui.UserInfoActivity;
import com.galdaro.sns.module.my.ui.UserInfoPromptDialog;
import com.galdaro.sns.module.point.ui.InviteFriendActivity;
import com.galdaro.sns.module.point.ui.PointExchangeActivity;
import com.galdaro.sns.module.point.ui.PointExchangeListActivity;
import com.galdaro.sns.module.point.ui.PointModifyRecordListActivity;
import com.galdaro.sns.module.point.ui.PointsRecordListActivity;
import com.galdaro.sns.module.stock.ui.StockCateListActivity;
import com.google.zxing.activity.CaptureActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends ContentFragment implements View.OnClickListener, TaskCallback {

    /**
     * View references filled by initViews during initView; onEvent and onClick use them without
     * null checks, so neither may run before the view is bound.
     */
    public ImageView scanImage;
    public ImageView noticeImage;
    public CircleImageView userIcon;
    public TextView userNameText;
    public TextView phoneText;
    public LinearLayout loginLayout;
    public Button signInButton;
    public LinearLayout getPointsLayout;
    public TextView myPointsLabel;
    public TextView myPointsText;
    public LinearLayout myPointsLayout;
    public LinearLayout pointsRecordLayout;
    public TextView pointsRecordText;
    public RelativeLayout myOrdersLayout;
    public LinearLayout waitPaidLayout;
    public LinearLayout waitDeliveredLayout;
    public LinearLayout waitReceivedLayout;
    public LinearLayout completedLayout;
    public LinearLayout returnExchangeLayout;
    public TextView shopMsgRemindText;
    public RelativeLayout feedbackLayout;
    public RelativeLayout mySettingLayout;
    public TextView exchangeText;
    public CardView myOrderCard;
    public CardView storeManagerCard;
    public CardView memberManagerCard;
    public RelativeLayout memberManagerLayout;
    public RelativeLayout clerkManagerLayout;
    public RelativeLayout goodsManagerLayout;
    public RelativeLayout shopOrderLayout;
    public RelativeLayout pointExchangeLayout;
    public RelativeLayout liveDataLayout;
    public RelativeLayout liveData2Layout;
    public CardView stockCard;

    /**
     * Public flag cleared only in onTaskComplete: while it is true, the next user-info response
     * shows the points-updated toast once and sets it back to false. An error response leaves it
     * set.
     */
    public boolean pendingPointsToast = false;
    /**
     * Recomputed in onEvent for accounts whose type is not 1, and true only for clerks whose
     * permission string contains verifySign. The sign-in button then shows the store QR dialog
     * instead of opening MemberSignInActivity.
     */
    public boolean canVerifySign = false;
    /**
     * Set in the same step as canVerifySign, from verifyOrder in the permission string; that step
     * also makes the scan icon visible.
     */
    public boolean canVerifyOrder = false;
    /**
     * Storage and camera permissions, requested together before CaptureActivity opens; the scanner
     * starts only from the grant callback.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id that initViews looks up, because each findViewById
        // result is used at once without a null check.
        if (CareModeUtil.isCareMode()){
            return R.layout.my_fragment_care;
        }
        return R.layout.my_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Order matters here: EventBus hands over the last sticky LoginStatus while register runs,
        // and onEvent writes to the views, so they must be bound first.
        initViews(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Binds each view by id and registers this fragment as the click listener on the tappable
     * ones, which onClick tells apart by view id. Display-only views such as the name, phone and
     * points texts and three of the cards get no listener.
     */
    public final void initViews(View view) {
        scanImage = view.findViewById(R.id.scan_iv);
        scanImage.setOnClickListener(this);
        noticeImage = view.findViewById(R.id.notice_iv);
        noticeImage.setOnClickListener(this);
        userIcon = view.findViewById(R.id.userIcon_iv);
        userIcon.setOnClickListener(this);
        userNameText = view.findViewById(R.id.userName_tv);
        phoneText = view.findViewById(R.id.phone_tv);
        loginLayout = view.findViewById(R.id.login_ll);
        loginLayout.setOnClickListener(this);
        signInButton = view.findViewById(R.id.signIn_btn);
        signInButton.setOnClickListener(this);
        getPointsLayout = view.findViewById(R.id.getPoints_ll);
        getPointsLayout.setOnClickListener(this);
        myPointsLabel = view.findViewById(R.id.myPoints);
        myPointsText = view.findViewById(R.id.myPoints_tv);
        myPointsLayout = view.findViewById(R.id.myPoints_ll);
        myPointsLayout.setOnClickListener(this);
        pointsRecordLayout = view.findViewById(R.id.pointsRecord_ll);
        pointsRecordLayout.setOnClickListener(this);
        pointsRecordText = view.findViewById(R.id.pointsRecord_tv);
        myOrdersLayout = view.findViewById(R.id.myOrders_rl);
        myOrdersLayout.setOnClickListener(this);
        waitPaidLayout = view.findViewById(R.id.waitPaid_ll);
        waitPaidLayout.setOnClickListener(this);
        waitDeliveredLayout = view.findViewById(R.id.waitDelivered_ll);
        waitDeliveredLayout.setOnClickListener(this);
        waitReceivedLayout = view.findViewById(R.id.waitReceived_ll);
        waitReceivedLayout.setOnClickListener(this);
        completedLayout = view.findViewById(R.id.completed_ll);
        completedLayout.setOnClickListener(this);
        returnExchangeLayout = view.findViewById(R.id.returnExchange_ll);
        returnExchangeLayout.setOnClickListener(this);
        shopMsgRemindText = view.findViewById(R.id.shopMsgRemind_tv);
        feedbackLayout = view.findViewById(R.id.feedback_rl);
        feedbackLayout.setOnClickListener(this);
        mySettingLayout = view.findViewById(R.id.mySetting_rl);
        mySettingLayout.setOnClickListener(this);
        // Starts with the same prompt text that the logged-out branch of onEvent sets, so the
        // header reads the same before and after the first LoginStatus.
        userNameText.setText("点击登录");
        exchangeText = view.findViewById(R.id.exchange_tv);
        exchangeText.setOnClickListener(this);
        myOrderCard = view.findViewById(R.id.myOrder_cv);
        storeManagerCard = view.findViewById(R.id.storeManager_cv);
        memberManagerCard = view.findViewById(R.id.memberManager_cv);
        memberManagerLayout = view.findViewById(R.id.memberManager_rl);
        memberManagerLayout.setOnClickListener(this);
        clerkManagerLayout = view.findViewById(R.id.clerkManager_rl);
        clerkManagerLayout.setOnClickListener(this);
        goodsManagerLayout = view.findViewById(R.id.goodsManager_rl);
        goodsManagerLayout.setOnClickListener(this);
        shopOrderLayout = view.findViewById(R.id.shopOrder_rl);
        shopOrderLayout.setOnClickListener(this);
        pointExchangeLayout = view.findViewById(R.id.pointExchange_rl);
        pointExchangeLayout.setOnClickListener(this);
        liveDataLayout = view.findViewById(R.id.liveData_rl);
        liveDataLayout.setOnClickListener(this);
        liveData2Layout = view.findViewById(R.id.liveData_2_rl);
        liveData2Layout.setOnClickListener(this);
        stockCard = view.findViewById(R.id.stock_cv);
        stockCard.setOnClickListener(this);
    }

    /**
     * Called from onEvent for incomplete accounts whose type is not 1. The count is read and
     * written through CareModeUtil on each call rather than kept in a field.
     */
    public final void showUserInfoPromptIfNeeded() {
        int showUserInfoCount = CareModeUtil.getUserInfoPromptCount();
        DialogUtils.debug(tag, "UserInfoPromptDialog提醒次数=" + showUserInfoCount);
        // Shows the dialog while the stored count is below 10, then stores the count plus one:
        // with a stored 9 the dialog shows and 10 is written, and from then on nothing shows.
        if (showUserInfoCount < 10) {
            UserInfoPromptDialog userInfoPromptDialog = new UserInfoPromptDialog(activity);
            userInfoPromptDialog.showDialog();
            showUserInfoCount++;
            CareModeUtil.setUserInfoPromptCount(showUserInfoCount);
        }
    }

    /**
     * Handles the scanner result. Only Constants.QRCODE_REQUEST_CODE, which the scan button starts,
     * is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked, so whether parsing runs depends only on data being non-null
        // and the request code matching.
        if(data == null) {
            return;
        }
        if(requestCode == Constants.QRCODE_REQUEST_CODE) {
            // The scanner's text is read from the qrcode_result extra.
            String scanResult = data.getStringExtra("qrcode_result");
            DialogUtils.debug(tag, "扫码结果: " + scanResult);
            // Null or empty scan text gets the invalid-code toast. Every rejection below uses the
            // same toast, except an expired code, which gets code_time_out.
            if(TextUtils.isEmpty(scanResult)) {
                ToastUtil.show(activity, "无效二维码");
                return;
            }
            // 0;orderId;timestamp
            if(scanResult.contains(";")) {
                String[] resultArray = scanResult.split(";");
                // Accepts only a first field of exactly "0" and exactly three fields. split drops
                // trailing empty fields, so "0;12;" yields two fields and is rejected, as are
                // "0;12" and "1;12;5000".
                if("0".equals(resultArray[0])) {
                    if(resultArray.length == 3) {
                        // Current time in seconds, made by cutting the last three digits off the
                        // millisecond string: "1234567" becomes 1234. A string of three or fewer
                        // digits would leave 0.
                        String time = String.valueOf(System.currentTimeMillis());
                        long currentTime = 0L;
                        if(time.length() > 3) {
                            currentTime = Long.valueOf(time.substring(0, time.length() - 3));
                        }
                        long codeTime;
                        // The third field must be a plain decimal long. "12a" throws
                        // NumberFormatException, which is turned into the invalid-code toast
                        // instead of a crash.
                        try {
                            codeTime = Long.valueOf(resultArray[2]);
                        } catch (NumberFormatException e) {
                            ToastUtil.show(activity, "无效二维码");
                            return;
                        }
                        // Expiry window of 60 seconds, inclusive: with currentTime 1060, codeTime
                        // 1000 (difference 60) opens the order and 999 (difference 61) times out.
                        // A code time later than now gives a negative difference and is accepted.
                        if(currentTime - codeTime > 60) {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.code_time_out));
                        } else {
                            Intent intent = new Intent(activity, StoreOrderDetailActivity.class);
                            // The order id goes through StringUtil.toInt with -1 given as its
                            // default and is sent as an int order_id extra; the id itself is not
                            // checked here.
                            intent.putExtra("order_id", StringUtil.toInt(resultArray[1], -1));
                            activity.startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(activity, "无效二维码");
                    }
                } else {
                    ToastUtil.show(activity, "无效二维码");
                }
            } else {
                ToastUtil.show(activity, "无效二维码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Holds the intent for the cases that add a fragment_position extra; the other cases build
        // theirs inline.
        Intent intent = null;
        // Each case fetches the current user from MyApplication at tap time instead of using state
        // cached by onEvent. Most start with the same guard: with no user, show not_login, open
        // LoginActivity and return. Feedback, settings, stock and both live-data rows skip this
        // guard.
        switch (v.getId()) {
            case R.id.scan_iv:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // The camera opens only after the permission grant, and its result returns through
                // onActivityResult with Constants.QRCODE_REQUEST_CODE.
                ImageUtils.requestPermissionsWithRationale(activity, permissions,
                        "请允许App获取摄像头和读写相册的权限以用于扫码",
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(activity, CaptureActivity.class);
                                startActivityForResult(intent, Constants.QRCODE_REQUEST_CODE);
                            }

                            // A refusal is ignored, so a denied scan tap ends with no message.
                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                            }
                        });
                break;
            // The avatar and the login row share one action: LoginActivity without a current user,
            // UserInfoActivity with one.
            case R.id.userIcon_iv:
            case R.id.login_ll:
                startActivity(MyApplication.getInstance().getUserInfo() == null ?
                        new Intent(activity, LoginActivity.class) : new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.signIn_btn:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // Type 1 accounts get a QR dialog built from their store id straight away. All
                // other accounts must first pass the completeness and verification checks below.
                if (1 == MyApplication.getInstance().getUserInfo().getType()) {
                    QrCodeDialog dialog = new QrCodeDialog(activity, 1,
                            StringUtil.valueOf(MyApplication.getInstance().getUserInfo().getStoreId()));
                    dialog.show();
                } else {
                    // isLoggedInAndComplete receives the activity, and when it fails this case
                    // returns with no toast of its own; when isUserVerified fails, not_check is
                    // shown.
                    if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                        return;
                    }
                    if (!MyApplication.getInstance().isUserVerified(activity)) {
                        ToastUtil.show(activity, getResources().getString(R.string.not_check));
                        return;
                    }
                    // canVerifySign comes from onEvent: with it the same store QR dialog opens,
                    // and without it the member sign-in screen opens.
                    if (canVerifySign) {
                        QrCodeDialog dialog = new QrCodeDialog(activity, 1,
                                StringUtil.valueOf(MyApplication.getInstance().getUserInfo().getStoreId()));
                        dialog.show();
                    } else {
                        startActivity(new Intent(activity, MemberSignInActivity.class));
                    }
                }
                break;
            case R.id.getPoints_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // Same gate order as the sign-in button uses for accounts whose type is not 1:
                // current user, then completeness, then verification. The exchange_tv case repeats
                // it before opening PointExchangeActivity.
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }
                if (!MyApplication.getInstance().isUserVerified(activity)) {
                    ToastUtil.show(activity, getResources().getString(R.string.not_check));
                    return;
                }
                startActivity(new Intent(activity, InviteFriendActivity.class));
                break;
            case R.id.myPoints_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // Type 1 accounts open the member points list, and other accounts open their own
                // points screen. pointsRecord_ll splits the same way, in line with the labels
                // onEvent sets for each type.
                if (1 == MyApplication.getInstance().getUserInfo().getType()) {
                    startActivity(new Intent(activity, MemberPointsExpListActivity.class));
                } else {
                    startActivity(new Intent(activity, MyPointsActivity.class));
                }
                break;
            case R.id.pointsRecord_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (1 == MyApplication.getInstance().getUserInfo().getType()) {
                    startActivity(new Intent(activity, PointModifyRecordListActivity.class));
                } else {
                    startActivity(new Intent(activity, PointsRecordListActivity.class));
                }
                break;
            case R.id.myOrders_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // fragment_position chooses the starting page of OrderListActivity: 0 here, 1 for
                // waitPaid_ll and waitReceived_ll, 2 for waitDelivered_ll and completed_ll, and 5
                // for returnExchange_ll.
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 0);
                startActivity(intent);
                break;
            case R.id.waitPaid_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 1);
                startActivity(intent);
                break;
            case R.id.waitDelivered_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 2);
                startActivity(intent);
                break;
            case R.id.waitReceived_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 1);
                startActivity(intent);
                break;
            case R.id.completed_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 2);
                startActivity(intent);
                break;
            case R.id.returnExchange_ll:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                intent = new Intent(activity, OrderListActivity.class);
                intent.putExtra("fragment_position", 5);
                startActivity(intent);
                break;
            case R.id.shopOrder_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // This row opens only for type 1 accounts; any other type gets the only_store
                // toast and nothing opens. memberManager_rl, clerkManager_rl, goodsManager_rl and
                // pointExchange_rl use the same check.
                if (1 != MyApplication.getInstance().getUserInfo().getType()) {
                    ToastUtil.show(activity, getResources().getString(R.string.only_store));
                    return;
                }
                intent = new Intent(activity, StoreOrderListActivity.class);
                intent.putExtra("fragment_position", 0);
                startActivity(intent);
                break;
            // There is no login check here, nor for settings, stock and the live-data rows;
            // onEvent sets the visibility of the stock and live-data entries.
            case R.id.feedback_rl:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.mySetting_rl:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.exchange_tv:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }
                if (!MyApplication.getInstance().isUserVerified(activity)) {
                    ToastUtil.show(activity, getResources().getString(R.string.not_check));
                    return;
                }
                startActivity(new Intent(activity, PointExchangeActivity.class));
                break;
            case R.id.stock_cv:
                startActivity(new Intent(activity, StockCateListActivity.class));
                break;
            case R.id.memberManager_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (1 != MyApplication.getInstance().getUserInfo().getType()) {
                    ToastUtil.show(activity, getResources().getString(R.string.only_store));
                    return;
                }
                startActivity(new Intent(activity, MemberListActivity.class));
                break;
            case R.id.clerkManager_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (1 != MyApplication.getInstance().getUserInfo().getType()) {
                    ToastUtil.show(activity, getResources().getString(R.string.only_store));
                    return;
                }
                startActivity(new Intent(activity, ClerkListActivity.class));
                break;
            case R.id.goodsManager_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (1 != MyApplication.getInstance().getUserInfo().getType()) {
                    ToastUtil.show(activity, getResources().getString(R.string.only_store));
                    return;
                }
                startActivity(new Intent(activity, StoreGoodsManageActivity.class));
                break;
            case R.id.pointExchange_rl:
                if (MyApplication.getInstance().getUserInfo() == null) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (1 != MyApplication.getInstance().getUserInfo().getType()) {
                    ToastUtil.show(activity, getResources().getString(R.string.only_store));
                    return;
                }
                startActivity(new Intent(activity, PointExchangeListActivity.class));
                break;
            case R.id.liveData_rl:
                startActivity(new Intent(activity, LiveDataMainActivity.class));
                break;
            case R.id.liveData_2_rl:
                startActivity(new Intent(activity, MemberViewListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in initView: EventBus rejects registering a subscriber that is
        // already registered, so this must run before the view is built again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(LoginStatus loginStatus) {
        // The header is filled from MyApplication's current user, not from the event, so a true
        // LoginStatus must be posted only after setUserInfo; a null user here throws on getAvatar.
        if (loginStatus.isLogin()) {
            final UserBean userBean = MyApplication.getInstance().getUserInfo();
            ImageUtils.loadImage(activity, userIcon, userBean.getAvatar());
            // A blank real name shows a placeholder name instead; the phone goes through
            // StringUtil.valueOf.
            userNameText.setText(StringUtil.defaultIfEmpty(userBean.getRealName(), "用户未命名"));
            phoneText.setText(StringUtil.valueOf(userBean.getPhone()));
            myPointsLabel.setText("积分");
            myPointsText.setVisibility(View.VISIBLE);
            // Points come from the user's integral value, formatted by ImageUtils.formatDecimal;
            // for type 1 accounts this text is then hidden below.
            myPointsText.setText(ImageUtils.formatDecimal(userBean.getIntegral()));
            // The stock card is made visible only for store id 168 and hidden only by the
            // logged-out branch. For other ids it keeps its layout or previous visibility.
            if(168 == userBean.getStoreId()) {
                stockCard.setVisibility(View.VISIBLE);
            }
            // Type 1 layout: the scan icon and store-manager card are shown, and the exchange text
            // and the order and member cards are hidden. The points row is relabelled with its
            // value hidden, and liveData_rl is shown only when liveSwitch is 1.
            if (1 == userBean.getType()) {
                scanImage.setVisibility(View.VISIBLE);
                exchangeText.setVisibility(View.GONE);
                myOrderCard.setVisibility(View.GONE);
                storeManagerCard.setVisibility(View.VISIBLE);
                memberManagerCard.setVisibility(View.GONE);
                myPointsLabel.setText("积分提醒");
                myPointsText.setVisibility(View.GONE);
                pointsRecordText.setText("操作记录");
                if (userBean.getLiveSwitch() == 1) {
                    liveDataLayout.setVisibility(View.VISIBLE);
                } else {
                    liveDataLayout.setVisibility(View.GONE);
                }
            } else {
                // Both flags are reset before the permission string is read, so rights from the
                // previous user never carry over to a user whose type is not 1.
                canVerifySign = false;
                canVerifyOrder = false;
                scanImage.setVisibility(View.GONE);
                exchangeText.setVisibility(View.VISIBLE);
                myOrderCard.setVisibility(View.VISIBLE);
                storeManagerCard.setVisibility(View.GONE);
                memberManagerCard.setVisibility(View.VISIBLE);
                pointsRecordText.setText("积分记录");
                // Clerk rights apply only when isClerk is 1 and the permission string is
                // non-empty; otherwise both flags stay false.
                if(1 == userBean.getIsClerk()) {
                    String clerkPermission = userBean.getClerkPermission();
                    if(!TextUtils.isEmpty(clerkPermission)) {
                        // Matching is by substring on the raw text: "verifySign,verifyOrder" sets
                        // both flags, and any string containing "verifySign" counts.
                        if(clerkPermission.contains("verifySign")) {
                            canVerifySign = true;
                        }
                        if(clerkPermission.contains("verifyOrder")) {
                            canVerifyOrder = true;
                            // 可验证提货
                            scanImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // liveData_2_rl is the counterpart of liveData_rl for accounts whose type is not
                // 1, and is shown when liveSwitch is 1.
                if (userBean.getLiveSwitch() == 1) {
                    liveData2Layout.setVisibility(View.VISIBLE);
                } else {
                    liveData2Layout.setVisibility(View.GONE);
                }
            }
            // 是否编辑完成
            if (userBean.getIsComplete() == 0 && 1 != userBean.getType()) {
                // 提示用户编辑详细资料
                showUserInfoPromptIfNeeded();
            }
        } else {
            // Logged out: resets the header text, avatar and points to their defaults, makes the
            // scan icon INVISIBLE so it keeps its space, and hides the stock card. Cards chosen
            // for the last user and the verify flags keep their values; onClick reaches those only
            // after its login check.
            userNameText.setText("点击登录");
            phoneText.setText("");
            userIcon.setImageDrawable(getResources().getDrawable(R.drawable.empty_pic));
            myPointsLabel.setText("积分");
            myPointsText.setVisibility(View.VISIBLE);
            myPointsText.setText("0");
            scanImage.setVisibility(View.INVISIBLE);
            stockCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskComplete(String apiName, String result) {
        // Only the user-info response is handled: its JSON replaces MyApplication's user, and a
        // pending points toast shows once. The header is not redrawn here and changes only when a
        // LoginStatus event reaches onEvent.
        if ("/api/appuser/info".equals(apiName)) {
            UserBean userBean = JsonUtil.fromJson(result, UserBean.class);
            MyApplication.getInstance().setUserInfo(userBean);
            if (pendingPointsToast) {
                ToastUtil.show(activity, "积分更新完成");
                pendingPointsToast = false;
            }
        }
    }

    /**
     * Failures from every API are ignored, so pendingPointsToast stays set until a later user-info
     * response succeeds.
     */
    @Override
    public void onTaskError(String apiName, int httpCode, String errorMsg) {

    }

}
