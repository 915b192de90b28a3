/*
 * Searches viewer live statistics by name over a chosen day range and shows the matches in a paged
 * list. The date labels and pickers work as on the date selection screen, keeping startDate,
 * endDate and currentDate in step. The search button, or the keyboard search key, checks the
 * keyword and the span, clears the list and asks for page one. Pull-to-refresh and load-more call
 * requestViewerStats with the shared pageNo. Replies arrive in onTaskComplete or onTaskError,
 * which merge or keep rows, correct pageNo and end the refresh layout's spinner.
 */
package com.galdaro.sns.module.livedata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.livedata.bean.LiveStatBean;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.RequestParams;
import unnamed.TaskCallback;
import unnamed.ToastUtil;
import unnamed.ViewerAdapter;

/**
 * <p>title:成员搜索</p>
 * <p>desctription:成员搜索</p>
 */
public class LiveSataSearchActivity extends BaseActivity implements TaskCallback, View.OnClickListener {
	
    public TextView startDateTv; 
    public TextView endDateTv; 
    public EditText searchEt;
    public TextView searchTv;
    
    public String startDate;
    public String endDate;
      
    public SimpleDateFormat dateFormatYmd = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD.getPattern()); 
    public SimpleDateFormat dateFormatYmd2 = new SimpleDateFormat(DateUtils.DateFormatType.DateFormat_YMD2.getPattern()); 
	
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ViewerAdapter viewerAdapter;
    public ImageView emptyView;
    
    //数据
    public int pageNo = 1;
    /**
     * Backing list shared with viewerAdapter; it is changed in place, so the adapter sees each
     * change after notifyDataSetChanged.
     */
    public List<LiveStatViewerBean> viewers = new ArrayList<LiveStatViewerBean>();
    public Calendar minDate;
    public Calendar maxDate;
    public Calendar currentDate;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_sata_search_activity);
        
        this.startDate=getIntent().getStringExtra("startDate");
        this.endDate=getIntent().getStringExtra("endDate");
      
        initTitleBar();
        titleTextView.setText("搜索");
        initViews();
        
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2024);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DATE, 1);
        
        
        maxDate = Calendar.getInstance();
 
        
        currentDate=Calendar.getInstance();
        // Expects a startDate extra in the YMD pattern, because it seeds the base day of both
        // pickers.
        currentDate.setTime(DateUtils.parseDate(startDate, DateUtils.DateFormatType.DateFormat_YMD));
        
        initRecyclerView();
       
        
    }
    
    public final void initRecyclerView(){    	
    	//列表
        emptyView = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recyclerView = findViewById(R.id.listView_rv);
        
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutmanager);
        viewerAdapter = new ViewerAdapter(this, viewers);
        recyclerView.setAdapter(viewerAdapter);
        

        //设置 listview 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据  发送获取刷新数据请求
            	pageNo=1;
            	// Refresh resets to page one but leaves the old rows in place; they are dropped in
            	// onTaskComplete only if the reply comes back while the layout is still
            	// refreshing.
            	requestViewerStats(startDate, endDate);
            }
        });
        
        //加载更多数据
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                 // The page number is advanced before the request is sent, so a reply handler has
                 // to undo it when no new page is taken.
                 pageNo++;
                 requestViewerStats(startDate, endDate);
            }
        });
      
        //------------------查看------------------//
        viewerAdapter.setOnItemClickListener(new ViewerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				LiveStatViewerBean viewerBean = viewers.get(position);
				Intent intent = new Intent(activity, LiveDataSataDetailActivity.class);
				// The detail screen gets the tapped row along with the current startDate and
				// endDate.
				intent.putExtra("LiveStatViewerBean",viewerBean);
				intent.putExtra("startDate", startDate);
				intent.putExtra("endDate", endDate);
				startActivity(intent);			
			}
        });
       
    }

	public void initViews() {
		this.startDateTv=findViewById(R.id.startDate_tv);
    	this.endDateTv=findViewById(R.id.endDate_tv);
    		
    	this.startDateTv.setText(getIntent().getStringExtra("startDateStr"));
    	this.endDateTv.setText(getIntent().getStringExtra("endDateStr"));
    	   	
    	this.searchEt=findViewById(R.id.title_search_et);
    	this.searchTv=findViewById(R.id.sreach_tv);
    	
    	searchTv.setOnClickListener(this);
    	
    	searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					// Routes the keyboard's search key through the same click handling, so it
					// passes the same keyword and span checks.
					searchTv.performClick();
		            return true;
		        }
				return false;
			}
        });
    	
		// 监听点击事件
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
       
        
	}
   
  //----------------------------网络请求--------------------------------------

	/**
	 * 获取成员直播数据
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 */
	public final void requestViewerStats(String startDate,String endDate) {
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		
		// The keyword is read when the request is built, so a refresh or load-more uses whatever
		// text is in the box, even if it was edited after the last search or is empty.
		params.put("keyword", searchEt.getText().toString());//微信名称
		RemoteCallUtil.postWithoutView(this, "/api/live/viewer_stat", params.toMap(), this);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sreach_tv:
			if(TextUtils.isEmpty(searchEt.getText().toString())){
				ToastUtil.show(this, "请输入微信名");
				return;
			}				
			// Same span rule as the date screen: a negative count means the end precedes the
			// start, and more than 62 days is refused.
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
			
			//执行查询
			pageNo=1;
			// The list is emptied here because this request is not a pull-to-refresh, so
			// onTaskComplete will not clear it.
			viewers.clear();
			viewerAdapter.notifyDataSetChanged();
			requestViewerStats(startDate, endDate);
			break;
		case R.id.startDate_tv: //开始时间
			TimePickerView startTimePickerView= new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                	startDate=dateFormatYmd.format(date);
                	startDateTv.setText(dateFormatYmd2.format(date));
                	Date currentStartDate = DateUtils.parseDate(startDate, DateUtils.DateFormatType.DateFormat_YMD); 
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
	        // Caps the end picker at the earlier of now and start plus 62 days; for example, a
	        // start five days ago allows up to today.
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
		
		case R.id.title_back_iv: //返回
			finish();
			break;
		}
	}
	@Override
	public void onTaskComplete(String url, String jsonData) {
		if("/api/live/viewer_stat".equals(url)){
			LiveStatBean result = JsonUtil.fromJson(jsonData, LiveStatBean.class);
	        if (result == null) {
	        	// A reply that can't be read ends the refresh or load-more as a failed one does.
	        	onTaskError(url, 0, jsonData);
	            return;
	        }
	        List<LiveStatViewerBean> list = result.getList();
	        // An empty page only sets a message: during refresh it reports no data; during
	        // load-more it steps pageNo back so the next load-more asks for the same page again
	        // (page 3 empty leaves pageNo at 2); otherwise, as after the search button, no data is
	        // reported only on page one.
	        if(list.size()==0){
	        	if (RefreshState.Refreshing == refreshLayout.getState()) {
	                ToastUtil.show(this, "暂无数据");
	            }else if (RefreshState.Loading == refreshLayout.getState()) {
	            	pageNo--;
	                ToastUtil.show(this, "没有更多数据");
	            }else if(pageNo==1){
	                ToastUtil.show(this, "暂无数据");
	            }
	        }
	        
	        // Rows are replaced only for a refresh; load-more and search-button replies are
	        // appended to what is already there.
	        if (RefreshState.Refreshing == refreshLayout.getState()) {
	            if(pageNo==1){
	            	viewers.clear();
	            }
	        }
	        
	        viewers.addAll(list);
	        viewerAdapter.notifyDataSetChanged();
	      
	        // The placeholder follows the whole list rather than the latest page, so an empty
	        // later page keeps earlier rows visible.
	        if(viewers.size()==0){
	        	emptyView.setVisibility(View.VISIBLE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        	}
	        
	        // Both finishers are called because this one handler serves refresh and load-more
	        // alike.
	        refreshLayout.finishRefresh();
	        refreshLayout.finishLoadMore();//增加加载完成后的状态。

		}
	}
	@Override
	public void onTaskError(String url, int status, String msg) {
		if("/api/live/viewer_stat".equals(url)){
			// A failed load-more steps pageNo back, so the next load-more asks for the same page.
			if (RefreshState.Loading == refreshLayout.getState()) {
				pageNo--;
			}
			refreshLayout.finishRefresh();
	        refreshLayout.finishLoadMore();//增加加载完成后的状态。
		}
	}

   
}
