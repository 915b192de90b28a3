/*
 * Runs a three-step bottom dialog for changing a member's points. Step one picks a member, step
 * two picks one of that member's point records, and step three takes an amount and a reason; the
 * values gathered on the way are then posted to the save endpoint. The dialog and its views are
 * built on the first show() and reused afterwards, so memberId, integralId and the amounts carry
 * over between showings. The listeners move forward and back by swapping which step layout is
 * visible. After a successful save it shows a toast, closes the dialog and posts a PointEvent on
 * the default EventBus so listeners can reload their operation records.
 */
package com.galdaro.sns.module.point.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.point.bean.PointEvent;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

import unnamed.DialogUtils;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 *积分修改弹框
 */
public class PointModifyDialog implements TaskCallback {
	
	private String logTag = "PointModifyDialog";
	
	private Activity activity;

	private Dialog dialog;
	
	private PointModifyStep1Layout step1Layout;
	private PointModifyStep2Layout step2Layout;
	private PointModifyStep3Layout step3Layout;

	/**
	 * Zero means no member has been chosen yet, so the first pick of any nonzero id counts as a
	 * new member and triggers a record load.
	 */
	private int memberId = 0;
	private int integralId = 0;
	private BigDecimal memberIntegral;
	private BigDecimal pointNum;
	private BigDecimal modifyAmount;
	private String reason;
	
	/**
	 * 初始化必要的参数
	 * @param currActivity 当前页面的 activity
	 */
	public PointModifyDialog(Activity currActivity){
		this.activity = currActivity;
	}
	
	@Override
    public void onTaskComplete(String url, String taskResult) {
		// Only the save call is handled here; responses for any other url are ignored.
		if ("/api/store/integral-log/save".equals(url)) {
			ToastUtil.show(activity,"积分修改提交审核成功");

			dialog.dismiss();

			PointEvent event = new PointEvent();
			event.setOperateRecordReflush(1);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onTaskError(String url,int errorCode,String errorMsg) {

	}
	
	private void initViews(){
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(R.layout.point_modify_dialog, null);
		TextView cancelTv = view.findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//第一步
		step1Layout = view.findViewById(R.id.step_1_ll);
		//第二步
		step2Layout = view.findViewById(R.id.step_2_ll);
		//第三步
		step3Layout = view.findViewById(R.id.step_3_ll);
		
		step1Layout.setIStep1LayoutListener(new PointModifyStep1Layout.MemberSelectListener() {
			@Override
			public void onMemberSelected(int id, BigDecimal integral) {
				memberIntegral = integral;
				// A different member makes step two's list stale, so it is reset and refetched;
				// picking the same member again keeps the loaded records and only switches views.
				if(memberId != id){
					step2Layout.resetRecords();
					memberId = id;
					
					step1Layout.setVisibility(View.GONE);
					step2Layout.setMemberId(memberId);
					step2Layout.requestRecords();
					step2Layout.setVisibility(View.VISIBLE);
				}else{ 
					step1Layout.setVisibility(View.GONE);
					step2Layout.setMemberId(memberId);
					step2Layout.setVisibility(View.VISIBLE);
				}
				DialogUtils.log(logTag, "step_1_ll:memberId="+memberId+" ;memberIntegral="+memberIntegral);
			}
		});
		
		step2Layout.setIStep2LayoutListener(new PointModifyStep2Layout.RecordSelectListener() {
			@Override
			public void onRecordSelected(int id, BigDecimal integral) {
				// Moving to another record clears step three's inputs; picking the same record
				// again keeps what was typed.
				if(integralId != id)
					step3Layout.clearInputs();
				
				integralId = id;
				pointNum = integral;
				
				step2Layout.setVisibility(View.GONE);
				step3Layout.setPointNum(pointNum);
				step3Layout.setMemberIntegral(memberIntegral);
				step3Layout.setVisibility(View.VISIBLE);
				DialogUtils.log(logTag, "step_2_ll:integralId="+integralId);
			}
			
			@Override
			public void onBackRequested() {
				step1Layout.setVisibility(View.VISIBLE);
				step2Layout.setVisibility(View.GONE);
			}
		});
		
		step3Layout.setIStep3LayoutListener(new PointModifyStep3Layout.SubmitListener() {
			@Override
			public void onSubmit(String point, String reasonStr) {
				// A point string that is not a plain decimal number makes this constructor throw
				// NumberFormatException before any request is sent.
				modifyAmount = new BigDecimal(point);
				reason = reasonStr;
				submitModifyRequest();
			}
			
			@Override
			public void onBackRequested() {
				step2Layout.setVisibility(View.VISIBLE);
				step3Layout.setVisibility(View.GONE);
			}
		});
		
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = -20;
		params.width = activity.getResources().getDisplayMetrics().widthPixels;
		// measure(0, 0) passes unspecified size specs, so the content's natural height becomes the
		// window height, while the width is the full screen width.
		view.measure(0, 0);
		params.height =view.getMeasuredHeight();
		params.alpha = 9f;
		window.setAttributes(params);
	}
	
	private void submitModifyRequest() {
		RequestParams params = new RequestParams();
		params.put("num", modifyAmount);//积分数量
		params.put("pm",0);//积分类型
		params.put("reason", reason);//备注
		params.put("uid",memberId);//用户id
		params.put("bid", integralId);//对应积分记录id
		RemoteCallUtil.postWithoutView(activity, "/api/store/integral-log/save",  params.build(), this);
	}
	
	public void show(){
		// The dialog has to exist before initViews runs, because initViews sets its content view
		// and window attributes.
		if(null == dialog){
			dialog = new Dialog(activity, R.style.dialog);
			initViews();
		}

		dialog.show();
	}
}
