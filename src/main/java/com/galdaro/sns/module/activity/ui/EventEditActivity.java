/*
 * Edits an existing activity event: the EventDetailBean passed in the "EventDetail" intent extra
 * fills the form, the user changes fields, times, target groups and images, and submitEvent posts
 * an EventEditBean to /api/store/activity/update. onCreate must build the views, imageItems, date
 * formats and picker range before it calls fillEventData, because fillEventData writes into all of
 * them. imagePaths holds the URLs sent as images. It starts from the event's image list, grows as
 * onTaskComplete receives upload results, and shrinks by position when the image layout reports a
 * removal. userGroupIds holds the comma-joined group ids sent to the server and is rebuilt from
 * the group picker's result.
 */
package com.galdaro.sns.module.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.UploadFileBean;
import com.galdaro.sns.common.view.imagelayout.ImageLayout;
import com.galdaro.sns.module.activity.bean.ActivityEvent;
import com.galdaro.sns.module.activity.bean.EventDetailBean;
import com.galdaro.sns.module.activity.bean.EventEditBean;
import com.galdaro.sns.module.activity.bean.UserGroupListBean;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.galdaro.sns.module.cust.ui.MemberGroupListSelectActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DateUtils;
import unnamed.ImageItem;
import unnamed.ImageType;
import unnamed.ImageUtils;
import unnamed.DialogUtils;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.KeyboardUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class EventEditActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    /**
     * 保存选中的图片路径
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for the group picker; onActivityResult matches
     * on it before it reads the "GroupListJSON" extra.
     */
    public int selectGroupRequestCode = 1401;
    /**
     * Groups from the last picker result. They are replaced only when the returned JSON is
     * non-empty and not "ALL", and they are then re-joined into userGroupIds.
     */
    public List<UserGroupBean> selectedGroups = new ArrayList<>();
    /**
     * Comma-joined group ids sent as userGroupIds. The picker's "ALL" result clears this to an
     * empty string and shows 全部用户.
     */
    public String userGroupIds = "";
    /**
     * Backing list handed to imageListLayout. fillEventData appends network images to it, so
     * initImageList must create it first.
     */
    public List<ImageItem> imageItems;
    /**
     * Storage and camera permissions requested once in onCreate before any image is picked.
     */
    public String[] requiredPermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public EditText titleEt, startTimeEt, endTimeEt, hostessEt, addressEt, userGroupIdsEt, introEt;
    public TextView textSizeTv;
    public ImageLayout imageListLayout;
    public Button submitBtn;
    /**
     * startTime and endTime hold the full year-to-second strings that submitEvent sends. The edit
     * texts only show the minute-precision form, so both must be updated together.
     */
    public String startTime;
    public String endTime;
    /**
     * Bounds for both time pickers, set in onCreate: from January 2021, keeping the current day
     * and time of day, to two years from now.
     */
    public Calendar startCalendar, endCalendar;
    /**
     * dateFormat uses the year-to-minute pattern for display; dateTimeFormat uses the
     * year-to-second pattern for the stored strings.
     */
    public SimpleDateFormat dateFormat, dateTimeFormat;
    // 编辑活动
    public EventDetailBean eventDetail;

    public final void initImageList() {
        imageItems = new ArrayList<>();

        // The removed position indexes imagePaths directly. A position at or past its size is
        // ignored instead of throwing.
        imageListLayout.setImageData(imageItems,true,new ImageLayout.OnImageRemoveListener() {
            @Override
            public void onItemRemoved(int position, ImageItem removedItem) {
                if( imagePaths.size() <= position) return;
                DialogUtils.showMessage(activity, "图片删除:" + imagePaths.get(position));
                imagePaths.remove(position);
                for(String url : imagePaths) {
                    DialogUtils.showMessage(activity, "url=" + url);
                }
            }
        });
        // Caps the layout at 6 images.
        imageListLayout.setMaxSize(6);
    }

    public final void initViews() {
        titleTextView.setText("修改活动");
        titleEt = findViewById(R.id.title_et);
        startTimeEt = findViewById(R.id.startTime_et);
        startTimeEt.setOnClickListener(this);
        endTimeEt = findViewById(R.id.endTime_et);
        endTimeEt.setOnClickListener(this);
        hostessEt = findViewById(R.id.hostess_et);
        addressEt = findViewById(R.id.address_et);
        userGroupIdsEt = findViewById(R.id.userGroupIds_et);
        userGroupIdsEt.setOnClickListener(this);
        introEt = findViewById(R.id.intro_et);
        textSizeTv = findViewById(R.id.textSize_tv);
        imageListLayout = findViewById(R.id.imageList_il);

        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        // Shows the trimmed intro length over 256 after each edit; for example, "  hi " shows
        // 2/256.
        introEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                int len = value.length();
                textSizeTv.setText(len + "/256");
            }
        });
    }

    /**
     * Needs eventDetail to be non-null and dateFormat to be built. Each time is parsed with the
     * year-to-second pattern and shown at minute precision, while the raw string is kept for
     * submission.
     */
    public final void fillEventData() {
        // 填写内容
        titleEt.setText(StringUtil.nullToEmpty(eventDetail.getTitle()));
        Date date = DateUtils.parseDate(eventDetail.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        startTimeEt.setText(dateFormat.format(date));
        startTime = eventDetail.getStartTime();
        date = DateUtils.parseDate(eventDetail.getEndTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        endTimeEt.setText(dateFormat.format(date));
        endTime = eventDetail.getEndTime();
        hostessEt.setText(StringUtil.nullToEmpty(eventDetail.getHostess()));
        addressEt.setText(StringUtil.nullToEmpty(eventDetail.getAddress()));
        // Ids and names are joined with commas and the trailing comma is dropped, so groups 3 and
        // 7 give userGroupIds "3,7". The size check keeps deleteCharAt from running on an empty
        // builder.
        if( eventDetail.getUserGroupList() != null && eventDetail.getUserGroupList().size() > 0 ) {
            StringBuilder builder = new StringBuilder();
            StringBuilder groupNames = new StringBuilder();
            for(UserGroupListBean group : eventDetail.getUserGroupList()) {
                builder.append(group.getId()).append(",");
                groupNames.append(group.getGroupName()).append(",");
            }
            userGroupIds = builder.deleteCharAt(builder.length() - 1).toString();
            userGroupIdsEt.setText(groupNames.deleteCharAt(groupNames.length() - 1).toString());
        }
        introEt.setText(StringUtil.nullToEmpty(eventDetail.getIntro()));
        // Each existing URL goes into both imagePaths, which is submitted, and imageItems, which
        // is shown as a NetImage, so the two lists start in the same order.
        if( eventDetail.getImageList() != null && eventDetail.getImageList().size() > 0 ) {
            for(String url : eventDetail.getImageList()) {
                imagePaths.add(url);
                ImageItem item = new ImageItem();
                item.setUrl(url);
                item.setType(ImageType.NetImage);
                imageItems.add(item);
            }
            imageListLayout.refreshAdapter();
        }
    }

    /**
     * Checks the required fields in order and stops at the first missing one with a toast; intro
     * and groups may be empty. For each time, both the shown text and the stored string must be
     * non-empty.
     */
    public final void submitEvent() {
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, "请输入活动名称");
            return;
        }
        if (TextUtils.isEmpty(startTimeEt.getText().toString().trim()) || TextUtils.isEmpty(startTime)) {
            ToastUtil.show(activity, "请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTimeEt.getText().toString().trim()) || TextUtils.isEmpty(endTime)) {
            ToastUtil.show(activity, "请选择结束时间");
            return;
        }
        String hostess = hostessEt.getText().toString().trim();
        if (TextUtils.isEmpty(hostess)) {
            ToastUtil.show(activity, "请输入主讲老师");
            return;
        }
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(activity, "请输入活动地址");
            return;
        }
        String intro = introEt.getText().toString().trim();
        // 提交修改后的活动数据
        EventEditBean event = new EventEditBean();
        event.setId(eventDetail.getId());
        event.setTitle(title);
        event.setHostess(hostess);
        event.setAddress(address);
        event.setUserGroupIds(userGroupIds);
        event.setStartTime(startTime);
        event.setEndTime(endTime);
        event.setIntro(intro);
        // The first image becomes the logo and all images are joined by commas, so [a, b] gives
        // logo a and images "a,b". With no images, neither field is set.
        if( imagePaths != null && imagePaths.size() > 0 ) {
            event.setLogo(imagePaths.get(0));
            StringBuilder builder = new StringBuilder();
            for( String url : imagePaths ) {
                builder.append(url).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            event.setImages(builder.toString());
        }
        // The reply comes back through onTaskComplete, keyed by this same path.
        RemoteCallUtil.postWithoutView(activity, "/api/store/activity/update", JsonParser.toJson(event), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 图片选择后得到的后续处理
        if (10234 == requestCode) {
            // Picks for request code 10234 are handled by the layout itself, with this activity
            // passed along for the follow-up calls.
            imageListLayout.handleImageResult(requestCode, resultCode, intent, this);
        } else if(10238 == requestCode && resultCode == Activity.RESULT_OK) {
            if( intent == null ) return;
            // Collects each EasyPhotos result's file path into a local list that shadows the
            // field. imagePaths itself only gains entries through upload results in
            // onTaskComplete.
            ArrayList<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<String> imagePaths = new ArrayList<>();
            for(Photo photo : resultPhotos) {
                imagePaths.add(photo.path);
            }
            if( imagePaths.size() == 0 ) return;
            imageListLayout.addImages(imagePaths, this);
        } else if( selectGroupRequestCode == requestCode && resultCode == Activity.RESULT_OK ) {
            // The picker returns either "ALL" or a JSON list of groups.
            String json = intent.getStringExtra("GroupListJSON");
            if("ALL".equals(json)) {
                userGroupIds = "";
                userGroupIdsEt.setText("全部用户");
            } else {
                if(!TextUtils.isEmpty(json)) {
                    selectedGroups.clear();
                    // Non-empty JSON replaces selectedGroups. An empty or missing string keeps the
                    // previous selection, which is re-joined below all the same.
                    List<UserGroupBean> groupList = JsonParser.parseList(json, UserGroupBean.class);
                    selectedGroups.addAll(groupList);
                }
                StringBuilder builder = new StringBuilder();
                StringBuilder groupNames = new StringBuilder();
                for(UserGroupBean group : selectedGroups) {
                    builder.append(group.getId()).append(",");
                    groupNames.append(group.getGroupName()).append(",");
                }
                // An empty list (e.g. "[]") leaves both builders empty: no groups, i.e. all users.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                    groupNames.deleteCharAt(groupNames.length() - 1);
                }
                userGroupIds = builder.toString();
                userGroupIdsEt.setText(groupNames.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.submit_btn:
                submitEvent();
                break;
            case R.id.startTime_et:
                KeyboardUtil.hideKeyboard(activity);
                // The picker shows year through minute without seconds. The choice is displayed
                // with dateFormat and stored with dateTimeFormat.
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTimeEt.setText(dateFormat.format(date));
                        startTime = dateTimeFormat.format(date);
                    }
                }).setType(new boolean[]{ true, true, true, true, true, false }).setRangDate(startCalendar, endCalendar).build().show();
                break;
            case R.id.endTime_et:
                KeyboardUtil.hideKeyboard(activity);
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTimeEt.setText(dateFormat.format(date));
                        endTime = dateTimeFormat.format(date);
                    }
                }).setType(new boolean[]{ true, true, true, true, true, false }).setRangDate(startCalendar, endCalendar).build().show();
                break;
            case R.id.userGroupIds_et:
                // 选择客户群组
                Intent intent = new Intent(activity, MemberGroupListSelectActivity.class);
                // Pre-selects the current groups by splitting userGroupIds back into integers, so
                // "3,7" is sent as [3,7] in "IdListJSON". With no ids, no extra is added.
                if( !TextUtils.isEmpty(userGroupIds) ) {
                    List<Integer> groupIds = new ArrayList<>();
                    String[] groups = userGroupIds.split(",");
                    for (String groupId : groups) {
                        groupIds.add(StringUtil.parseInt(groupId));
                    }
                    intent.putExtra("IdListJSON", JsonParser.toJson(groupIds));
                }
                startActivityForResult(intent, selectGroupRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_add_activity);

        ImageUtils.requestPermissionsWithRationale(activity, requiredPermissions, "请允许App获取摄像头和读写相册的权限以上传活动资料", null);

        // fillEventData dereferences this value, so the launching screen has to supply the
        // "EventDetail" extra.
        eventDetail = (EventDetailBean) getIntent().getSerializableExtra("EventDetail");

        initTitleBar();
        initViews();
        initImageList();

        startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, 2021);
        startCalendar.set(Calendar.MONTH, 0);
        endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 2);

        dateFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD_HM.getPattern());
        dateTimeFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD_HMS.getPattern());

        // Runs last because it needs the views, imageItems and dateFormat created above.
        fillEventData();
    }

    @Override
    public void onTaskComplete(String url, String result) {
        // Each upload result appends its server URL to imagePaths, in the order the callbacks
        // arrive.
        if ("/api/public/image-upload".equals(url)) {
            UploadFileBean fileBean = JsonUtil.parseObject(result, UploadFileBean.class);
            DialogUtils.showMessage(activity, "图片上传成功:" + fileBean.getUrl());
            imagePaths.add(fileBean.getUrl());
        } else if( "/api/store/activity/update".equals(url)) {
            // After a successful update, this posts an ActivityEvent with the list-refresh flag
            // set to 1 on the default EventBus, then sets RESULT_OK and closes.
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);

            ToastUtil.show(activity, "修改活动成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int errcode, String errmsg) {

    }
}
