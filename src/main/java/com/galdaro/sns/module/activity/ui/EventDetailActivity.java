/*
 * Shows one event's details and lets the user act on it. The layout is picked by care mode, and
 * the user type (1 or 0) chooses the detail endpoint and which views start visible.
 * loadEventDetail sends a request whose reply arrives in onTaskComplete, which parses it into
 * eventDetail and hands it to bindEventDetail to fill the views and settle button and status
 * visibility. Clicks start edit, cancel, enroll or cancel-enrollment requests. Each request's URL
 * is stored in a field first, so onTaskComplete can route the reply by comparing URLs. Each
 * successful change posts an ActivityEvent with a refresh flag of 1 on the default EventBus.
 */
package com.galdaro.sns.module.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.activity.bean.ActivityEvent;
import com.galdaro.sns.module.activity.bean.EventDetailBean;
import com.galdaro.sns.module.activity.bean.UserGroupListBean;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppBarOffsetListener;
import unnamed.BottomDialogCallbacks;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.CareModeUtil;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * Acts as its own network callback and click listener, so every request and every tracked view
 * reports back to the methods below.
 */
public class EventDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener {

    private ImageView backImageView;
    private TextView titleTextView;
    private ImageView moreImageView;
    private ImageView mainImageView;

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;

    private ImageView statusImageView;
    private TextView nameTextView;
    private TextView startTimeTextView;
    private TextView startDateTextView;
    private TextView statusTextView;
    private TextView durationTextView;
    private TextView endTimeTextView;
    private TextView endDateTextView;
    private TextView storeNameTextView;
    private LinearLayout storeNameLayout;
    private TextView hostessTextView;
    private LinearLayout hostessLayout;
    private TextView addressTextView;
    private LinearLayout addressLayout;
    private TextView groupNameTextView;
    private LinearLayout groupNameLayout;
    private TextView realNameTextView;
    private TextView userCountTextView;
    private LinearLayout realNameLayout;

    private TextView introTextView;
    private LinearLayout imageListLayout;

    private LinearLayout contentLayout;
    private NestedScrollView nestedScrollView;

    private Button enrollButton;
    private RelativeLayout bottomLayout;

    /**
     * Read from the intent extra "activityId", 0 when absent. It is used for the detail and cancel
     * URLs.
     */
    private int activityId;
    /**
     * Stays null until the first detail reply is parsed; the edit, member-list and enroll handlers
     * return early while it is null.
     */
    private EventDetailBean eventDetail;

    /**
     * Each URL field holds the path last sent for its action and starts empty, so no callback URL
     * can match it before that request is made.
     */
    private String detailUrl = "";
    private String cancelUrl = "";
    /**
     * 1 when the logged-in user's type is 1, otherwise 0; it picks the endpoint, the owner-only
     * rows and the bottom enroll bar.
     */
    private int userType = 0;

    /**
     * Filled on the first tap of the more button and reused on later taps.
     */
    private List<BottomDialogItemBean> bottomDialogItems = new ArrayList<>();

    /**
     * Must match the check in onActivityResult, or a finished edit will not trigger a reload.
     */
    private int editRequestCode = 3012;

    private String joinUrl = "";
    private String cancelJoinUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every id that initViews looks up, because the lookups run
        // whichever layout is chosen.
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.event_detail_activity_care);
        } else {
            setContentView(R.layout.event_detail_activity);
        }

        activityId = getIntent().getIntExtra("activityId", 0);

        if (1 == MyApplication.getInstance().getUserInfo().getType()) {
            userType = 1;
        } else {
            userType = 0;
        }

        // Views must be bound before loadEventDetail, since its reply writes into them.
        initViews();

        loadEventDetail();
    }

    private void initViews() {
        mainImageView = findViewById(R.id.main_iv);

        backImageView = findViewById(R.id.back_iv);
        backImageView.setOnClickListener(this);
        titleTextView = findViewById(R.id.topbar_title_tv);
        moreImageView = findViewById(R.id.more_iv);
        moreImageView.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);

        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);

        appBarLayout = findViewById(R.id.appBarLayout);

        statusImageView = findViewById(R.id.status_iv);
        nameTextView = findViewById(R.id.name_tv);
        startTimeTextView = findViewById(R.id.startTime_tv);
        startDateTextView = findViewById(R.id.startDate_tv);
        statusTextView = findViewById(R.id.status_tv);
        durationTextView = findViewById(R.id.time_tv);
        endTimeTextView = findViewById(R.id.endTime_tv);
        endDateTextView = findViewById(R.id.endDate_tv);
        storeNameTextView = findViewById(R.id.storeName_tv);
        storeNameLayout = findViewById(R.id.storeName_ll);
        hostessTextView = findViewById(R.id.hostess_tv);
        hostessLayout = findViewById(R.id.hostess_ll);
        addressTextView = findViewById(R.id.address_tv);
        addressLayout = findViewById(R.id.address_ll);
        groupNameTextView = findViewById(R.id.groupName_tv);
        groupNameLayout = findViewById(R.id.groupName_ll);
        realNameTextView = findViewById(R.id.realName_tv);
        userCountTextView = findViewById(R.id.userCount_tv);
        userCountTextView.setOnClickListener(this);
        realNameLayout = findViewById(R.id.realName_ll);
        introTextView = findViewById(R.id.intro_tv);
        imageListLayout = findViewById(R.id.imageList_ll);

        contentLayout = findViewById(R.id.content_layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        enrollButton = findViewById(R.id.enroll_btn);
        enrollButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_rl);

        // The toolbar title is shown only while the bar is fully collapsed; intermediate states
        // leave its visibility as it was.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState offsetState) {
                if (offsetState == OffsetState.EXPANDED) {
                    titleTextView.setVisibility(View.GONE);

                } else if (offsetState == OffsetState.COLLAPSED) {
                    titleTextView.setVisibility(View.VISIBLE);

                }

            }
        });

        // Starting visibility by user type: type 1 sees the group and participant rows and the
        // more menu but no enroll bar, and type 0 sees the reverse. bindEventDetail may later hide
        // the bar and menu again.
        if (1 == userType) {
            groupNameLayout.setVisibility(View.VISIBLE);
            realNameLayout.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.GONE);

            moreImageView.setVisibility(View.VISIBLE);

        } else {
            groupNameLayout.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

            moreImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills every view from one parsed reply. The first image URL also serves as the header image.
     * The start and end strings are parsed twice, once as Date objects for display and once as
     * millis for the duration and the status.
     */
    private void bindEventDetail(EventDetailBean eventDetail) {
        if (null != eventDetail.getImageList() && eventDetail.getImageList().size() > 0) {
            ImageUtils.loadImage(activity, mainImageView, eventDetail.getImageList().get(0));
        }

        nameTextView.setText(StringUtil.valueOf(eventDetail.getTitle()));

        Date startTime = DateUtils.parseDate(eventDetail.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        startTimeTextView.setText(DateUtils.formatDate(startTime, DateUtils.DateFormatType.DateFormat_HM));
        startDateTextView.setText(DateUtils.formatDate(startTime, DateUtils.DateFormatType.DateFormat_MD2));

        Date endTime = DateUtils.parseDate(eventDetail.getEndTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        endTimeTextView.setText(DateUtils.formatDate(endTime, DateUtils.DateFormatType.DateFormat_HM));
        endDateTextView.setText(DateUtils.formatDate(endTime, DateUtils.DateFormatType.DateFormat_MD2));

        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // 开始时间
        long startTimeMillis = DateUtils.parseMillis(eventDetail.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        // 结束时间
        long endTimeMillis = DateUtils.parseMillis(eventDetail.getEndTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);

        // Whole days are shown above 24 hours, hours and minutes above one hour, and otherwise
        // minutes. For example, 51 hours gives "2天" with the remainder dropped, exactly 24 hours
        // gives "24小时", 90 minutes gives "1小时30分钟", and exactly 60 minutes gives "60分钟".
        long elapsedTimeMillis = endTimeMillis - startTimeMillis;

        if (elapsedTimeMillis > 24 * 60 * 60 * 1000) {
            int elapsedTimeDays = (int) (elapsedTimeMillis / (24 * 60 * 60 * 1000));
            durationTextView.setText(StringUtil.valueOf(elapsedTimeDays) + "天");

        } else if (elapsedTimeMillis > 60 * 60 * 1000) {
            int elapsedTimeHours = (int) (elapsedTimeMillis / (60 * 60 * 1000));
            int elapsedTimeMinutes = (int) ((elapsedTimeMillis % (60 * 60 * 1000)) / (60 * 1000));

            if (0 != elapsedTimeMinutes) {
                durationTextView.setText(StringUtil.valueOf(elapsedTimeHours) + "小时"
                        + StringUtil.valueOf(elapsedTimeMinutes) + "分钟");

            } else {
                durationTextView.setText(StringUtil.valueOf(elapsedTimeHours) + "小时");
            }

        } else {
            int elapsedTimeMinutes = (int) (elapsedTimeMillis / (60 * 1000));

            durationTextView.setText(StringUtil.valueOf(elapsedTimeMinutes) + "分钟");

        }

        // Before start it is pending, strictly between start and end it is in progress, and any
        // other time, including after the end, counts as ended.
        if (currentTimeMillis < startTimeMillis) {
            statusTextView.setText("待开始");

            // Only type 0 users get the enroll bar back; for type 1 it stays hidden from
            // initViews.
            if (0 == userType) {
                bottomLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

        } else if (currentTimeMillis > startTimeMillis && currentTimeMillis < endTimeMillis) {
            statusTextView.setText("进行中");

            if (0 == userType) {
                bottomLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

        } else {
            statusTextView.setText("已结束");

            // An ended event hides the enroll bar and the more menu for both user types.
            bottomLayout.setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.GONE);

            moreImageView.setVisibility(View.GONE);
        }

        storeNameTextView.setText(StringUtil.valueOf(eventDetail.getStoreName()));
        hostessTextView.setText(StringUtil.valueOf(eventDetail.getHostess()));
        addressTextView.setText(StringUtil.valueOf(eventDetail.getAddress()));

        // Group names are joined with "、" and the trailing separator is then deleted. For example,
        // groups A and B give "A、B". An empty or null list leaves the row's existing text.
        if (null != eventDetail.getUserGroupList() && eventDetail.getUserGroupList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            for (UserGroupListBean userGroupListBean: eventDetail.getUserGroupList()) {
                stringBuilder.append(userGroupListBean.getGroupName()).append("、");
            }

            groupNameTextView.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1));
        }

        if (null != eventDetail.getUserList() && eventDetail.getUserList().size() > 0) {
            // The participant count is the list size, so three users show "3人参与".
            realNameTextView.setText(StringUtil.valueOf(eventDetail.getUserList().size()) + "人参与");

        }

        introTextView.setText(StringUtil.valueOf(eventDetail.getIntro()));

        // One view is appended per image URL, the header image included. Because this only
        // appends, a reload must clear imageListLayout first.
        if (null != eventDetail.getImageList()) {
            for (String imageUrl: eventDetail.getImageList()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageUtils.loadImage(activity, imageView, imageUrl);
                imageListLayout.addView(imageView);
            }
        }

        // The status icon is hidden by default and is shown again only by the branches below.
        statusImageView.setVisibility(View.GONE);

        int activityStatus = eventDetail.getStatus();

        // Status 1 keeps the event open. For type 1 users, isCheck -1 shows the refuse icon, 0
        // shows the wait icon and any other value hides it. Type 0 users see no icon. Any other
        // status shows the cancelled icon and hides the enroll bar and more menu, overriding the
        // time-based choice above.
        if (1 == activityStatus) {
            if (1 == userType) {
                int isCheck = eventDetail.getIsCheck();
                if (-1 == isCheck) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_refuse));
                } else if (0 == isCheck) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_wait));
                } else {
                    statusImageView.setVisibility(View.GONE);
                }

            }

        } else {
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_cancel));

            bottomLayout.setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            moreImageView.setVisibility(View.GONE);
        }

        int isJoin = eventDetail.getIsJoin(); // 0: 未报名
        // 1: 已报名

        if (0 == isJoin) {
            // Any non-zero isJoin shows the cancel label; the click handler reads isJoin again
            // rather than this text.
            enrollButton.setText("立即报名");

        } else {
            enrollButton.setText("取消报名");
        }

    }

    /**
     * Substitutes the id into the endpoint for the user type and stores the path in detailUrl
     * before sending, so the reply can be matched. Type 1 uses the store endpoint.
     */
    private void loadEventDetail() {
        if (1 == userType) {
            detailUrl = "/api/store/activity/detail/{id}".replace("{id}",
                    StringUtil.valueOf(activityId));

        } else {
            detailUrl = "/api/activity/detail/{id}".replace("{id}",
                    StringUtil.valueOf(activityId));

        }

        RemoteCallUtil.requestWithParamsNoView(activity, detailUrl, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reacts only to a successful return from the edit screen started with
        // editRequestCode. It reloads the detail and sends an ActivityEvent with
        // ActivityListReflush 1 through EventBus.getDefault().
        if (editRequestCode == requestCode && resultCode == RESULT_OK) {
            // bindEventDetail appends image views, so without clearing them the reload would show
            // every image twice.
            imageListLayout.removeAllViews();

            loadEventDetail();

            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);
        }
    }

    /**
     * Routes each reply by comparing its URL with the stored paths, checking the detail first.
     * Cancel, join and cancel-join all post a refresh event, show a toast and close the screen. A
     * URL matching none of them is ignored.
     */
    @Override
    public void onTaskComplete(String url, String response) {
        if (detailUrl.equals(url)) {
            // Each detail reply replaces the previous eventDetail, which later clicks rely on.
            eventDetail = JsonUtil.fromJson(response, EventDetailBean.class);

            bindEventDetail(eventDetail);

        } else if (cancelUrl.equals(url)) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);

            ToastUtil.show(activity, "活动取消成功");

            finish();

        } else if (joinUrl.equals(url)) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);

            ToastUtil.show(activity, "报名成功");

            finish();

        } else if (cancelJoinUrl.equals(url)) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);

            ToastUtil.show(activity, "取消报名成功");

            finish();
        }

    }

    /**
     * Failed requests change nothing: no field is reset and no view is updated.
     */
    @Override
    public void onTaskError(String url, int errcode, String errdesc) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.more_iv:
                // The ids "1" and "2" set here are what the selection callback below compares
                // against.
                if (bottomDialogItems.size() == 0) {
                    BottomDialogItemBean editItem = new BottomDialogItemBean();
                    editItem.setId("1");
                    editItem.setName("修改活动信息");
                    bottomDialogItems.add(editItem);

                    BottomDialogItemBean cancelItem = new BottomDialogItemBean();
                    cancelItem.setId("2");
                    cancelItem.setName("取消活动");
                    bottomDialogItems.add(cancelItem);
                }

                DialogUtil.showBottomDialog(activity, bottomDialogItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean bottomDialogItemBean) {
                        if ("1".equals(bottomDialogItemBean.getId())) {
                            // The loaded detail is passed as the "EventDetail" extra, and the
                            // result returns to onActivityResult under editRequestCode.
                            if (null != eventDetail) {
                                // 修改
                                Intent intent = new Intent(activity, EventEditActivity.class);
                                intent.putExtra("EventDetail", eventDetail);
                                startActivityForResult(intent, editRequestCode);
                            }

                        } else if ("2".equals(bottomDialogItemBean.getId())) {
                            // 取消
                            DialogUtil.showConfirmDialog(activity, "温馨提示",
                                    "确定取消活动吗?", new DialogUtil.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The cancel path is stored only after confirmation
                                            // and just before the post, so onTaskComplete can
                                            // recognise the reply. It uses the store endpoint with
                                            // the intent's activityId.
                                            cancelUrl = "/api/store/activity/cancel/{id}".replace("{id}", StringUtil.valueOf(activityId));

                                            RemoteCallUtil.postWithoutView(activity, cancelUrl, null, EventDetailActivity.this);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }

                    }
                });

                break;

            case R.id.userCount_tv:
                // Opens only once the detail has loaded, as its id is the one passed on.
                if (null == eventDetail) {
                    return;
                }
                // 跳转成员列表
                Intent eventMemberListIntent = new Intent(activity, EventMemberListActivity.class);
                eventMemberListIntent.putExtra("activityId", eventDetail.getId());
                startActivity(eventMemberListIntent);
                break;

            case R.id.enroll_btn: // 报名
                // The checks run in order: login and profile completeness, then verification with
                // a toast on failure, then the loaded detail.
                if (!MyApplication.getInstance().isLoggedInAndComplete(activity)) {
                    return;
                }

                if (!MyApplication.getInstance().isUserVerified(activity)) {
                    ToastUtil.show(activity, getResources().getString(R.string.not_check));
                    return;
                }

                // Enroll or cancel is chosen from the isJoin value last loaded, not from the
                // button text, so nothing is sent before the detail has loaded.
                if (null == eventDetail) {
                    return;
                }
                int isJoin = eventDetail.getIsJoin(); // 0: 未报名
                // 1: 已报名

                if (0 == isJoin) {
                    // 报名
                    joinUrl = "/api/activity/join/{id}".replace("{id}",
                            StringUtil.valueOf(eventDetail.getId()));

                    // A successful reply reaches onTaskComplete, which posts the refresh event and
                    // closes this screen.
                    RemoteCallUtil.postWithoutView(activity, joinUrl, null, this);
                } else {
                    // 取消
                    cancelJoinUrl = "/api/activity/cancel-join/{id}".replace("{id}",
                            StringUtil.valueOf(eventDetail.getId()));

                    RemoteCallUtil.postWithoutView(activity, cancelJoinUrl, null, this);
                }

                break;

            default:
                break;

        }
    }

}
