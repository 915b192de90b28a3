/*
 * Collects the details of a new activity event, plus uploaded image URLs and a target user-group
 * selection, and posts them as JSON to the activity-add endpoint. onCreate builds the views, the
 * image layout, the picker date range and two date formats. Tapping a time field opens a picker
 * that fills both a shown text and a separate value string. Tapping the group field launches a
 * selector whose result returns through onActivityResult. Upload results and the add result both
 * arrive in onTaskComplete, keyed by API path; a successful add broadcasts a refresh event and
 * closes the screen.
 */
package com.galdaro.sns.module.activity.ui;

import android.Manifest;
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
import com.galdaro.sns.module.activity.bean.EventAddBean;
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
import unnamed.DialogUtils;
import unnamed.ImageUtils;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.KeyboardUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.ImageItem;

public class EventAddActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public EditText titleEdit;
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public EditText hostessEdit;
    public EditText addressEdit;

    public EditText userGroupEdit;
    public EditText introEdit;

    public TextView textSizeView;
    public ImageLayout imageLayout;
    public Button submitButton;

    /**
     * Server-format time strings set only by the pickers; submit requires both these and the
     * visible text to be non-empty.
     */
    public String startTimeValue;
    public String endTimeValue;

    /**
     * Uploaded image URLs in the order their uploads complete. Removal by layout position indexes
     * into this list, so position i is taken to mean URL i. The first entry becomes the logo.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Handed to the image layout as its backing data list in initImageLayout.
     */
    public List<ImageItem> selectedImages;
    /**
     * Bounds for both time pickers: from the moment onCreate runs to two years later.
     */
    public Calendar minCalendar;
    public Calendar maxCalendar;
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat valueDateFormat;

    /**
     * Passed to startActivityForResult for the group selector and matched again in
     * onActivityResult.
     */
    public int groupRequestCode = 1401;
    public List<UserGroupBean> selectedGroups = new ArrayList<>();
    /**
     * Comma-joined group ids sent as userGroupIds; an empty string means no specific group and is
     * shown as all users.
     */
    public String selectedGroupIds = "";

    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,};

    public final void initImageLayout() {
        selectedImages = new ArrayList<>();
        imageLayout.setImageData(selectedImages, true, new ImageLayout.OnImageRemoveListener() {
            @Override
            public void onItemRemoved(int position, ImageItem removedItem) {
                // A position with no matching URL is ignored rather than throwing
                // IndexOutOfBoundsException. For example, removing position 2 when only two URLs
                // have arrived does nothing.
                if (imagePaths.size() <= position) return;
                DialogUtils.log(activity, "图片删除:" + imagePaths.get(position));
                imagePaths.remove(position);
                for (String url : imagePaths) {
                    DialogUtils.log(activity, "url=" + url);
                }
            }
        });
        // Caps the layout at six images.
        imageLayout.setMaxSize(6);
    }

    public final void initViews() {
        titleTextView.setText("创建活动");

        titleEdit = findViewById(R.id.title_et);
        startTimeEdit = findViewById(R.id.startTime_et);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit = findViewById(R.id.endTime_et);
        endTimeEdit.setOnClickListener(this);
        hostessEdit = findViewById(R.id.hostess_et);
        addressEdit = findViewById(R.id.address_et);
        userGroupEdit = findViewById(R.id.userGroupIds_et);
        userGroupEdit.setOnClickListener(this);
        introEdit = findViewById(R.id.intro_et);
        textSizeView = findViewById(R.id.textSize_tv);
        imageLayout = findViewById(R.id.imageList_il);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // Shows the trimmed length against 256, e.g. "  hi " displays "2/256". This only
                // updates the counter and does not block longer input.
                textSizeView.setText(input.length() + "/256");
            }
        });
    }

    public final void submit() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(activity, "请输入活动名称");
            return;
        }
        // Both the visible text and the value string from the picker must be present.
        if (TextUtils.isEmpty(startTimeEdit.getText().toString().trim()) || TextUtils.isEmpty(startTimeValue)) {
            ToastUtil.show(activity, "请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTimeEdit.getText().toString().trim()) || TextUtils.isEmpty(endTimeValue)) {
            ToastUtil.show(activity, "请选择结束时间");
            return;
        }
        String hostess = hostessEdit.getText().toString().trim();
        if (TextUtils.isEmpty(hostess)) {
            ToastUtil.show(activity, "请输入主讲老师");
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(activity, "请输入活动地址");
            return;
        }
        String intro = introEdit.getText().toString().trim();
        EventAddBean bean = new EventAddBean();
        bean.setTitle(title);
        bean.setHostess(hostess);
        bean.setAddress(address);
        bean.setUserGroupIds(selectedGroupIds);
        bean.setStartTime(startTimeValue);
        bean.setEndTime(endTimeValue);
        bean.setIntro(intro);
        // Joins every URL with commas and drops the trailing one, e.g. ["a","b"] gives "a,b," and
        // then "a,b". The size check guarantees there is a comma to remove.
        if (imagePaths != null && imagePaths.size() > 0) {
            bean.setLogo(imagePaths.get(0));
            StringBuilder sb = new StringBuilder();
            for (String url : imagePaths) {
                sb.append(url);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            bean.setImages(sb.toString());
        }
        // The response comes back to onTaskComplete under this same path; no view is passed, so
        // the screen stays interactive while the request runs.
        RemoteCallUtil.postWithoutView(activity, "/api/store/activity/add", JsonParser.toJson(bean), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result is handed to the image layout, with this activity as the callback.
        if (10234 == requestCode) {
            imageLayout.handleImageResult(requestCode, resultCode, data, this);
        } else if (requestCode == 10238 && resultCode == RESULT_OK && data != null) {//处理相册组件返回结果
            // Collects the file paths from the EasyPhotos result; if there are none, nothing is
            // added.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<String> result = new ArrayList<>();
            for (Photo photo : resultPhotos) {
                result.add(photo.path);
            }
            if (result.size() == 0) return;
            imageLayout.addImages(result, this);
        } else if (groupRequestCode == requestCode && resultCode == RESULT_OK) {
            String groupListJson = data.getStringExtra("GroupListJSON");
            // The "ALL" marker clears the id string and shows the all-users label. selectedGroups
            // itself is left unchanged.
            if ("ALL".equals(groupListJson)) {
                selectedGroupIds = "";
                userGroupEdit.setText("全部用户");
            } else {
                // An empty JSON string keeps the previous selectedGroups, so the strings below are
                // rebuilt from the earlier choice.
                if (!TextUtils.isEmpty(groupListJson)) {
                    selectedGroups.clear();
                    List<UserGroupBean> selectList = JsonParser.parseList(groupListJson, UserGroupBean.class);
                    selectedGroups.addAll(selectList);
                }
                //组织数据
                StringBuilder valueSb = new StringBuilder();
                // Builds parallel id and name strings, e.g. groups (3,"A") and (7,"B") give "3,7"
                // and "A,B".
                StringBuilder displaySb = new StringBuilder();
                for (UserGroupBean group : selectedGroups) {
                    valueSb.append(group.getId());
                    valueSb.append(",");
                    displaySb.append(group.getGroupName());
                    displaySb.append(",");
                }
                // An empty list (e.g. "[]") leaves both builders empty: no groups, i.e. all users.
                if (valueSb.length() > 0) {
                    valueSb.deleteCharAt(valueSb.length() - 1);
                    displaySb.deleteCharAt(displaySb.length() - 1);
                }
                selectedGroupIds = valueSb.toString();
                userGroupEdit.setText(displaySb.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
            // The picker shows year through minute with seconds hidden, limited to
            // minCalendar..maxCalendar. A selection writes the display text and the value string
            // together.
            case R.id.startTime_et:
                KeyboardUtil.hideKeyboard(activity);
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        startTimeEdit.setText(displayDateFormat.format(date));
                        startTimeValue = valueDateFormat.format(date);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .setRangDate(minCalendar, maxCalendar)
                        .build()
                        .show();
                break;
            // Same picker setup as the start time, writing the end fields.
            case R.id.endTime_et:
                KeyboardUtil.hideKeyboard(activity);
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        endTimeEdit.setText(displayDateFormat.format(date));
                        endTimeValue = valueDateFormat.format(date);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .setRangDate(minCalendar, maxCalendar)
                        .build()
                        .show();
                break;
            case R.id.userGroupIds_et:
                Intent intent = new Intent(activity, MemberGroupListSelectActivity.class);
                // Passes the current choice so the selector can pre-check it, e.g. "3,7" becomes
                // [3,7] and is sent as IdListJSON. StringUtil.parseInt converts each piece.
                if (!TextUtils.isEmpty(selectedGroupIds)) {
                    List<Integer> selectedIdList = new ArrayList<>();
                    String[] ids = selectedGroupIds.split(",");
                    for (String id : ids) {
                        selectedIdList.add(StringUtil.parseInt(id));
                    }
                    intent.putExtra("IdListJSON", JsonParser.toJson(selectedIdList));
                }
                // The chosen groups come back to onActivityResult under groupRequestCode.
                startActivityForResult(intent, groupRequestCode);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_add_activity);

        // Camera and storage permissions are requested with a rationale message as soon as the
        // screen is created.
        ImageUtils.requestPermissionsWithRationale(activity, permissions
                , "请允许App获取摄像头和读写相册的权限以上传活动资料", null);

        // 初始化界面
        initTitleBar();
        initViews();
        // Runs after initViews because it uses the imageLayout that initViews finds.
        initImageLayout();

        // Click handlers use these calendars and formats, so they must be set up here before any
        // picker can open.
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 2);
        displayDateFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD_HM.getValue());
        // Shown text uses a year-to-minute format, while the stored value uses a year-to-second
        // format; the seconds come from the picked Date.
        valueDateFormat = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD_HMS.getValue());
    }

    @Override
    public void onTaskComplete(String apiPath, String jsonString) {
        if ("/api/public/image-upload".equals(apiPath)) {
            // Each upload response is parsed into an UploadFileBean, and its URL is appended to
            // imagePaths.
            UploadFileBean fileBean = JsonUtil.fromJson(jsonString, UploadFileBean.class);
            DialogUtils.log(activity, "图片上传成功:" + fileBean.getUrl());
            imagePaths.add(fileBean.getUrl());
        } else if ("/api/store/activity/add".equals(apiPath)) {

            // 通知活动列表刷新
            ActivityEvent activityEvent = new ActivityEvent();
            // Posts a refresh flag on the default EventBus so activity-list subscribers can
            // reload, then confirms and closes the screen.
            activityEvent.setActivityListReflush(1);
            EventBus.getDefault().post(activityEvent);
            ToastUtil.show(activity, "创建活动成功");
            finish();
        }
    }

    @Override
    public void onTaskError(String apiPath, int code, String errorMsg) {

    }
}
