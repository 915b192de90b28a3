/*
 * Shows a paged list of invite records fetched from /api/appuser/invite/list, filtered by a status
 * tab and by a date range picked from a wheel popup. onCreate builds the views, sets the range to
 * one month ago through today and requests page 1. requestInviteList reads four fields on every
 * call: statusType, startDate, endDate and pageNo. Tab clicks, the popup's confirm button,
 * pull-to-refresh and load-more change those fields and then call it again. The reply comes back
 * to onTaskComplete, which updates userList (the list the adapter was built on), toggles the empty
 * image and stops the refresh and load spinners.
 */
package com.galdaro.sns.module.point.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.main.bean.UserBean;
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
import unnamed.JsonUtil;
import unnamed.RecordAdapter;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

/**
 * The activity is both the click listener and the TaskCallback for its own requests, so clicks are
 * dispatched by view id and replies by URL.
 */
public class InviteRecordListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    //记录 全部）
    public TextView allRecordTv;
    //记录 全部） 下划线
    public TextView allRecordLineTv;
    //记录 进行中）
    public TextView ongoingTv;
    //记录 进行中） 下划线
    public TextView ongoingLineTv;
    //记录 已完成）
    public TextView completeTv;
    //记录 已完成） 下划线
    public TextView completeLineTv;
    //选择菜单
    public LinearLayout menuLayout;
    //时间
    public TextView timeTv;
    //时间选择图标
    public ImageView timeSelectIv;
    //时间选择相对布局
    public RelativeLayout timeSelectRl;
    //时间选择弹窗布局View
    public View timePopupView;
    //时间选择弹窗
    public PopupWindow timePopupWindow;
    //蓝色箭头符号
    public Drawable arrowDownBlueDrawable;
    //黑色箭头符号
    public Drawable arrowDownDrawable;
    //取消
    public Button cancelBtn;
    //确定
    public Button confirmBtn;
    //时间选择WheelView
    public WheelView timeWheelView;
    //时间选择数据
    public List<String> timeOptions;
    //下拉刷新
    public SmartRefreshLayout refreshLayout;
    //明细列表
    public RecyclerView recordRecyclerView;
    //空页面图标
    public ImageView emptyIv;
    //邀请记录列表适配器
    public RecordAdapter recordAdapter;
    //邀请记录列表数据
    public List<UserBean> userList = new ArrayList<>();
    //分页
    public int pageNo = 1;
    //开始时间
    public String startDate = "";
    //结束时间
    public String endDate = "";
    //类型 全部传-1 0进行中 1 结束
    public int statusType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before requestInviteList runs, because the reply handler reads
        // refreshLayout, recordAdapter and emptyIv.
        setContentView(R.layout.invite_record_list_activity);
        //初始化标题
        initTitleBar();
        //初始化页面布局
        initPageViews();

        //初始化数据
        startDate = DateUtils.formatDate(DateUtils.getOneMonthAgo(), DateUtils.DateFormatType.DateFormat_YMD);
        // Both dates use the year-month-day format. This default is the same range that wheel
        // option 0 (近一月) sets in onClick, so the first load matches picking that option.
        endDate = DateUtils.formatDate(new Date(), DateUtils.DateFormatType.DateFormat_YMD);
        //请求数据
        requestInviteList();
    }

    //初始化记录列表布局
    public final void initRecordList() {
        emptyIv = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);
        recordRecyclerView = findViewById(R.id.pointsRecord_rv);
        //设置RecyclerView 布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        //设置布局管理器
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The list is laid out vertically by a LinearLayoutManager.
        recordRecyclerView.setLayoutManager(linearLayoutManager);
        //设置Adapter
        recordAdapter = new RecordAdapter(activity, userList);
        // The adapter is built on userList itself. Rows change only by clearing or adding to that
        // list and then calling notifyDataSetChanged.
        recordRecyclerView.setAdapter(recordAdapter);


        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新页面
                pageNo = 1;
                //请求数据
                requestInviteList();
            }
        });


        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo moves forward before the request. An empty reply or a failure steps it
                // back. For example, if pulling from page 2 asks for 3 and gets nothing, pageNo
                // returns to 2, and the next pull asks for page 3 again.
                pageNo++;
                //请求数据
                requestInviteList();
            }
        });
    }

    /*
     * 初始化选择时间弹窗布局
     */
    public final void initTimePopup() {
        //时间选项
        timeOptions = new ArrayList<>();
        // The confirm handler maps these list positions to date ranges: 0 is one month, 1 is three
        // months, 2 is one year and 3 clears both dates. If the order changes here, the branches
        // in onClick must change with it.
        timeOptions.add("近一月");
        timeOptions.add("近三月");
        timeOptions.add("近一年");
        timeOptions.add("全部");
        //时间选择弹窗View
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The view is inflated with no parent because it is hosted by the PopupWindow, not by the
        // activity layout.
        timePopupView = layoutInflater.inflate(R.layout.points_record_time_select_layout, null);
        //取消
        cancelBtn = timePopupView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        //确定
        confirmBtn = timePopupView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        //时间WhellView
        timeWheelView = timePopupView.findViewById(R.id.time_wv);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor =activity.getResources().getColor(R.color.black);
        style.selectedTextSize=16;
        style.textSize=14;
        timeWheelView.setSkin(WheelView.Skin.Holo);
        timeWheelView.setWheelSize(7);
        timeWheelView.setStyle(style);
        timeWheelView.setWheelAdapter(new ArrayWheelAdapter(activity));
        // The wheel's data is timeOptions itself, so getCurrentPosition in the confirm handler
        // indexes straight into this list.
        timeWheelView.setWheelData(timeOptions);
        //创建timePopupWindow
        timePopupWindow = new PopupWindow(timePopupView);
        //设置弹窗宽度
        timePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗高度
        timePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹窗加载View
        timePopupWindow.setContentView(timePopupView);
        //可获取焦点，点击弹窗外部时关闭
        timePopupWindow.setFocusable(true);
        timePopupWindow.setTouchable(true);
        // The transparent ColorDrawable set next gives the popup a background. Older Android
        // versions need one before an outside tap will dismiss the popup.
        timePopupWindow.setOutsideTouchable(true);
        //设置PopupWindow背景
        timePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //添加PopupWindow消失事件
        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // This runs on every dismissal, whether from cancel, confirm, the selector toggle or
            // an outside tap, so the arrow always returns to black.
            @Override
            public void onDismiss() {
                //恢复箭头图标
                timeSelectIv.setImageDrawable(arrowDownDrawable);
            }
        });
    }

    /*
     * 初始化页面布局
     */
    public final void initPageViews() {
        // backIconView and titleTextView are inherited from BaseActivity, and onCreate calls
        // initTitleBar before this method. The back icon's clicks reach the title_back_iv case in
        // onClick.
        backIconView.setOnClickListener(this);
        titleTextView.setText("邀请记录");

        //记录 全部）
        allRecordTv = findViewById(R.id.allRecord_tv);
        allRecordTv.setOnClickListener(this);
        //记录 全部）」下划线
        allRecordLineTv = findViewById(R.id.allRecordLine_tv);
        //记录 进行中）
        ongoingTv = findViewById(R.id.ongoing_tv);
        ongoingTv.setOnClickListener(this);
        //记录 进行中）」下划线
        ongoingLineTv = findViewById(R.id.ongoingLine_tv);
        //记录 已完成）
        completeTv = findViewById(R.id.complete_tv);
        completeTv.setOnClickListener(this);
        //记录 已完成）」下划线
        completeLineTv = findViewById(R.id.completeLine_tv);
        //选择菜单布局
        menuLayout = findViewById(R.id.menu_ll);
        //时间
        timeTv = findViewById(R.id.time_tv);
        //选择时间图标
        timeSelectIv = findViewById(R.id.timeSelect_iv);
        //时间处理相对布局
        timeSelectRl = findViewById(R.id.timeSelect_rl);
        timeSelectRl.setOnClickListener(this);
        //蓝色箭头图标
        arrowDownBlueDrawable = activity.getResources().getDrawable(R.drawable.pub_btn_arrow_down_blue);
        // Each arrow drawable is given bounds of its own minimum size. The blue and black arrows
        // are swapped on timeSelectIv as the popup opens and closes.
        arrowDownBlueDrawable.setBounds(0, 0, arrowDownBlueDrawable.getMinimumWidth(), arrowDownBlueDrawable.getMinimumHeight());
        //黑色箭头图标
        arrowDownDrawable = activity.getResources().getDrawable(R.drawable.pub_btn_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        //明细列表布局
        initRecordList();
        //初始化选择时间弹窗布局
        initTimePopup();
    }

    //请求明细记录
    public final void requestInviteList() {
        HashMap<String, Object> params = new HashMap<>();
        // statusType -1 (the 全部 tab) sends no type at all. Empty dates (the 全部 range) are also
        // left out. pageNo and PAGE_SIZE are always sent.
        if (-1 != statusType) {
            params.put("type", statusType);
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGE_SIZE);
        // The reply is recognised in onTaskComplete and onTaskError by this exact URL string, so
        // all three must stay identical. Example: 进行中 tab, default range, second page sends
        // type=0, both dates, pageNo=2 and pageSize.
        RemoteCallUtil.requestWithParamsNoView(activity, "/api/appuser/invite/list", params, this);
    }

    //选择标签
    public final void selectTab(int selectTab) {
        //恢复标签默认样式
        allRecordTv.setTextColor(getResources().getColor(R.color.black));
        allRecordLineTv.setVisibility(View.GONE);
        ongoingTv.setTextColor(getResources().getColor(R.color.black));
        ongoingLineTv.setVisibility(View.GONE);
        completeTv.setTextColor(getResources().getColor(R.color.black));
        completeLineTv.setVisibility(View.GONE);
        // Tab numbers are 1 for 全部, 2 for 进行中 and 3 for 已完成. Any other value leaves all three in
        // the default style set above.
        if (1 == selectTab) {
            //设置标签选中样式
            allRecordTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
            allRecordLineTv.setVisibility(View.VISIBLE);
        } else if (2 == selectTab) {
            //设置标签选中样式
            ongoingTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
            ongoingLineTv.setVisibility(View.VISIBLE);

        } else if (3 == selectTab) {
            //设置标签选中样式
            completeTv.setTextColor(getResources().getColor(R.color.rb_text_foucs));
            completeLineTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each view id that gets this listener is handled here: the title back icon, the two popup
        // buttons, the time selector and the three tabs.
        switch (v.getId()) {
            case R.id.title_back_iv://返回
                finish();
                break;
            case R.id.cancel_btn://取消
                timePopupWindow.dismiss();
                break;
            case R.id.confirm_btn://确定
                //记录时间
                String timeStr = timeOptions.get(timeWheelView.getCurrentPosition());
                timeTv.setText(timeStr);
                //隐藏弹窗
                timePopupWindow.dismiss();
                // Example: position 1 sets startDate to three months ago and endDate to today.
                // Position 3 empties both, so requestInviteList leaves out the dates. The current
                // status tab is kept.
                if (0 == timeWheelView.getCurrentPosition()) {
                    //近一月
                    startDate = DateUtils.formatDate(DateUtils.getOneMonthAgo(), DateUtils.DateFormatType.DateFormat_YMD);
                    endDate = DateUtils.formatDate(new Date(), DateUtils.DateFormatType.DateFormat_YMD);
                } else if (1 == timeWheelView.getCurrentPosition()) {
                    //近三月
                    startDate = DateUtils.formatDate(DateUtils.getThreeMonthsAgo(), DateUtils.DateFormatType.DateFormat_YMD);
                    endDate = DateUtils.formatDate(new Date(), DateUtils.DateFormatType.DateFormat_YMD);
                } else if (2 == timeWheelView.getCurrentPosition()) {
                    //近一年
                    startDate = DateUtils.formatDate(DateUtils.getOneYearAgo(), DateUtils.DateFormatType.DateFormat_YMD);
                    endDate = DateUtils.formatDate(new Date(), DateUtils.DateFormatType.DateFormat_YMD);
                } else if (3 == timeWheelView.getCurrentPosition()) {
                    //全部
                    startDate = "";
                    endDate = "";
                }
                //刷新列表
                pageNo = 1;
                // Rows are cleared here, before the request, because the reply appends unless the
                // layout is in the Refreshing state. Without this clear, the new range's rows
                // would be added after the old ones.
                userList.clear();
                recordAdapter.notifyDataSetChanged();
                //请求明细记录
                requestInviteList();
                break;
            case R.id.timeSelect_rl://时间选择
                // A second tap on the selector closes an open popup. The arrow is blue only while
                // the popup is shown.
                if (timePopupWindow.isShowing()) {
                    //设置选择类型图标
                    timeSelectIv.setImageDrawable(arrowDownDrawable);
                    //隐藏弹窗布局
                    timePopupWindow.dismiss();
                } else {
                    //显示弹窗布局
                    timePopupWindow.showAsDropDown(timeSelectRl, 1, 0);
                    //设置选择类型图标
                    timeSelectIv.setImageDrawable(arrowDownBlueDrawable);
                }
                break;
            // Each tab sets statusType (-1 all, 0 ongoing, 1 complete), keeps the current date
            // range, and restarts from an empty page 1 so old rows do not mix with the new filter.
            case R.id.allRecord_tv://标签 全部
                selectTab(1);
                //刷新列表
                statusType = -1;
                pageNo = 1;
                userList.clear();
                recordAdapter.notifyDataSetChanged();
                //请求接口
                requestInviteList();
                break;
            case R.id.ongoing_tv://标签 进行中
                selectTab(2);
                //刷新列表
                statusType = 0;
                pageNo = 1;
                userList.clear();
                recordAdapter.notifyDataSetChanged();
                //请求接口
                requestInviteList();
                break;
            case R.id.complete_tv://标签 已完成
                selectTab(3);
                //刷新列表
                statusType = 1;
                pageNo = 1;
                userList.clear();
                recordAdapter.notifyDataSetChanged();
                //请求接口
                requestInviteList();
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String result) {
        // Only the invite-list reply is handled. Other URLs reaching this callback are ignored.
        if ("/api/appuser/invite/list".equals(url)) {
            //解析返回结果
            List<UserBean> list = JsonUtil.parseList(result, UserBean.class);
            // The message for an empty reply depends on what triggered the request. A
            // pull-to-refresh shows 暂无数据. A load-more steps pageNo back so a retry asks for the
            // same page, then shows 没有更多数据. Any other request, such as the first load, a tab
            // change or a range change, shows 暂无数据 only on page 1.
            if (list.size() == 0) {
                //显示提示
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    ToastUtil.show(activity, "暂无数据");
                } else if (RefreshState.Loading == refreshLayout.getState()) {
                    pageNo--;
                    ToastUtil.show(activity, "没有更多数据");
                }else if(pageNo == 1){
                    ToastUtil.show(activity, "暂无数据");
                }
            }
            //刷新
            if (RefreshState.Refreshing == refreshLayout.getState() && 1 == pageNo) {
                userList.clear();
            }
            userList.addAll(list);
            recordAdapter.notifyDataSetChanged();

            // The empty image depends on the total rows held, not on the size of this page, so an
            // empty later page keeps the rows already shown.
            if (userList.size() == 0) {
                emptyIv.setVisibility(View.VISIBLE);
            } else {
                emptyIv.setVisibility(View.GONE);
            }
            //刷新结束
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int errCode, String errMsg) {
        // Stops the refresh or load spinner on failure. A failed load-more steps pageNo back, so the
        // next one asks for the same page again; the rows are left as they were.
        if ("/api/appuser/invite/list".equals(url)) {
            if (RefreshState.Loading == refreshLayout.getState()) {
                pageNo--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
