/*
 * Shows and edits the signed-in user's profile, plus a read-only block of store details. onCreate
 * takes the cached UserBean from MyApplication and binds the views. It then fills the store block,
 * either from the cached store or by requesting it by the user's store id, and fills the profile
 * fields last. Tapping the avatar opens an image picker whose result comes back through
 * onActivityResult and is compressed with this activity as the callback. onTaskComplete handles
 * every response by its URL. Saving posts the edited profile; on success it reloads the user info
 * into MyApplication and closes the screen.
 */
package com.galdaro.sns.module.my.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.data.SexData;
import com.galdaro.sns.common.data.UploadFileBean;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.main.bean.StoreBean;
import com.galdaro.sns.module.main.bean.UserBean;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BottomDialogCallbacks;
import unnamed.ToastUtil;
import unnamed.JsonParser;
import unnamed.DialogUtil;
import unnamed.ImagePickDialog;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ImageUtils;
import unnamed.KeyboardUtil;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivity implements
        TaskCallback, View.OnClickListener {

    /**
     * Cached user set in onCreate; fillUserInfo reads it, and the store-detail branch of
     * onTaskComplete rebuilds its URL from this user's store id.
     */
    private UserBean user;

    private CircleImageView avatarImage;
    private ImageView rightIcon;
    private EditText usernameEdit;
    private EditText sexEdit;
    private EditText birthdayEdit;
    private EditText areasEdit;
    private EditText addressEdit;
    private Button updateButton;

    /**
     * Avatar address sent on save; it starts as the user's avatar and is replaced by the URL from
     * an image-upload response.
     */
    private String avatarUrl;
    /**
     * Sex id sent on save; it is first taken from the user, then from any bottom-dialog choice.
     */
    private int sexId;
    /**
     * Filled from SexData on the first sex tap only, so repeated taps reuse it and add no
     * duplicate items.
     */
    private List<BottomDialogItemBean> sexItems = new ArrayList<>();

    /**
     * Store fields are only displayed by fillStoreInfo; submitUpdate reads none of them.
     */
    private EditText storeNameEdit;
    private EditText storeContactEdit;
    private EditText storePhoneEdit;
    private EditText storeAreasEdit;
    private EditText storeAddressEdit;

    //定义权限
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 初始化相关View
     */
    private void initViews() {
        titleTextView.setText(getString(R.string.personal_info));
        rightTextView.setText("保存");
        rightTextView.setVisibility(View.VISIBLE);

        // initViews must run before fillUserInfo and fillStoreInfo, which write into these view
        // fields and would throw a NullPointerException on unbound views. Both the avatar and the
        // arrow beside it open the picker.
        avatarImage = findViewById(R.id.userIcon_iv);
        //头像部分
        avatarImage.setOnClickListener(this);
        findViewById(R.id.icon_right_iv).setOnClickListener(this);
        rightIcon = findViewById(R.id.icon_right_iv);
        usernameEdit = findViewById(R.id.username_et);
        sexEdit = findViewById(R.id.sex_et);
        sexEdit.setOnClickListener(this);
        birthdayEdit = findViewById(R.id.birthday_et);
        birthdayEdit.setOnClickListener(this);
        areasEdit = findViewById(R.id.areas_et);
        addressEdit = findViewById(R.id.address_et);
        updateButton = findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);

        //店铺资料部分
        storeNameEdit = findViewById(R.id.storeName_et);
        storeContactEdit = findViewById(R.id.storeContact_et);
        storePhoneEdit = findViewById(R.id.storePhone_et);
        storeAreasEdit = findViewById(R.id.storeAreas_et);
        storeAddressEdit = findViewById(R.id.storeAddress_et);

    }

    /**
     * 将用户资料填充至相关控件
     */
    private void fillUserInfo() {
        // Seeds the on-screen avatar and sex from the cached user, so a save with no changes
        // resends the same values.
        avatarUrl = user.getAvatar();
        sexId = user.getSex();

        ImageUtils.loadImage(activity, avatarImage, avatarUrl);
        usernameEdit.setText(StringUtil.nullToEmpty(user.getRealName()));
        // The field shows the name looked up from the id, while sexId keeps the number that is
        // submitted.
        sexEdit.setText(StringUtil.nullToEmpty(SexData.getSexName(sexId)));
        birthdayEdit.setText(StringUtil.nullToEmpty(user.getBirthday()));
        areasEdit.setText(StringUtil.nullToEmpty(user.getAreas()));
        addressEdit.setText(StringUtil.nullToEmpty(user.getAddress()));

    }

    /**
     * 提交修改用户资料
     */
    private void submitUpdate() {
        // Only the name is required; it is trimmed for this check, but the value sent below is
        // re-read from the field untrimmed.
        String userName = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(activity, "姓名不能为空");
            return;
        }
        // This local shadows the user field. Avatar, sex, name, birthday, areas and address are
        // set on it.
        UserBean user = new UserBean();
        // Avatar and sex come from fields rather than edit texts, since neither is typed by the
        // user.
        user.setAvatar(avatarUrl); //提交头像地址
        user.setSex(sexId);  //提交性别id
        user.setRealName(StringUtil.nullToEmpty(usernameEdit.getText().toString()));
        user.setBirthday(StringUtil.nullToEmpty(birthdayEdit.getText().toString()));
        user.setAreas(StringUtil.nullToEmpty(areasEdit.getText().toString()));
        user.setAddress(StringUtil.nullToEmpty(addressEdit.getText().toString()));
        // The response returns to onTaskComplete under this same URL, where it chains the
        // user-info reload.
        RemoteCallUtil.postWithoutView(activity, "/api/appuser/update", JsonParser.toJson(user), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored.
        if (resultCode != RESULT_CANCELED && data != null) {
            switch (requestCode) {
                case Constants.CAMERA_REQUEST_CODE:
                    // Camera results need mounted external storage; otherwise a toast is shown and
                    // the photo is dropped.
                    if (ImageUtils.isExternalStorageMounted()) {
                        // Only the first chosen photo is used; an absent or empty list does
                        // nothing.
                        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        if (resultPhotos != null) {
                            if (resultPhotos.size() > 0) {
                                // Camera results are read by file path and turned into a file URI,
                                // whereas album results below already carry a URI.
                                File file = new File(resultPhotos.get(0).path);
                                //参数1：上下文，参数2：文件uri，参数3：回调
                                ImageUtils.compressAndSaveImage(activity, Uri.fromFile(file), this);
                            }
                        }
                    } else {
                        ToastUtil.show(activity, getString(R.string.no_sdcard));
                    }
                    break;
                // Album results skip the storage check.
                case Constants.IMAGE_REQUEST_CODE:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos != null) {
                        if (resultPhotos.size() > 0) {
                            ImageUtils.compressAndSaveImage(activity, resultPhotos.get(0).uri, this);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            // Both ids lead to the same save.
            case R.id.title_right_tv:
            case R.id.update_btn:
                submitUpdate();
                break;
            case R.id.icon_right_iv:
            case R.id.userIcon_iv:
                // A new picker dialog is built on every tap.
                ImagePickDialog imagePickDialog = new ImagePickDialog(UserInfoActivity.this);
                imagePickDialog.show();
                break;
            case R.id.sex_et:   //选择性别
                KeyboardUtil.hideKeyboard(activity);
                if (sexItems.size() == 0) {
                    sexItems.addAll(SexData.getList());
                }
                DialogUtil.showBottomDialog(activity, sexItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean item) {
                        // Item ids are text and are converted to the int that submitUpdate sends.
                        sexId = StringUtil.toInt(item.getId());
                        sexEdit.setText(item.getName());
                    }
                });
                break;
            case R.id.birthday_et:  //选择出生日期
                KeyboardUtil.hideKeyboard(activity);
                // Only the year is changed, so the range runs from today's month and day in 1900
                // up to now.
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, 1900);
                Calendar endDate = Calendar.getInstance();
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // For example, 15 June 1980 is written as "1980-06-15".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        birthdayEdit.setText(dateFormat.format(date));
                    }
                }).setRangDate(startDate, endDate).build();
                Calendar selectedDate = Calendar.getInstance();
                //默认选中的时间
                selectedDate.set(1980, 5, 15);
                pvTime.setDate(selectedDate);
                pvTime.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);

        // Must be set before the store lookup and fillUserInfo below read it.
        user = MyApplication.getInstance().getUserInfo();
        // The rationale text is shown and no result callback is passed.
        ImageUtils.requestPermissionsWithRationale(activity, permissions, "请允许App获取摄像头和读写相册的权限以用于设置头像", null);

        initTitleBar();
        initViews();
        //填充店铺资料：已缓存店铺信息则直接填充，否则用户有店铺id时根据id调用接口
        if (MyApplication.getInstance().getStoreInfo() != null) {
            fillStoreInfo(MyApplication.getInstance().getStoreInfo());
        } else if (user.getStoreId() != 0) {
            // The store id's text replaces {id}; onTaskComplete recomputes the same string to
            // recognise this reply.
            String url = "/api/store/detail/{id}";
            url = url.replace("{id}", StringUtil.nullToEmpty(user.getStoreId()));  //根据user里面的店铺id查询店铺
            RemoteCallUtil.requestWithParamsNoView(activity, url, null, this);
        }
        //填充用户信息
        fillUserInfo();
    }

    /**
     * Dispatches on the request URL; a URL matching no branch is ignored.
     */
    @Override
    public void onTaskComplete(String url, String responseText) {
        if ("/api/public/image-upload".equals(url)) {
            UploadFileBean uploadFileBean = JsonUtil.fromJson(responseText, UploadFileBean.class);
            // The new avatar is only shown locally until the next save sends avatarUrl.
            avatarUrl = uploadFileBean.getUrl();
            ImageUtils.loadImage(activity, avatarImage, avatarUrl);

        } else if ("/api/appuser/update".equals(url)) {
            ToastUtil.show(activity, "修改成功");
            // The cached user is replaced, and the screen finishes, only after this second request
            // completes.
            RemoteCallUtil.postWithViewAndFlag(activity, null, false, "/api/appuser/info", "", this);
        } else if ("/api/appuser/info".equals(url)) {
            UserBean userBean = JsonUtil.fromJson(responseText, UserBean.class);
            MyApplication.getInstance().setUserInfo(userBean);
            finish();
        } else if ("/api/store/detail/{id}".replace("{id}", StringUtil.nullToEmpty(user.getStoreId())).equals(url)) {
            StoreBean store = JsonUtil.fromJson(responseText, StoreBean.class);
            MyApplication.getInstance().setStoreInfo(store);
            fillStoreInfo(store);
        }
    }

    /**
     * Failed requests leave the screen as it is and show no message.
     */
    @Override
    public void onTaskError(String url, int errorCode, String responseText) {
    }

    /**
     * 填充店铺资料
     */
    private void fillStoreInfo(StoreBean store) {
        // Each missing store value is shown as an empty field.
        storeNameEdit.setText(StringUtil.nullToEmpty(store.getName()));
        storeContactEdit.setText(StringUtil.nullToEmpty(store.getContact()));
        storePhoneEdit.setText(StringUtil.nullToEmpty(store.getPhone()));
        storeAreasEdit.setText(StringUtil.nullToEmpty(store.getAreas()));
        storeAddressEdit.setText(StringUtil.nullToEmpty(store.getAddress()));
    }
}
