/*
 * Shows a pageable, filterable list of members and lets the user pick one whose points can be
 * deducted. The two-argument constructor inflates and binds the views, then fetches the group list
 * and the first member page. Group and search choices feed requestMembers, whose replies arrive in
 * onTaskComplete and grow the members list that the adapter displays. selectedIndex points into
 * that same list and is reset to -1 whenever the list is rebuilt. The next button checks the
 * chosen member and passes its id and points to the MemberSelectListener.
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
import com.galdaro.sns.module.cust.bean.MemberInfoBean;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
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
import unnamed.JsonUtil;
import unnamed.MemberAdapter;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class PointModifyStep1Layout extends RelativeLayout
        implements View.OnClickListener, TaskCallback {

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
     * Group filter sent to the server; -1 means no filter, and requestMembers then leaves it out
     * of the request.
     */
    public int groupId = -1;
    /**
     * groupIds and groupNames are parallel lists filled from the group response; a picker index is
     * read from both, so they must stay the same length and order.
     */
    public List<Integer> groupIds = new ArrayList<>();
    public List<String> groupNames = new ArrayList<>();

    /**
     * Handed to MemberAdapter at bind time, so rows added or cleared here show up after
     * notifyDataSetChanged.
     */
    public List<MemberInfoBean> members = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; each group response adds or overwrites id-to-name
     * entries, and nothing here removes them.
     */
    public static HashMap<Integer,String> groupNameMap = new HashMap<>();
    /**
     * 1-based page to request next; a refresh resets it to 1 and a load-more raises it by one.
     */
    public int pageNo = 1;
    public MemberAdapter adapter;
    /**
     * Position in members of the chosen row, or -1 when nothing is chosen; the next button checks
     * it before indexing.
     */
    public int selectedIndex = -1;

    public MemberSelectListener listener;

    /**
     * Only stores the context; unlike the two-argument constructor it does not inflate the layout,
     * bind views or start any request.
     */
    public PointModifyStep1Layout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run after the layout is inflated, since every findViewById here looks up a child of
     * point_modify_step_1_layout.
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
        nextButton = findViewById(R.id.go2Step2_btn);
        nextButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new MemberAdapter(context,members);
        listView.setAdapter(adapter);

        // Pull-to-refresh keeps the old rows on screen; onTaskComplete clears them only when the
        // reply arrives while the layout is still Refreshing at page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                selectedIndex = -1;
                adapter.setSelectedPosition(selectedIndex);
                requestMembers();
            }
        });
        // Selection is kept on load-more because new rows are appended after the existing ones,
        // leaving earlier positions unchanged.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo ++;
                requestMembers();
            }
        });

        adapter.setOnItemClickListener(new MemberAdapter.MemberClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedIndex = position;
                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends no parameters; the reply is handled in onTaskComplete, which builds the picker
     * options.
     */
    public final void requestGroups(){
        RemoteCallUtil.requestWithParamsNoView(context,
                "/api/store/user-group/list",null,this);
    }

    /**
     * Builds the query from the current pageNo, search text and group filter. The keyword is
     * trimmed and left out when blank, and groupId is left out when it is -1, so page 2 of all
     * members with an empty search box sends only pageNo 2 and pageSize.
     */
    public final void requestMembers(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo",pageNo);
        params.put("pageSize",Constants.PAGE_SIZE);
        if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            params.put("keyword",searchEdit.getText().toString().trim());
        }
        if(groupId != -1){
            params.put("groupId",groupId);
        }

        RemoteCallUtil.requestWithParamsNoView(context,
                "/api/store/user-info/list",params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type_tv:
            case R.id.more_iv:
                // The group picker stays closed until the group list has arrived.
                if(groupNames.size() < 1){
                    return;
                }
                DialogUtil.showOptionPicker(context, groupNames, "选择会员分组",
                        new DialogUtil.OptionPickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOptionPicked(int index) {
                        // Old rows and selection are cleared at once so rows of the previous group
                        // are never shown under the new one; onTaskComplete then fills from page
                        // 1.
                        selectedIndex = -1;
                        members.clear();
                        adapter.setSelectedPosition(selectedIndex);
                        adapter.notifyDataSetChanged();
                        groupId = groupIds.get(index);
                        typeTv.setText(groupNames.get(index));
                        pageNo = 1;
                        requestMembers();
                    }
                });
                break;
            // A search restarts from page 1 with the current text and group filter, after clearing
            // rows and selection.
            case R.id.search_btn:
                selectedIndex = -1;
                members.clear();
                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();
                pageNo = 1;
                requestMembers();
                break;
            case R.id.go2Step2_btn:
                if(selectedIndex < 0){
                    ToastUtil.showToast(context,"请选择会员");
                    return;
                }
                MemberInfoBean bean = members.get(selectedIndex);
                // compareTo is used instead of equals so a zero of any scale, such as 0.00, counts
                // as zero and stops the step.
                if(bean.getIntegral().compareTo(BigDecimal.ZERO) == 0){
                    ToastUtil.showToast(context,"该会员积分为0,无法扣除");
                    return;
                }
                // Incomplete or unchecked members are refused with a message from string
                // resources; only a member passing all three checks reaches the listener.
                if(bean.getIsComplete() == 0){
                    ToastUtil.showToast(context,getResources().getString(
                            R.string.store_not_complete_user_info));
                    return;
                }
                if(bean.getIsCheck() == 0){
                    ToastUtil.showToast(context,getResources().getString(
                            R.string.store_not_check));
                    return;
                }
                // With no listener set, a valid choice has no effect.
                if(listener != null){
                    listener.onMemberSelected(bean.getId(),bean.getIntegral());
                }
                break;
        }
    }

    @Override
    public void onTaskComplete(String url, String response) {
        // Index 0 of both lists is the all-groups entry with id -1, so picking it clears the group
        // filter in requestMembers.
        if("/api/store/user-group/list".equals(url)){
            List<UserGroupBean> beans = JsonUtil.parseList(response,UserGroupBean.class);
            groupIds.add(-1);
            groupNames.add("全部");
            for(UserGroupBean bean : beans){
                groupIds.add(bean.getId());
                groupNames.add(bean.getGroupName());
                groupNameMap.put(bean.getId(), bean.getGroupName());
            }
        }else if("/api/store/user-info/list".equals(url)){
            List<MemberInfoBean> beans = JsonUtil.parseList(response,MemberInfoBean.class);
            // An empty page gets a message that depends on the refresh state. On load-more pageNo
            // steps back, so an empty page 3 leaves pageNo at 2 and the next pull asks for page 3
            // again. Requests from the constructor, search or picker run outside any refresh state
            // and report no data only on page 1.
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
            // Only a pull-to-refresh reply replaces the list; search and picker have already
            // cleared it, and load-more replies are appended.
            if(RefreshState.Refreshing == refreshLayout.getState() && pageNo == 1){
                members.clear();
            }
            members.addAll(beans);
            adapter.notifyDataSetChanged();

            // The empty icon follows the whole list, not just this page.
            if(members.size() == 0){
                emptyIcon.setVisibility(View.VISIBLE);
            }else{
                emptyIcon.setVisibility(View.GONE);
            }

            // Both finish calls run because either gesture may have started the request, so its
            // indicator is stopped either way.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTaskError(String url, int code, String error) {
        if("/api/store/user-info/list".equals(url)){
            // A failed load-more steps pageNo back, so the next one asks for the same page again.
            if(RefreshState.Loading == refreshLayout.getState()){
                pageNo --;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Inflates before bindViews so the children exist, and binds before requestMembers, which
     * reads searchEdit and whose reply uses adapter and refreshLayout.
     */
    public PointModifyStep1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.point_modify_step_1_layout,this);
        bindViews();
        requestGroups();
        requestMembers();
    }

    public void setIStep1LayoutListener(MemberSelectListener listener){
        this.listener = listener;
    }

    /**
     * Receives the id and current points of a member that passed every check on the next button.
     */
    public interface MemberSelectListener{
        void onMemberSelected(int memberId, BigDecimal memberIntegral);
    }
}
