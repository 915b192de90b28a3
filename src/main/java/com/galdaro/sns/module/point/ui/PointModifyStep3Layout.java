/*
 * Collects the amount and reason for a point deduction and checks them before passing them on. The
 * host must call setPointNum and setMemberIntegral first, since submitForm compares the parsed
 * amount with both. The checks run in order, so the first failing one shows its message and stops.
 * A valid form goes to SubmitListener.onSubmit, and clearInputs empties both fields.
 */
package com.galdaro.sns.module.point.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galdaro.sns.R;

import java.math.BigDecimal;

import unnamed.DialogUtil;
import unnamed.ImageUtils;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class PointModifyStep3Layout extends RelativeLayout
        implements View.OnClickListener, TaskCallback {

    public Button submitButton;
    public Button backButton;
    public EditText numEdit;
    public EditText reasonEdit;
    public Context context;
    public SubmitListener listener;
    /**
     * Upper bound taken from the chosen record; a larger amount is refused.
     */
    public BigDecimal pointMax;
    /**
     * The member's current points; a larger amount is refused with a dialog.
     */
    public BigDecimal memberIntegral;

    /**
     * Only stores the context; views are not inflated or bound here.
     */
    public PointModifyStep3Layout(Context context) {
        super(context);
        this.context = context;
    }

    public void clearInputs(){
        numEdit.setText("");
        reasonEdit.setText("");
    }

    public final void bindViews(){
        numEdit = findViewById(R.id.num_et);
        reasonEdit = findViewById(R.id.reason_et);
        backButton = findViewById(R.id.back2Step2_btn);
        backButton.setOnClickListener(this);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    /**
     * Checks the amount and reason text, parses the amount, then compares it with pointMax and
     * memberIntegral. compareTo returns 1 only when the amount is larger, so an amount equal to a
     * limit passes: with pointMax 10, input 10.00 is allowed and 10.5 is refused.
     */
    public final void submitForm(){
        // 积分数量
        String num = numEdit.getText().toString().trim();
        if(TextUtils.isEmpty(num)){
            ToastUtil.showToast(context,"积分数量不能为空");
            return;
        }
        // 扣减原因
        String reason = reasonEdit.getText().toString().trim();
        if(TextUtils.isEmpty(reason)){
            ToastUtil.showToast(context,"扣减原因不能为空");
            return;
        }
        // 不能大于记录
        BigDecimal inputNum;
        // BigDecimal's constructor throws NumberFormatException for text that is not a number,
        // such as letters, which is turned into a message here.
        try {
            inputNum = new BigDecimal(
                    numEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(context,"请输入正确的积分数量");
            return;
        }
        if(inputNum.compareTo(pointMax) == 1){
            ToastUtil.showToast(context,"积分数量不能超过选择记录的最大值");
            return;
        }
        // 不能大于用户积分
        if(inputNum.compareTo(memberIntegral) == 1){
            String memberIntegralText = ImageUtils.formatDecimal(memberIntegral);
            // The cast requires the context to be an Activity; the dialog only informs, so
            // onConfirm does nothing.
            DialogUtil.showAlertDialog((Activity) context,
                    "提交失败","扣除积分不能大于用户积分\n用户积分:"+memberIntegralText,
                    new DialogUtil.ConfirmListener2() {
                        @Override
                        public void onConfirm() {

                        }
                    });
            return;
        }
        // The listener receives the trimmed text, not the parsed BigDecimal.
        if(listener != null){
            listener.onSubmit(num,reason);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back2Step2_btn:
                if(listener != null){
                    listener.onBackRequested();
                }
                break;
            case R.id.submit_btn:
                submitForm();
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String response) {

    }

    @Override
    public void onTaskError(String url, int code, String error) {

    }

    /**
     * Inflates point_modify_step_3_layout before bindViews so the lookups find its children.
     */
    public PointModifyStep3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.point_modify_step_3_layout,this);
        bindViews();
    }

    public void setIStep3LayoutListener(SubmitListener listener){
        this.listener = listener;
    }

    public void setPointNum(BigDecimal pointMax){
        this.pointMax = pointMax;
    }

    public void setMemberIntegral(BigDecimal memberIntegral){
        this.memberIntegral = memberIntegral;
    }

    public interface SubmitListener{
        void onSubmit(String integralNum, String reason);
        void onBackRequested();
    }
}
