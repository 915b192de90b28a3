/*
 * Shows a member's point records, filtered by type and keyword and paged through pull-to-refresh,
 * and lets the user pick one record whose getPm value is not 0. The member comes from setMemberId,
 * which is read as uid by requestRecords; the constructor binds views and fills the type options
 * but fetches nothing. Replies in onTaskComplete grow the records list that IntegralAdapter
 * displays, and selectedIndex points into it. The next button hands the chosen record's id and
 * number to RecordSelectListener, and resetRecords clears selection, list and filter without
 * reloading.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.module.point.bean.IntegralBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogUtil;
import unnamed.IntegralAdapter;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class PointModifyStep2Layout extends RelativeLayout
        implements View.OnClickListener, TaskCallback {

    public Button backButton;
    public Button nextButton;
    public TextView typeTv;
    public ImageView moreIcon;
    public EditText searchEdit;
    public Button searchButton;
    public RecyclerView listView;
    public ImageView emptyIcon;
    public SmartRefreshLayout refreshLayout;
    public Context context;

    /**
     * Type filter sent as type; 0 is the all-types entry and is left out of the request.
     */
    public int typeId = 0;
    /**
     * typeIds and typeNames are parallel lists filled by initTypes; a picker index is read from
     * both.
     */
    public List<Integer> typeIds = new ArrayList<>();
    public List<String> typeNames = new ArrayList<>();

    public List<IntegralBean> records = new ArrayList<>();
    public int pageNo = 1;
    public IntegralAdapter adapter;
    public int selectedIndex = -1;
    /**
     * Sent as uid with every record request; it stays 0 until setMemberId is called.
     */
    public int memberId;

    public RecordSelectListener listener;

    /**
     * Only stores the context; no layout is inflated, so the view fields stay unset.
     */
    public PointModifyStep2Layout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds eight options with ids 0 to 7 in list order, so a picked index equals its type id. Each
     * call appends rather than replaces.
     */
    public final void initTypes(){
        typeIds.add(0);
        typeNames.add("全部");

        typeIds.add(1);
        typeNames.add("邀请");

        typeIds.add(2);
        typeNames.add("消费");

        typeIds.add(3);
        typeNames.add("签到");

        typeIds.add(4);
        typeNames.add("观看");

        typeIds.add(5);
        typeNames.add("分享");

        typeIds.add(6);
        typeNames.add("奖励");

        typeIds.add(7);
        typeNames.add("其他");
    }

    /**
     * Must run after inflation; every lookup targets a child of point_modify_step_2_layout.
     */
    public final void bindViews() {

        // 筛选
        typeTv = findViewById(R.id.type_tv);
        typeTv.setOnClickListener(this);
        moreIcon = findViewById(R.id.more_iv);
        moreIcon.setOnClickListener(this);
        searchEdit = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        // 列表
        listView = findViewById(R.id.listView_rv);
        emptyIcon = findViewById(R.id.empty_iv);
        refreshLayout = findViewById(R.id.refreshLayout_srl);

        // 操作
        backButton = findViewById(R.id.back2Step1_btn);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.go2Step3_btn);
        nextButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new IntegralAdapter(context,records);
        listView.setAdapter(adapter);

        // Refresh keeps the current rows until the reply arrives; onTaskComplete then replaces
        // them because the state is Refreshing at page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                selectedIndex = -1;
                adapter.setSelectedPosition(selectedIndex);
                requestRecords();
            }
        });
        // Selection survives load-more since new rows go after the existing positions.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo ++;
                requestRecords();
            }
        });

        adapter.setOnItemClickListener(new IntegralAdapter.IntegralClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedIndex = position;
                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends type only when it is not 0, keyword only when the trimmed text is not empty, and
     * pageNo, pageSize and uid always. Type 2 with a blank search box on page 1 sends type 2,
     * pageNo 1, pageSize and the member id.
     */
    public void requestRecords(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(typeId != 0){
            params.put("type",typeId);
        }
        if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            params.put("keyword",searchEdit.getText().toString().trim());
        }
        params.put("pageNo",pageNo);
        params.put("pageSize",Constants.PAGE_SIZE);
        params.put("uid",memberId);
        RemoteCallUtil.requestWithParamsNoView(context,
                "/api/store/user-integral/list",params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type_tv:
            case R.id.more_iv:
                // The type list is filled in the two-argument constructor, so this only stops the
                // picker when no options exist.
                if(typeNames.size() < 1){
                    return;
                }
                DialogUtil.showOptionPicker(context, typeNames, "选择积分记录分组",
                        new DialogUtil.OptionPickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOptionPicked(int index) {
                        // Changing the type clears rows and selection at once and reloads from
                        // page 1.
                        selectedIndex = -1;
                        records.clear();
                        adapter.setSelectedPosition(selectedIndex);
                        adapter.notifyDataSetChanged();

                        typeId = typeIds.get(index);
                        typeTv.setText(typeNames.get(index));
                        pageNo = 1;
                        requestRecords();
                    }
                });
                break;
            case R.id.search_btn:
                selectedIndex = -1;
                records.clear();
                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();

                pageNo = 1;
                requestRecords();
                break;
            // Going back only notifies the listener; this layout keeps its rows and selection.
            case R.id.back2Step1_btn:
                if(listener != null){
                    listener.onBackRequested();
                }
                break;
            case R.id.go2Step3_btn:
                if(selectedIndex < 0){
                    ToastUtil.showToast(context,"请选择积分记录");
                    return;
                }
                IntegralBean bean = records.get(selectedIndex);
                // Records whose getPm() is 0 are refused; otherwise the record id and its number
                // go to the listener, and nothing happens without one.
                if(bean.getPm() == 0){
                    ToastUtil.showToast(context,"选择的积分记录必须大于0");
                    return;
                }
                if(listener != null){
                    listener.onRecordSelected(bean.getId(),bean.getNumber());
                }
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String response) {
        if("/api/store/user-integral/list".equals(url)){
            List<IntegralBean> beans = JsonUtil.parseList(response, IntegralBean.class);
            // On load-more an empty page steps pageNo back, so an empty page 4 leaves pageNo at 3
            // and the next pull asks for page 4 again. Requests not started by the refresh layout
            // report no data only on page 1.
            if(beans.size() == 0){
                if(RefreshState.Refreshing == refreshLayout.getState()){
                    ToastUtil.showToast(context,"暂无数据");
                }else if(RefreshState.Loading == refreshLayout.getState()){
                    pageNo --;
                    ToastUtil.showToast(context,"没有更多数据");
                }else{
                    if(pageNo == 1){
                        ToastUtil.showToast(context,"暂无数据");
                    }
                }
            }
            // Rows are replaced only for a refresh at page 1; search and type changes cleared the
            // list already, and load-more appends.
            if(RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1){
                records.clear();
            }
            records.addAll(beans);
            adapter.notifyDataSetChanged();

            // Visibility follows the total row count, not this page.
            if(records.size() == 0){
                emptyIcon.setVisibility(View.VISIBLE);
            }else{
                emptyIcon.setVisibility(View.GONE);
            }

            // Both are called since either gesture may have started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String error) {
        // Only the record list request is handled here. A failed load-more steps pageNo back, so
        // the next one asks for the same page again.
        if("/api/store/user-integral/list".equals(url)){
            if(RefreshState.Loading == refreshLayout.getState()){
                pageNo --;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Inflates, binds, then fills the type options; no records are requested here because the
     * member id is still unset.
     */
    public PointModifyStep2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.point_modify_step_2_layout,this);

        bindViews();
        initTypes();
    }

    public void setIStep2LayoutListener(RecordSelectListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the id; records for it are fetched by the next requestRecords call.
     */
    public void setMemberId(int memberId){
        this.memberId = memberId;
    }

    /**
     * onRecordSelected gets the record id and its number; onBackRequested asks the host to return
     * to the previous step.
     */
    public interface RecordSelectListener{
        void onRecordSelected(int recordId, BigDecimal integralNum);
        void onBackRequested();
    }

    /**
     * Resets the selection, rows, type filter and page to 1 without sending a request. typeIds
     * must already hold the options because index 0 is read, and the search text is left as it is.
     */
    public void resetRecords(){
        selectedIndex = -1;
        records.clear();
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();

        typeId = typeIds.get(0);
        typeTv.setText(typeNames.get(0));
        pageNo = 1;
    }
}
