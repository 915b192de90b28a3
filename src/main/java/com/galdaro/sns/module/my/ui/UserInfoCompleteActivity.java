/*
 * Collects the details needed to complete a profile: name, sex, birthday, area and street address.
 * onCreate binds the views, creates the area popup, and prefills name, sex and birthday from the
 * user cached in MyApplication. The area, sex and birthday pickers write both the visible text and
 * the fields that submit sends. submit checks each value in turn and posts the update; a
 * successful update triggers a reload of the user info, which is cached before the screen
 * finishes.
 */
package com.galdaro.sns.module.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.SexData;
import com.galdaro.sns.common.view.AreaPickView.AreaPickPopWindow;
import com.galdaro.sns.common.view.AreaPickView.IAreaSelectedListener;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.main.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BottomDialogCallbacks;
import unnamed.ToastUtil;
import unnamed.JsonParser;
import unnamed.DialogUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.DialogUtils;
import unnamed.KeyboardUtil;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;

/**
 * 完善用户资料
 */

public class UserInfoCompleteActivity extends BaseActivity implements
        View.OnClickListener, TaskCallback {

    EditText usernameEdit;
    EditText sexEdit;
    EditText birthdayEdit;
    EditText areaEdit;
    EditText addressEdit;
    Button submitButton;

    /**
     * Created once in initViews and reused on every area tap; onPause closes it when the activity
     * is finishing.
     */
    private AreaPickPopWindow areaPicker;

    /**
     * Filled from SexData on the first sex tap only, so later taps add no duplicates.
     */
    private List<BottomDialogItemBean> sexItems = new ArrayList<>();

    private int sexId;

    /**
     * Set only by the area picker. fillUserInfo leaves it null, so submit rejects the form until
     * an area is picked, even if the user already has one saved.
     */
    private String areaName;
    /**
     * Ids from the picker, converted to ints and sent together with the area name.
     */
    private int provinceId, cityId, districtId;

    private void initViews() {
        titleTextView.setText(getString(R.string.complete_info));

        areaEdit = findViewById(R.id.area_et);
        areaEdit.setOnClickListener(this);
        birthdayEdit = findViewById(R.id.birthday_et);
        birthdayEdit.setOnClickListener(this);
        sexEdit = findViewById(R.id.sex_et);
        sexEdit.setOnClickListener(this);
        usernameEdit = findViewById(R.id.username_et);
        addressEdit = findViewById(R.id.address_et);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        // Must exist before onClick and onPause use it.
        areaPicker = new AreaPickPopWindow(activity);
    }

    /**
     * 将用户的资料填充至相关控件
     */
    private void fillUserInfo() {

        // Only name, sex and birthday are prefilled; area and address start empty.
        UserBean user = MyApplication.getInstance().getUserInfo();

        sexId = user.getSex();
        usernameEdit.setText(StringUtil.nullToEmpty(user.getRealName()));
        sexEdit.setText(StringUtil.nullToEmpty(SexData.getSexName(sexId)));
        birthdayEdit.setText(StringUtil.nullToEmpty(user.getBirthday()));
    }

    /**
     * 提交修改用户资料
     */
    private void submit() {
        // Checks run in field order and stop at the first empty value with its own message; for
        // example, a filled name with an empty sex reports only the sex.
        String userName = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(activity, "姓名不能为空");
            return;
        }
        // Tests the displayed text rather than sexId, so a non-empty prefilled sex name counts as
        // chosen.
        String sex = sexEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show(activity, "性别不能为空");
            return;
        }
        String birthday = birthdayEdit.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            ToastUtil.show(activity, "出生日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(areaName)) {
            ToastUtil.show(activity, "所在地区不能为空");
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(activity, "详细地址不能为空");
            return;
        }

        // The trimmed values checked above are the ones sent.
        UserBean userBean = new UserBean();
        userBean.setRealName(userName);
        userBean.setSex(sexId);
        userBean.setBirthday(birthday);
        userBean.setAreas(areaName);
        userBean.setProvinceId(provinceId);
        userBean.setCityId(cityId);
        userBean.setDistrictId(districtId);
        userBean.setAddress(address);

        // The response returns to onTaskComplete under this same URL.
        RemoteCallUtil.postWithoutView(activity, "/api/appuser/update", JsonParser.toJson(userBean), this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:  //标题点击
                finish();
                break;
            case R.id.area_et:
                KeyboardUtil.hideKeyboard(activity);
                areaPicker.show(new IAreaSelectedListener() {
                    @Override
                    public void onAreaSelectedListener(String param, String provinceId, String cityId, String districtId) {
                        // areaName keeps the picker text as given, while the field shows it
                        // trimmed. The qualified names are needed because the listener's String
                        // parameters share the field names.
                        areaName = param;
                        UserInfoCompleteActivity.this.provinceId = StringUtil.toInt(provinceId);
                        UserInfoCompleteActivity.this.cityId = StringUtil.toInt(cityId);
                        UserInfoCompleteActivity.this.districtId = StringUtil.toInt(districtId);
                        areaEdit.setText(param.trim());

                        DialogUtils.show(activity, areaName);
                    }
                });
                break;
            case R.id.sex_et:
                KeyboardUtil.hideKeyboard(activity);
                if (sexItems.size() == 0) {
                    sexItems.addAll(SexData.getList());
                }
                DialogUtil.showBottomDialog(activity, sexItems, new BottomDialogCallbacks.Callback() {
                    @Override
                    public void onItemSelected(BottomDialogItemBean item) {
                        // Item ids are text and are converted to the int sent on submit.
                        sexId = StringUtil.toInt(item.getId());
                        sexEdit.setText(item.getName());
                    }
                });
                break;
            case R.id.birthday_et:
                KeyboardUtil.hideKeyboard(activity);
                // Only the year is changed, so the range runs from today's month and day in 1900
                // up to now.
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, 1900);
                Calendar endDate = Calendar.getInstance();
                TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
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
            case R.id.submit_btn: //提交按钮
                // The keyboard is hidden before any validation toast appears.
                KeyboardUtil.hideKeyboard(activity);
                submit();
                break;

        }

    }

    /**
     * 绑定控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_complete_activity);

        initTitleBar();
        initViews();
        //将用户的资料填充至相关控件
        fillUserInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes only when the activity is leaving for good, so a brief pause keeps the popup.
        if (isFinishing())  //界面退出时关闭地区选择弹窗
        {
            areaPicker.close();
        }
    }


    @Override
    public void onTaskComplete(String url, String responseText) {
        // Dispatches on the request URL; other URLs are ignored.
        if ("/api/appuser/update".equals(url)) {
            ToastUtil.show(activity, "修改用户资料成功");
            //更新成功之后，获取最新的用户信息，重新设置用户的信息
            RemoteCallUtil.postWithViewAndFlag(activity, null, false, "/api/appuser/info", "", this);
        } else if ("/api/appuser/info".equals(url)) {
            // The screen finishes only after the reload succeeds, so a failed reload keeps it
            // open.
            UserBean userBean = JsonUtil.fromJson(responseText, UserBean.class);
            MyApplication.getInstance().setUserInfo(userBean);
            finish();
        }
    }

    /**
     * Failures show no message and the form keeps its values for another try.
     */
    @Override
    public void onTaskError(String url, int errorCode, String responseText) {

    }
}
