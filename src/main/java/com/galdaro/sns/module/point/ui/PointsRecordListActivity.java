/*
 * Shows a paged list of point records, filtered by a tab or category and by a time range, and
 * loads it from one of two endpoints depending on the fromMember intent flag. The filter state is
 * held in type, startDate, endDate and pageNo. Every filter change resets pageNo to 1, clears
 * records and calls loadRecords, while pull-to-refresh and load-more only move pageNo. Responses
 * arrive in onTaskComplete and onTaskError, which read the SmartRefreshLayout state to tell a
 * refresh from a load-more before changing records, the list the adapter reads. One popup lists
 * the categories and another holds a time wheel.
 */
package com.galdaro.sns.module.point.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.point.bean.IntegralBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.DateUtils;
import unnamed.IntegralAdapter;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.StringUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * 积分记录列表
 */
public class PointsRecordListActivity extends BaseActivity implements OnClickListener,TaskCallback {
	
	private TextView allRecordTv, allRecordLineTv;

	private TextView inviteTv, inviteLineTv;

	private TextView classifyTv,classifyLineTv;
	
	private RelativeLayout classifyRl;

	private ImageView classifyIv;

	private LinearLayout menuLl;
	
	private TextView timeTv;

	private ImageView timeSelectIv;

	private RelativeLayout timeSelectRl;
	
	private View classifyView;
	
	private PopupWindow classifyPopup;

	private TextView consumeTv,signInTv,watchTv,shareTv,commissionTv,otherTv;
	
	private View timeSelectView;

	private PopupWindow timeSelectPopup;
	
	private Drawable arrowDownBlue,arrowDown;
	
	private Button cancelBtn,confirmBtn;
	
	private WheelView timeWheel;
	
	private List<String> timeOptions;

	private SmartRefreshLayout refreshLayout;
	
	private RecyclerView recyclerView;
	
	private ImageView emptyIv;
	
	private IntegralAdapter adapter;
	
	/**
	 * The adapter is given this same list, so any change here must be followed by
	 * notifyDataSetChanged for the screen to match.
	 */
	private List<IntegralBean> records = new ArrayList<IntegralBean>();
	
	/**
	 * The page asked for next; it starts at 1 and is stepped back when a load-more returns nothing
	 * or fails.
	 */
	private int pageNo=1;
	
	/**
	 * Dates in year-month-day form; an empty string means no bound on that side and leaves the
	 * parameter out of the request.
	 */
	private String startDate = "",endDate="";
	
	/**
	 * Sent as "type": 0 means all records and is left out of the request, 1 is the invite tab, and
	 * 2 to 7 are the six popup categories in order.
	 */
	private int type = 0;
	
	/**
	 * Read once in onCreate; when true, requests go to the store endpoint for the member id
	 * carried in the intent.
	 */
	private boolean fromMember = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.points_record_list_activity);
		
		fromMember = getIntent().getBooleanExtra("fromMember",false);
		
		initTitleBar();

		initViews();
		
		// The starting range is the last month up to today, which is the wheel's first option, so
		// the first load matches the default label.
		Date startTime = DateUtils.getOneMonthAgo();
		startDate = DateUtils.format(startTime,DateUtils.DateFormatType.DateFormat_YMD);
		Date endTime = new Date();
		endDate = DateUtils.format(endTime,DateUtils.DateFormatType.DateFormat_YMD);

		loadRecords();
	}

	private void initViews() {
		backIconView.setOnClickListener(this);
		titleTextView.setText("积分记录");

		allRecordTv = this.findViewById(R.id.allRecord_tv);
		allRecordTv.setOnClickListener(this);
		allRecordLineTv = this.findViewById(R.id.allRecordLine_tv);
		inviteTv = this.findViewById(R.id.invite_tv);
		inviteTv.setOnClickListener(this);
		inviteLineTv = this.findViewById(R.id.inviteLine_tv);
		classifyTv = this.findViewById(R.id.classify_tv);
		classifyRl = this.findViewById(R.id.classify_rl);
		classifyRl.setOnClickListener(this);
		classifyIv = this.findViewById(R.id.classify_iv);
		classifyLineTv = this.findViewById(R.id.classifyLine_tv);
		menuLl = this.findViewById(R.id.menu_ll);

		timeTv = this.findViewById(R.id.time_tv);
		timeSelectIv = this.findViewById(R.id.timeSelect_iv);
		timeSelectRl = this.findViewById(R.id.timeSelect_rl);
		timeSelectRl.setOnClickListener(this);
		
		initRecyclerView();
		
		arrowDownBlue = activity.getResources().getDrawable(R.drawable.pub_btn_arrow_down_blue);
		arrowDownBlue.setBounds(0, 0, arrowDownBlue.getMinimumWidth(), arrowDownBlue.getMinimumHeight());
		
		arrowDown = activity.getResources().getDrawable(R.drawable.pub_btn_arrow_down);
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		
		initClassifyPopup();
		
		initTimeSelectPopup();
	}

	private void initClassifyPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		classifyView = layoutInflater.inflate(R.layout.points_record_classify_layout, null);
		classifyPopup=new PopupWindow(classifyView);
		classifyPopup.setWidth(LayoutParams.MATCH_PARENT);
		classifyPopup.setHeight(LayoutParams.WRAP_CONTENT);
		classifyPopup.setContentView(classifyView);
		classifyPopup.setFocusable(true);
		classifyPopup.setTouchable(true);
		classifyPopup.setOutsideTouchable(true);
		// With a non-null background and outside touches enabled, tapping outside the popup closes
		// it.
		classifyPopup.setBackgroundDrawable(new ColorDrawable(0));
		classifyPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any way of closing the popup puts the plain arrow back, so the arrow never stays
				// highlighted.
				classifyIv.setImageDrawable(arrowDown);
			}
		});

		consumeTv = classifyView.findViewById(R.id.consume_tv);
		consumeTv.setOnClickListener(this);
		signInTv = classifyView.findViewById(R.id.signIn_tv);
		signInTv.setOnClickListener(this);
		watchTv = classifyView.findViewById(R.id.watch_tv);
		watchTv.setOnClickListener(this);
		shareTv = classifyView.findViewById(R.id.share_tv);
		shareTv.setOnClickListener(this);
		commissionTv = classifyView.findViewById(R.id.commission_tv);
		commissionTv.setOnClickListener(this);
		otherTv = classifyView.findViewById(R.id.other_tv);
		otherTv.setOnClickListener(this);
	}
	
	private void initRecyclerView() {
		emptyIv = findViewById(R.id.empty_iv);
		
		refreshLayout = findViewById(R.id.refreshLayout_srl);
		
		recyclerView = findViewById(R.id.pointsRecord_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new IntegralAdapter(activity,records);
		recyclerView.setAdapter(adapter);
		
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh restarts from page 1; the old rows are dropped only when the response
				// arrives, in onTaskComplete.
				pageNo=1;
				loadRecords();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// pageNo is raised before the request, and the response handlers lower it again if
				// that page comes back empty or fails.
				pageNo++;
				loadRecords();
			}
		});
	}

	private void initTimeSelectPopup() {
		timeOptions = new ArrayList<String>();
		timeOptions.add("近一月");
		timeOptions.add("近三月");
		timeOptions.add("近一年");
		timeOptions.add("全部");
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		timeSelectView = layoutInflater.inflate(R.layout.points_record_time_select_layout, null);
		cancelBtn = timeSelectView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		confirmBtn = timeSelectView.findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		timeWheel = timeSelectView.findViewById(R.id.time_wv);
		WheelView.WheelViewStyle timeStyle = new WheelView.WheelViewStyle();
		timeStyle.selectedTextColor=activity.getResources().getColor(R.color.black);
		timeStyle.selectedTextSize=16;
		timeStyle.textSize=14;
		timeWheel.setSkin(WheelView.Skin.Holo);
		timeWheel.setWheelSize(7);
		timeWheel.setStyle(timeStyle);
		timeWheel.setWheelAdapter(new ArrayWheelAdapter(activity));
		// Wheel positions 0 to 3 match these four labels, and the confirm_btn branch depends on
		// this same order.
		timeWheel.setWheelData(timeOptions);
		
		timeSelectPopup=new PopupWindow(timeSelectView);
		timeSelectPopup.setWidth(LayoutParams.MATCH_PARENT);
		timeSelectPopup.setHeight(LayoutParams.WRAP_CONTENT);
		timeSelectPopup.setContentView(timeSelectView);
		timeSelectPopup.setFocusable(true);
		timeSelectPopup.setTouchable(true);
		timeSelectPopup.setOutsideTouchable(true);
		timeSelectPopup.setBackgroundDrawable(new ColorDrawable(0));
		timeSelectPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				timeSelectIv.setImageDrawable(arrowDown);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_back_iv:
				finish();
				break;
			// A tab change resets the category label and type, empties the list at once and
			// reloads from page 1.
			case R.id.allRecord_tv:
				updateTabStyle(1);
				classifyTv.setText("分类");
				type = 0;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.invite_tv:
				updateTabStyle(2);
				classifyTv.setText("分类");
				type = 1;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			// Opening the category popup only highlights the tab; type and the list stay unchanged
			// until a category is tapped.
			case R.id.classify_rl:
				updateTabStyle(3);
				classifyPopup.showAsDropDown(menuLl,1,0);
				classifyIv.setImageDrawable(arrowDownBlue);
				break;
			// The codes 31 to 36 given to updateClassifyStyle choose which button is highlighted,
			// while type 2 to 7 is the value sent to the server.
			case R.id.consume_tv:
				classifyTv.setText("消费");
				updateClassifyStyle(31);
				type = 2;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.signIn_tv:
				classifyTv.setText("签到");
				updateClassifyStyle(32);
				type = 3;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.watch_tv:
				classifyTv.setText("观看");
				updateClassifyStyle(33);
				type = 4;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.share_tv:
				classifyTv.setText("分享");
				updateClassifyStyle(34);
				type = 5;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.commission_tv:
				classifyTv.setText("奖励");
				updateClassifyStyle(35);
				type = 6;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.other_tv:
				classifyTv.setText("其他");
				updateClassifyStyle(36);
				type = 7;
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			case R.id.timeSelect_rl:
				// Tapping the time row toggles the popup: it opens below the row with a blue
				// arrow, or closes if it is already showing.
				if(!timeSelectPopup.isShowing()){
					timeSelectPopup.showAsDropDown(timeSelectRl,1,0);
					timeSelectIv.setImageDrawable(arrowDownBlue);
				}else{
					timeSelectIv.setImageDrawable(arrowDown);
					timeSelectPopup.dismiss();
				}
				break;
			case R.id.cancel_btn:
				timeSelectPopup.dismiss();
				break;
			case R.id.confirm_btn:
				// Example: position 1 shows the three-month label and sets startDate to three
				// months ago and endDate to today; position 3 clears both, so no date filter is
				// sent.
				String selectStr =timeOptions.get(timeWheel.getCurrentPosition());
				timeTv.setText(selectStr);
				timeSelectPopup.dismiss();
				if(0 == timeWheel.getCurrentPosition()){
					Date startTime = DateUtils.getOneMonthAgo();
					startDate = DateUtils.format(startTime,DateUtils.DateFormatType.DateFormat_YMD);
					Date endTime = new Date();
					endDate = DateUtils.format(endTime,DateUtils.DateFormatType.DateFormat_YMD);
				}else if(1 == timeWheel.getCurrentPosition()){
					Date startTime = DateUtils.getThreeMonthsAgo();
					startDate = DateUtils.format(startTime,DateUtils.DateFormatType.DateFormat_YMD);
					Date endTime = new Date();
					endDate = DateUtils.format(endTime,DateUtils.DateFormatType.DateFormat_YMD);
				}else if(2 == timeWheel.getCurrentPosition()){
					Date startTime = DateUtils.getOneYearAgo();
					startDate = DateUtils.format(startTime,DateUtils.DateFormatType.DateFormat_YMD);
					Date endTime = new Date();
					endDate = DateUtils.format(endTime,DateUtils.DateFormatType.DateFormat_YMD);
				}else if(3 == timeWheel.getCurrentPosition()){
					startDate = "";
					endDate = "";
				}
				// Every confirm clears the list and reloads page 1, even when the range picked is
				// the one already in use.
				pageNo = 1;
				records.clear();
				adapter.notifyDataSetChanged();
				loadRecords();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Tabs 1 and 2 also pass code 30 to updateClassifyStyle, which matches no button, so all six
	 * categories go back to grey; tab 3 keeps the category highlight as it was.
	 */
	private void updateTabStyle(int tab){
		allRecordTv.setTextColor(getResources().getColor(R.color.black));
		allRecordLineTv.setVisibility(View.GONE);
		inviteTv.setTextColor(getResources().getColor(R.color.black));
		inviteLineTv.setVisibility(View.GONE);
		classifyTv.setTextColor(getResources().getColor(R.color.black));
		classifyLineTv.setVisibility(View.GONE);
		if(1==tab){
			allRecordTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
			allRecordLineTv.setVisibility(View.VISIBLE);
			updateClassifyStyle(30);
		}else if(2==tab){
			inviteTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
			inviteLineTv.setVisibility(View.VISIBLE);
			updateClassifyStyle(30);
		}else if(3==tab){
			classifyTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
			classifyLineTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Greys out all six category buttons, turns the one matching clickView (31 to 36) white on
	 * blue, and then closes the category popup, so a call from updateTabStyle closes the popup
	 * too.
	 */
	private void updateClassifyStyle(int clickView){
		consumeTv.setTextColor(getResources().getColor(R.color.black));
		consumeTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		signInTv.setTextColor(getResources().getColor(R.color.black));
		signInTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		watchTv.setTextColor(getResources().getColor(R.color.black));
		watchTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		shareTv.setTextColor(getResources().getColor(R.color.black));
		shareTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		commissionTv.setTextColor(getResources().getColor(R.color.black));
		commissionTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		otherTv.setTextColor(getResources().getColor(R.color.black));
		otherTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
		if(31 == clickView){
			consumeTv.setTextColor(getResources().getColor(R.color.white));
			consumeTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}else if(32 == clickView){
			signInTv.setTextColor(getResources().getColor(R.color.white));
			signInTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}else if(33 == clickView){
			watchTv.setTextColor(getResources().getColor(R.color.white));
			watchTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}else if(34 == clickView){
			shareTv.setTextColor(getResources().getColor(R.color.white));
			shareTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}else if(35 == clickView){
			commissionTv.setTextColor(getResources().getColor(R.color.white));
			commissionTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}else if(36 == clickView){
			otherTv.setTextColor(getResources().getColor(R.color.white));
			otherTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_nor));
		}
		classifyPopup.dismiss();
	}

	private void loadRecords(){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Example: type 3 on page 2 with the one-month range sends type=3, startDate, endDate,
		// pageNo=2 and pageSize; with type 0 and the full range only pageNo and pageSize are sent.
		if(0 != type)
			paramMap.put("type", type);
		if (!TextUtils.isEmpty(startDate))
			paramMap.put("startDate",startDate);
		if (!TextUtils.isEmpty(endDate))
			paramMap.put("endDate",endDate);
		paramMap.put("pageNo", pageNo);
		paramMap.put("pageSize", Constants.PAGE_SIZE);
		if(fromMember){
			// The member id is read from the intent on every call and is 0 if the extra is absent.
			int memberId = getIntent().getIntExtra("memberId",0);
			paramMap.put("uid", StringUtil.formatId(memberId));
			RemoteCallUtil.requestWithParamsNoView(activity,"/api/store/user-integral/list",paramMap,this);
		}else{
			RemoteCallUtil.requestWithParamsNoView(activity,"/api/appuser/integral/list",paramMap,this);
		}
	}
	
	@Override
	public void onTaskComplete(String url, String taskResult) {
		// Both endpoints are handled alike, and each is parsed as a list of IntegralBean.
		if("/api/appuser/integral/list".equals(url) || "/api/store/user-integral/list".equals(url)){
			List<IntegralBean> beans = JsonUtil.parseList(taskResult,IntegralBean.class);
			// An empty page on a refresh or on page 1 means no data at all; on a load-more it
			// steps pageNo back, so the next load-more asks for the same page again.
			if(0 == beans.size()){
				if(RefreshState.Refreshing == refreshLayout.getState())
					ToastUtil.show(activity,"暂无数据");
				else if(RefreshState.Loading == refreshLayout.getState()){
					pageNo --;
					ToastUtil.show(activity,"没有更多数据");
				}else if(1 == pageNo)
					ToastUtil.show(activity,"暂无数据");
			}
			// Rows are replaced only for a pull-to-refresh of page 1; filter changes have already
			// cleared records before their request, and load-more appends.
			if(RefreshState.Refreshing == refreshLayout.getState()&& 1 == pageNo)
				records.clear();
			records.addAll(beans);
			adapter.notifyDataSetChanged();
			// The empty image depends on the whole list, not on this page, so an empty load-more
			// page leaves earlier rows showing.
			if(0 == records.size())
				emptyIv.setVisibility(View.VISIBLE);
			else
				emptyIv.setVisibility(View.GONE);
			// Both indicators are finished whichever one started the request.
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	public void onTaskError(String url,int errorCode,String errorMsg) {
		// Errors for other urls are ignored, and a failed request leaves the rows already shown in
		// place.
		if("/api/appuser/integral/list".equals(url) || "/api/store/user-integral/list".equals(url)){
			// A failed load-more steps the page back, so the next one asks for it again.
			if(RefreshState.Loading == refreshLayout.getState())
				pageNo --;
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

}
