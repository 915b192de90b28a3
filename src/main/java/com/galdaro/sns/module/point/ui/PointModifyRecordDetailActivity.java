/*
 * Shows one point operation record from the intent extra "OperateRecord". pm chooses between
 * deduction wording (0) and gift wording (any other value), and status chooses pending (0),
 * approved (1) or refused (-1). onCreate sets up the title bar and views before it reads the
 * record, and bindData then fills every view from it. bindData applies the pm branch first and the
 * status branch second, so the status branch can overwrite the end-time text set in the gift
 * branch.
 */
package com.galdaro.sns.module.point.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.point.bean.OperateRecordBean;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.ImageUtils;
import unnamed.StringUtil;

/**
 * 积分操作记录详情
 */
public class PointModifyRecordDetailActivity extends BaseActivity implements View.OnClickListener {


    public TextView numText;
    public TextView statusText;
    public TextView userNameText;
    public ImageView timeIcon;
    public TextView createTimeText;
    public TextView endTimeText;

    public TextView pmInfoText;
    public TextView userNameInfoText;
    public TextView userName2Text;
    public TextView num2InfoText;
    public TextView num2Text;

    public TextView updateTimeInfoText;
    public TextView updateTimeText;
    public RelativeLayout updateTimeLayout;

    public TextView refuseReasonInfoText;
    public TextView refuseReasonText;
    public LinearLayout refuseReasonLayout;

    /**
     * Must be non-null before bindData runs, because bindData reads it without a check.
     */
    public OperateRecordBean operateRecord = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_modify_record_detail_activity);

        initTitleBar();
        initViews();

        operateRecord = (OperateRecordBean) getIntent().getSerializableExtra("OperateRecord");

        bindData();
    }

    public final void initViews() {
        titleTextView.setText("记录详情");

        numText = findViewById(R.id.num_tv);
        statusText = findViewById(R.id.status_tv);
        userNameText = findViewById(R.id.userRealName_tv);
        timeIcon = findViewById(R.id.time_iv);
        createTimeText = findViewById(R.id.createTime_tv);
        endTimeText = findViewById(R.id.endTime_tv);

        pmInfoText = findViewById(R.id.pmInfo_tv);
        userNameInfoText = findViewById(R.id.userRealName2Info_tv);
        userName2Text = findViewById(R.id.userRealName2_tv);
        num2InfoText = findViewById(R.id.num2Info_tv);
        num2Text = findViewById(R.id.num2_tv);

        updateTimeInfoText = findViewById(R.id.updateTimeInfo_tv);
        updateTimeText = findViewById(R.id.updateTime_tv);
        updateTimeLayout = findViewById(R.id.updateTime_rl);

        refuseReasonInfoText = findViewById(R.id.refuseReasonInfo_tv);
        refuseReasonText = findViewById(R.id.refuseReason_tv);
        refuseReasonLayout = findViewById(R.id.refuseReason_ll);
    }

    public final void bindData() {
        int pm = operateRecord.getPm();
        int status = operateRecord.getStatus();
        // Both times are parsed with the year-month-day hour-minute-second format. updateTime is
        // used only for approved deductions and for refused records.
        Date createTime = DateUtils.parseDate(operateRecord.getCreateTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);
        Date updateTime = DateUtils.parseDate(operateRecord.getUpdateTime(), DateUtils.DateFormatType.DateFormat_YMD_HMS);

        // Summary text: the month-day of createTime, then the deduct or gift word, then the user's
        // real name, then the points suffix.
        StringBuilder numUser = new StringBuilder();
        numUser.append(DateUtils.formatDate(createTime, DateUtils.DateFormatType.DateFormat_MD));

        if (pm == 0) {
            // For example, num 50 with pm 0 shows a minus sign before the formatted 50 and the
            // points suffix; any non-zero pm gets a plus sign.
            numText.setText("-" + ImageUtils.formatDecimal(operateRecord.getNum()) + "积分");

            numUser.append("扣减");

            createTimeText.setText(DateUtils.formatDate(createTime, DateUtils.DateFormatType.DateFormat_MD) + " 扣减积分确认");

            pmInfoText.setText("扣减信息");
            userNameInfoText.setText("扣减用户");
            num2InfoText.setText("扣减积分");
            updateTimeInfoText.setText("扣减时间");
        } else {
            numText.setText("+" + ImageUtils.formatDecimal(operateRecord.getNum()) + "积分");

            numUser.append("赠送");

            createTimeText.setText(DateUtils.formatDate(createTime, DateUtils.DateFormatType.DateFormat_MD) + " 赠送积分确认");
            // Gifts take this end-time text from createTime. Status 0 or -1 later replaces it, so
            // only approved gifts or other status values keep it.
            endTimeText.setText(DateUtils.formatDate(createTime, DateUtils.DateFormatType.DateFormat_MD_HM) + " 审核通过");

            pmInfoText.setText("赠送信息");
            userNameInfoText.setText("赠送用户");
            num2InfoText.setText("赠送积分");
            updateTimeInfoText.setText("赠送时间");

            // Gifts show the raw createTime string as their gift time and show the layout whatever
            // the status.
            updateTimeText.setText(StringUtil.safeString(operateRecord.getCreateTime()));
            updateTimeLayout.setVisibility(View.VISIBLE);
        }
        numUser.append(operateRecord.getUserRealName());
        numUser.append("积分");
        userNameText.setText(numUser.toString());

        // Status values other than 0, 1 and -1 set no status text, color or end-time override.
        if (status == 0) {
            statusText.setText("待审核");
            statusText.setTextColor(activity.getResources().getColor(R.color.red));

            endTimeText.setText("预计3至7天出审核结果");
        } else if (status == 1) {
            statusText.setText("已审核");
            statusText.setTextColor(activity.getResources().getColor(R.color.black));

            // Only deductions fill the end time and update time here; gifts already filled
            // updateTimeText from createTime above.
            if (pm == 0) {
                endTimeText.setText(DateUtils.formatDate(updateTime, DateUtils.DateFormatType.DateFormat_MD_HM) + " 审核通过");

                updateTimeText.setText(StringUtil.safeString(operateRecord.getUpdateTime()));
            }

            updateTimeLayout.setVisibility(View.VISIBLE);
        } else if (status == -1) {
            statusText.setText("已拒绝");
            statusText.setTextColor(activity.getResources().getColor(R.color.red));

            endTimeText.setText(DateUtils.formatDate(updateTime, DateUtils.DateFormatType.DateFormat_MD_HM) + " 审核未通过,已拒绝");

            // Only refused records reveal the reason block, although its text is set below for
            // every status.
            refuseReasonLayout.setVisibility(View.VISIBLE);
        }

        userName2Text.setText(StringUtil.safeString(operateRecord.getUserRealName()));
        num2Text.setText(ImageUtils.formatDecimal(operateRecord.getNum()) + "积分");

        refuseReasonText.setText(StringUtil.safeString(operateRecord.getRefuseReason()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_back_iv:
                finish();
                break;
        }
    }
}
