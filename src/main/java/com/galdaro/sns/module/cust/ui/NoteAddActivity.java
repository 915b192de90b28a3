/*
 * Form to create or edit a member note with a type, a time and a remark, posted to the add or
 * update endpoint. onCreate reads the "edit" extra: edit mode takes the note from the "MemberNote"
 * extra and uses its uid as the member id, and otherwise the member id comes from "memberId",
 * defaulting to 0. initViews sets the time to now, and fillForm, run after it in edit mode,
 * overwrites the fields from the note. The chosen type id and time string live in noteType and
 * noteTime, which submitNote checks and sends. A successful reply sets RESULT_OK and closes the
 * screen.
 */
package com.galdaro.sns.module.cust.ui;

import android.app.Activity;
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
import com.galdaro.sns.common.data.MemberNoteType;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class NoteAddActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
    public TextView noteTypeText;
    public TextView noteTimeText;
    public EditText remarkEdit;
    public TextView textSizeText;
    public Button submitButton;

    public int memberId;
    /**
     * Set only in edit mode. fillForm and the update branch of submitNote read it.
     */
    public SignInCalendarBean note;
    public boolean editMode = false;

    /**
     * Display names, filled in onCreate in the same order as MemberNoteType.getNoteTypeIdList(),
     * so a picker position maps to its type id.
     */
    public List<String> noteTypes = new ArrayList<String>();

    /**
     * The value that gets sent, with seconds. The text view shows the same moment without seconds.
     */
    public String noteTime = "";
    /**
     * 0 means no type chosen, and submitNote refuses to send in that case.
     */
    public int noteType = 0;

    public final void initViews() {
        if (editMode) {
            titleTextView.setText("修改笔记");
        } else {
            titleTextView.setText("新增笔记");
        }
        noteTypeText = findViewById(R.id.noteType_tv);
        noteTypeText.setOnClickListener(this);
        noteTimeText = findViewById(R.id.noteTime_tv);
        noteTimeText.setOnClickListener(this);
        Date date = new Date();
        // Display uses year-to-minute format while noteTime keeps seconds. Both come from the same
        // Date, so they name the same moment.
        noteTimeText.setText(DateUtils.formatDate(date, DateUtils.DateFormatType.DateFormat_YMD_HM));
        noteTime = DateUtils.formatDate(date, DateUtils.DateFormatType.DateFormat_YMD_HMS);
        remarkEdit = findViewById(R.id.remark_et);
        textSizeText = findViewById(R.id.textSize_tv);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        // 监听输入框变化，显示已输入的字数
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                String inputStr = editable.toString().trim();
                // Counts the trimmed length, so "  hi  " shows "2/300". The counter only displays
                // the count and does not limit input.
                textSizeText.setText(inputStr.length() + "/300");
            }
        });
    }

    public final void fillForm() {
        noteTypeText.setText(StringUtil.nullToEmpty(MemberNoteType.getNoteTypeName(note.getType())));
        // Takes the type id from the note. If that id is 0, submitNote will ask the user to choose
        // a type.
        noteType = note.getType();
        noteTimeText.setText(StringUtil.nullToEmpty(note.getNoteTime()));
        // May be null if the note has no time. TextUtils.isEmpty in submitNote treats null as
        // empty, so submit is blocked with a toast.
        noteTime = note.getNoteTime();
        remarkEdit.setText(StringUtil.nullToEmpty(note.getRemark()));
    }

    public final void submitNote() {
        // Checks run before any request is built, so a missing type or time sends nothing.
        if (noteType == 0) {
            ToastUtil.show(activity, "记录类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(noteTime)) {
            ToastUtil.show(activity, "时间不能为空");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("noteTime", noteTime);
        params.put("type", noteType);
        params.put("remark", remarkEdit.getText().toString().trim());

        // An update sends the note's id and no uid, and an add sends uid as the member id. Both
        // send time, type and the trimmed remark.
        if (editMode) {
            params.put("id", note.getId());
            RemoteCallUtil.postWithoutView(activity, "/api/store/user-note/update", params.build(), this);
        } else {
            params.put("uid", memberId);
            RemoteCallUtil.postWithoutView(activity, "/api/store/user-note/add", params.build(), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.noteType_tv:
                DialogUtil.showOptionPicker(activity, noteTypes, "选择类型", new DialogUtil.OptionPickListener() {
                    @Override
                    public void onOptionPicked(int position) {
                        noteTypeText.setText(noteTypes.get(position));
                        // The same position indexes the id list, which works because noteTypes was
                        // filled from the name list in matching order.
                        noteType = MemberNoteType.getNoteTypeIdList().get(position);
                    }

                    @Override
                    public void onCancel() {}
                });
                break;
            case R.id.noteTime_tv:
                Calendar startDate = Calendar.getInstance();
                // Day and time of day stay as they are now, and the range ends at the current
                // moment.
                startDate.set(Calendar.YEAR, 2021);//年份
                startDate.set(Calendar.MONTH, 0);//月份，因为Calendar月份是从0开始算的,所以0代表1月份
                // The end of the range is the moment the button is pressed, so a note time cannot
                // be in the future.
                Calendar endDate = Calendar.getInstance();//系统当前时间
                // 时间选择器
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        noteTimeText.setText(DateUtils.formatDate(date, DateUtils.DateFormatType.DateFormat_YMD_HM));
                        noteTime = DateUtils.formatDate(date, DateUtils.DateFormatType.DateFormat_YMD_HMS);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                        .setRangDate(startDate,endDate)//起始终止年月日设定
                        .build()
                        .show();
                break;
            case R.id.submit_btn:
                submitNote();
                break;
            case R.id.title_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_add_activity);
        editMode = getIntent().getBooleanExtra("edit", false);
        if (editMode) {
            // Edit mode expects a serialized note under "MemberNote", and its uid becomes
            // memberId.
            note = (SignInCalendarBean) getIntent().getSerializableExtra("MemberNote");
            memberId = note.getUid();
        } else {
            memberId = getIntent().getIntExtra("memberId", 0);
        }
        initTitleBar();
        initViews();
        // Filled after initViews, before the user can open the type picker. fillForm looks up the
        // type name through MemberNoteType on its own.
        noteTypes.addAll(MemberNoteType.getNoteTypeNameList());
        if (editMode) {
            fillForm();
        }
    }

    @Override
    public void onTaskComplete(String url, String result) {
        // One handler serves both endpoints, and editMode picks the success toast.
        if ("/api/store/user-note/add".equals(url) || "/api/store/user-note/update".equals(url)) {
            if (editMode) {
                ToastUtil.show(activity, "修改笔记成功");
            } else {
                ToastUtil.show(activity, "新增笔记成功");
            }
            // Tells an activity that started this screen for a result that the note was saved.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onTaskError(String url, int code, String message) {

    }
}
