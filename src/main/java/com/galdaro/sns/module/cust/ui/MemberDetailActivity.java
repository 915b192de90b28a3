/*
 * Shows one store member's details loaded from the server and lets the user edit the remark,
 * groups, intro and purchase record, posting those edits when the screen is left. onCreate binds
 * the views, builds detailUrl from the memberId extra and requests it. onTaskComplete parses the
 * reply into memberDetail, and fillViews copies it into the views; the update reply instead shows
 * a toast and closes the screen. The back key and the back icon both run checkChangesAndExit,
 * which compares the fields with memberDetail and goes through confirmSaveChanges when any differ.
 * groupIds is shared state: fillViews seeds it, onActivityResult replaces it from the group
 * picker, and both the comparison and the update request read it.
 */
package com.galdaro.sns.module.cust.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.SexData;
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.module.cust.bean.MemberDetailBean;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.galdaro.sns.module.point.ui.PointsRecordListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CareModeUtil;
import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class MemberDetailActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    public MemberDetailBean memberDetail;
    /**
     * Set once in onCreate; onTaskComplete matches reply URLs against it to tell the detail load
     * apart from the update.
     */
    public String detailUrl = "";
    public ImageView backIv;
    public CircleImageView avatarIv;
    public ImageView realNameEditIv;
    public EditText remarkEt;
    public TextView sexTv;
    public TextView inviterNameTv;
    public TextView createTimeTv;
    public TextView usernameTv;
    public TextView groupNameTv;
    /**
     * Comma-separated group ids, for example "3,7"; on exit it is compared with
     * memberDetail.getGroupId() to detect a group change.
     */
    public String groupIds;
    public EditText introEt;
    public EditText buyRecordEt;
    public EditText addressEt;
    public RelativeLayout groupRl;
    public EditText phoneEt;
    public LinearLayout signInRecordLl;
    public LinearLayout noteLl;
    public LinearLayout pointsRecordLl;
    /**
     * Request code for the group picker; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    public int groupRequestCode = 1401;
    /**
     * Kept across picker returns, so an empty returned extra rebuilds groupIds and names from the
     * previous selection.
     */
    public List<UserGroupBean> selectedGroups = new ArrayList<>();
    public String[] callPermissions = {Manifest.permission.CALL_PHONE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CareModeUtil.isCareMode()) {
            setContentView(R.layout.member_detail_activity_care);
        } else {
            setContentView(R.layout.member_detail_activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//改变状态栏颜色为透明的
        }
        bindViews();
        // A missing memberId extra becomes 0; for example memberId 42 gives
        // "/api/store/user-info/42".
        detailUrl = "/api/store/user-info/{uid}".replace("{uid}", getIntent().getIntExtra("memberId", 0) + "");
        // The reply comes back through onTaskComplete with this URL, and memberDetail stays null
        // until then, which is why the click handlers and checkChangesAndExit test it for null.
        RemoteCallUtil.requestWithParamsNoView(activity, detailUrl, null, this);
        // Call permission is requested up front, although the dial action in onClick only opens
        // the dialer with the number filled in.
        ImageUtils.requestPermissionsWithRationale(activity, callPermissions,
                "请允许App获取拨打电话的权限以方便您跟客户联系。", null);
    }

    public final void bindViews() {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        phoneEt = findViewById(R.id.phone_et);
        phoneEt.setOnClickListener(this);
        addressEt = findViewById(R.id.address_et);
        remarkEt = findViewById(R.id.remark_et);
        realNameEditIv = findViewById(R.id.realNameEdit_iv);
        sexTv = findViewById(R.id.sex_tv);
        inviterNameTv = findViewById(R.id.inviterName_tv);
        createTimeTv = findViewById(R.id.createTime_tv);
        usernameTv = findViewById(R.id.username_tv);
        groupNameTv = findViewById(R.id.groupName_tv);
        groupRl = findViewById(R.id.group_rl);
        groupRl.setOnClickListener(this);
        introEt = findViewById(R.id.intro_et);
        buyRecordEt = findViewById(R.id.buyRecord_et);

        avatarIv = findViewById(R.id.avatar_iv);
        pointsRecordLl = findViewById(R.id.pointsRecord_ll);
        pointsRecordLl.setOnClickListener(this);
        signInRecordLl = findViewById(R.id.signInRecord_ll);
        signInRecordLl.setOnClickListener(this);
        noteLl = findViewById(R.id.note_ll);
        noteLl.setOnClickListener(this);
        findViewById(R.id.userPhoneCall_iv).setOnClickListener(this);
    }

    @Override
    public void onTaskComplete(String url, String json) {
        if (detailUrl.equals(url)) {
            // If parsing yields null, the views stay empty and memberDetail stays null, so leaving
            // the screen simply finishes it.
            memberDetail = JsonUtil.fromJson(json, MemberDetailBean.class);
            if (memberDetail != null) {
                fillViews();
            }
        } else if ("/api/store/user-info/update".equals(url)) {
            ToastUtil.showToast(activity, "会员信息修改成功");
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String message) {

    }

    public final void fillViews() {
        ImageUtils.loadImage(activity, avatarIv, memberDetail.getAvatar());
        // The remark falls back to the real name; checkChangesAndExit uses the same fallback
        // order, so an untouched field counts as unchanged.
        if (!TextUtils.isEmpty(memberDetail.getRemark())) {
            remarkEt.setText(memberDetail.getRemark());
        } else {
            remarkEt.setText(StringUtil.orEmpty(memberDetail.getRealName()));
        }
        // For example, a sex name and a birthday are joined as "<sex> · <birthday>".
        sexTv.setText(StringUtil.orEmpty(SexData.getSexName(memberDetail.getSex()))
                + " · " + StringUtil.orEmpty(memberDetail.getBirthday()));
        inviterNameTv.setText(StringUtil.orEmpty(memberDetail.getInviterName()));
        createTimeTv.setText(StringUtil.orEmpty(memberDetail.getCreateTime()));
        usernameTv.setText(StringUtil.orEmpty(memberDetail.getRealName()));
        // Seeded from the server value so that unchanged groups compare equal in
        // checkChangesAndExit.
        groupIds = memberDetail.getGroupId();
        if (!TextUtils.isEmpty(groupIds)) {
            // Each id is converted with StringUtil.toInt and looked up in
            // MemberListActivity.groupNames; for "3,7" the names of groups 3 and 7 are joined with
            // commas.
            String[] groups = groupIds.split(",");
            StringBuilder sb = new StringBuilder();
            for (String g : groups) {
                sb.append(StringUtil.orEmpty(MemberListActivity.groupNames.get(StringUtil.toInt(g))));
                sb.append(",");
            }
            // Drops the comma appended after the last name.
            sb.deleteCharAt(sb.length() - 1);
            groupNameTv.setText(sb.toString());
        }
        // Area and address are concatenated with no separator.
        addressEt.setText(StringUtil.orEmpty(memberDetail.getAreas())
                + StringUtil.orEmpty(memberDetail.getAddress()));
        phoneEt.setText(StringUtil.orEmpty(memberDetail.getPhone()));
        // Intro and purchase record are written only when non-empty, so otherwise the field keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(memberDetail.getIntro())) {
            introEt.setText(memberDetail.getIntro());
        }
        if (!TextUtils.isEmpty(memberDetail.getBuyRecord())) {
            buyRecordEt.setText(memberDetail.getBuyRecord());
        }
    }

    /**
     * Checks run in order (remark, groups, intro, purchase record), and the first difference opens
     * the save dialog and stops there; with no difference the screen just closes.
     */
    public final void checkChangesAndExit() {
        if (memberDetail == null) {
            finish();
            return;
        }
        if (memberDetail.getIsComplete() == 0) {//如果是进入会员信息详情之前就是未完善信息状态，则直接返回
            finish();
            return;
        }
        if (memberDetail.getIsCheck() == 0) {///如果是进入会员信息详情之前就是未校准信息状态，则直接返回
            finish();
            return;
        }
        // Follows the same order as fillViews: stored remark, else real name, else an empty field.
        // Typed text is trimmed before each comparison.
        if (!TextUtils.isEmpty(memberDetail.getRemark())) {
            if (!memberDetail.getRemark().equals(remarkEt.getText().toString().trim())) {
                confirmSaveChanges();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(memberDetail.getRealName())) {
                if (!memberDetail.getRealName().equals(remarkEt.getText().toString().trim())) {
                    confirmSaveChanges();
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
                    confirmSaveChanges();
                    return;
                }
            }
        }
        // TextUtils.equals treats two nulls as equal, so a member with no group and no new pick
        // counts as unchanged.
        if (!TextUtils.equals(memberDetail.getGroupId(), groupIds)) {
            confirmSaveChanges();
            return;
        }
        if (!TextUtils.isEmpty(memberDetail.getIntro())) {
            if (!memberDetail.getIntro().equals(introEt.getText().toString().trim())) {
                confirmSaveChanges();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(introEt.getText().toString().trim())) {
                confirmSaveChanges();
                return;
            }
        }
        if (!TextUtils.isEmpty(memberDetail.getBuyRecord())) {
            if (!memberDetail.getBuyRecord().equals(buyRecordEt.getText().toString().trim())) {
                confirmSaveChanges();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(buyRecordEt.getText().toString().trim())) {
                confirmSaveChanges();
                return;
            }
        }
        finish();
    }

    /**
     * Cancel throws the edits away and closes the screen. Confirm posts every editable field
     * together, whichever one changed, and onTaskComplete closes the screen when the update
     * succeeds.
     */
    public final void confirmSaveChanges() {
        DialogUtil.showConfirmDialog(activity, "修改会员信息", "你已修改了会员信息,确认提交吗?", new DialogUtil.ConfirmListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                // memberDetail is non-null here, because checkChangesAndExit returns before
                // reaching this dialog when it is null.
                params.put("uid", memberDetail.getId());
                params.put("groupId", groupIds);
                params.put("remark", remarkEt.getText().toString().trim());
                params.put("intro", introEt.getText().toString().trim());
                params.put("buyRecord", buyRecordEt.getText().toString().trim());
                RemoteCallUtil.postWithoutView(activity, "/api/store/user-info/update", params.toMap(), MemberDetailActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (groupRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            String selectedGroupsStr = data.getStringExtra("GroupListJSON");
            // "ALL" selects every group in MemberListActivity.groupNames; ids and names follow the
            // map's key iteration order.
            if ("ALL".equals(selectedGroupsStr)) {
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (Integer id : MemberListActivity.groupNames.keySet()) {
                    ids.append(id);
                    ids.append(",");
                    names.append(MemberListActivity.groupNames.get(id));
                    names.append(",");
                }
                ids.deleteCharAt(ids.length() - 1);
                groupIds = ids.toString();
                names.deleteCharAt(names.length() - 1);
                groupNameTv.setText(names.toString());
            } else {
                // Otherwise the extra is a JSON list of UserGroupBean; for example groups with ids
                // 3 and 7 give groupIds "3,7" and their names joined with a comma.
                if (!TextUtils.isEmpty(selectedGroupsStr)) {
                    selectedGroups.clear();
                    List<UserGroupBean> beans = JsonParser.parseList(selectedGroupsStr, UserGroupBean.class);
                    selectedGroups.addAll(beans);
                }
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (UserGroupBean g : selectedGroups) {
                    ids.append(g.getId());
                    ids.append(",");
                    names.append(g.getGroupName());
                    names.append(",");
                }
                // An empty list (e.g. "[]") leaves both builders empty: the member has no group.
                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);
                    names.deleteCharAt(names.length() - 1);
                }
                groupIds = ids.toString();
                groupNameTv.setText(names.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        checkChangesAndExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                checkChangesAndExit();
                break;
            case R.id.phone_et:
            case R.id.userPhoneCall_iv:
                // The phone field and the call icon share this branch; ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call itself.
                if (memberDetail != null && !TextUtils.isEmpty(memberDetail.getPhone())) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + memberDetail.getPhone()));
                    startActivity(phoneIntent);
                } else {
                    ToastUtil.showToast(this, "该客户没有号码");
                }
                break;
            case R.id.group_rl:
                // 去选择组别
                Intent selectIntent = new Intent(activity, MemberGroupListSelectActivity.class);
                // Already-chosen ids go to the picker as a JSON integer list, for example "3,7"
                // becomes [3,7].
                if (!TextUtils.isEmpty(groupIds)) {
                    // 传入已选组别的ids
                    List<Integer> groupIdArr = new ArrayList<>();
                    String[] ids = groupIds.split(",");
                    for (String id : ids) {
                        groupIdArr.add(StringUtil.toInt(id));
                    }
                    selectIntent.putExtra("IdListJSON", JsonParser.toJson(groupIdArr));
                }
                // The picker's answer comes back in onActivityResult under groupRequestCode.
                startActivityForResult(selectIntent, groupRequestCode);
                break;
            case R.id.pointsRecord_ll:
                // Ignored until the detail has loaded, because the member id comes from
                // memberDetail.
                if (memberDetail == null) {
                    return;
                }
                Intent recordIntent = new Intent(activity, PointsRecordListActivity.class);
                // Tells the points record screen that it was opened for a single member whose id
                // comes in the memberId extra.
                recordIntent.putExtra("fromMember", true);
                recordIntent.putExtra("memberId", memberDetail.getId());
                startActivity(recordIntent);
                break;
            case R.id.signInRecord_ll:
                if (memberDetail == null) {
                    return;
                }
                // The sign-in calendar opens for this member's id.
                Intent signInIntent = new Intent(activity, SignInCalendarActivity.class);
                signInIntent.putExtra("memberId", memberDetail.getId());
                startActivity(signInIntent);
                break;
            case R.id.note_ll:
                // Notes open only for members that are complete and checked, the same flags that
                // let checkChangesAndExit skip its prompt; nothing opens before the detail has loaded.
                if (memberDetail == null) {
                    return;
                }
                if (memberDetail.getIsComplete() == 0) {
                    ToastUtil.showToast(activity,
                            getResources().getString(R.string.store_not_complete_user_info));
                    return;
                }
                if (memberDetail.getIsCheck() == 0) {
                    ToastUtil.showToast(activity,
                            getResources().getString(R.string.store_not_check));
                    return;
                }
                Intent noteIntent = new Intent(activity, NoteListActivity.class);
                noteIntent.putExtra("memberId", memberDetail.getId());
                startActivity(noteIntent);
                break;
        }
    }
}
