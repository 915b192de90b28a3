/*
 * Lets the user pick a start day and an end day for live data, then hands both back to the calling
 * screen. onCreate reads the starting values from the launching Intent. onClick opens a day-only
 * picker for either label. The start picker moves currentDate, which then becomes the first
 * selectable day and the initial selection of the end picker. The confirm button checks the span
 * and returns the chosen days in two formats with RESULT_OK.
 */
package com.galdaro.sns.module.livedata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * <p>title:选择时间</p>
 * <p>desctription:选择直播数据的开始和结束时间</p>
 */
public class LiveDateSearchActivity extends BaseActivity implements View.OnClickListener {
	
    public TextView startDateTv; 
    public TextView endDateTv; 
    public Button sureBtn; 
   
    
    /**
     * Days in the DateFormat_YMD pattern; these are parsed and returned, while the labels show the
     * DateFormat_YMD2 form.
     */
    public String startDate;
    public String endDate;
      
    public SimpleDateFormat dateFormatYmd = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD.getPattern()); 
    public SimpleDateFormat dateFormatYmd2 = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD2.getPattern()); 
    
    /**
     * Bounds of the start picker: minDate is a fixed earliest day and maxDate is the moment the
     * screen opened; currentDate tracks the chosen start day.
     */
    public Calendar minDate;
    public Calendar maxDate;
    public Calendar currentDate;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_date_search_activity);
        
        this.startDate=getIntent().getStringExtra("startDate");
        this.endDate=getIntent().getStringExtra("endDate");
      
        initTitleBar();
        titleTextView.setText("选择时间");
        initViews();
        
        
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2024);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DATE, 1);
        
        
        maxDate = Calendar.getInstance();
 
        
        currentDate=Calendar.getInstance();
        // Expects the caller to pass a startDate extra in the YMD pattern, since the end picker's
        // lower bound and both pickers' initial selection come from it.
        currentDate.setTime(DateUtils.parseDate(startDate, DateUtils.DateFormatType.DateFormat_YMD));
        
      
        
    }
    

	public void initViews() {
    	this.startDateTv=findViewById(R.id.startDate_tv);
    	this.endDateTv=findViewById(R.id.endDate_tv);
    	this.sureBtn=findViewById(R.id.sure_btn);
    	
    	this.startDateTv.setText(getIntent().getStringExtra("startDateStr"));
    	this.endDateTv.setText(getIntent().getStringExtra("endDateStr"));
    	
    	// 监听点击事件
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDate_tv: //开始时间
			TimePickerView startTimePickerView= new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                	startDate=dateFormatYmd.format(date);
                	startDateTv.setText(dateFormatYmd2.format(date));
                	Date currentStartDate = DateUtils.parseDate(startDate, DateUtils.DateFormatType.DateFormat_YMD); 
                	// Choosing a new start leaves endDate as it was, so an end earlier than the
                	// start is caught only by the confirm check.
                	currentDate.setTime(currentStartDate);//设置结束时间选择的基准日期 
                   
                }
            }).setRangDate(minDate, maxDate) // 起始和结束日期
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build();

			startTimePickerView.setDate(currentDate); // 设置起始时间
			startTimePickerView.show();
			break;
		
		case R.id.endDate_tv: //结束时间
			//基准日或之后的62天的日期
			Date date = DateUtils.parseDate(startDate, DateUtils.DateFormatType.DateFormat_YMD); 
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(date);
	        calendar.add(Calendar.DATE, 62);
	        // The end picker's upper bound is the earlier of now and start plus 62 days: a start
	        // ten days ago caps the end at today, while a start a hundred days ago caps it at
	        // start plus 62.
	        Calendar maxEndDate=(maxDate.compareTo(calendar)<0)?maxDate:calendar;
	        
			TimePickerView endTimePickerView= new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					endDate=dateFormatYmd.format(date);
					endDateTv.setText(dateFormatYmd2.format(date));
				}
			}).setRangDate(currentDate, maxEndDate) // 起始和结束日期
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build();

			endTimePickerView.setDate(currentDate); // 设置起始时间
			endTimePickerView.show();
			break;
		case R.id.sure_btn: //确定
			// A negative count means the end precedes the start, and a span above 62 days is
			// refused, matching the cap used by the end picker.
			int days = DateUtils.daysBetween(startDate, endDate);
			DialogUtils.show(this, "days="+days);
			if (days < 0) {
				ToastUtil.show(this, "开始时间不能大于结束时间");
				return;
			}
			if(days> 62){
				ToastUtil.show(this, "最长时间跨度不能超过两个月");
				return;
			}
			
			Intent data=new Intent();
			data.putExtra("startDate", startDate);
			// Both the YMD value and the label text are returned, under the same keys that
			// onCreate and initViews read.
			data.putExtra("startDateStr", startDateTv.getText().toString());
			
			data.putExtra("endDate", endDate);
			data.putExtra("endDateStr", endDateTv.getText().toString());
			
			this.setResult(RESULT_OK,data);
			finish();
			break;
		case R.id.title_back_iv: //返回
			finish();
			break;
		}
	}
    
   
}
