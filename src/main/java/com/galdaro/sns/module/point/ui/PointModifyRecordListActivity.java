/*
 * Hosts three PointModifyRecordListFragment pages in a ViewPager under a TabLayout, titled All,
 * Gift and Modify and created with -1, 1 and 0. It uses the same tab wiring and styling as the
 * point-gift code list: blue at size 16 with an underline for the selected tab, black at size 14
 * with the underline hidden for the others. onCreate must call initTitleBar before initViews,
 * which writes the inherited title views, and initData before setupTabs. The right title button
 * opens a PointModifyDialog.
 */
package com.galdaro.sns.module.point.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderPagerAdapter;
import unnamed.PointModifyRecordListFragment;
import unnamed.TaskCallback;

/**
 * 积分操作记录列表
 */
public class PointModifyRecordListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {


    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Parallel to fragments: titles.get(i) labels fragment i, so both lists must keep the same
     * length for the loop in setupTabs.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public OrderPagerAdapter pagerAdapter;


    public int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operate_record_list_activity);

        initTitleBar();
        initViews();
        initData();
    }


    public final void initViews() {
        titleTextView.setText("操作记录");
        rightTextView.setText("申请修改");
        rightTextView.setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public final void initData() {
        titles.add("全部");
        titles.add("赠送");
        titles.add("修改");

        PointModifyRecordListFragment allFragment = PointModifyRecordListFragment.newInstance(-1);
        fragments.add(allFragment);

        // The detail screen labels pm 0 as a deduction and any other pm as a gift; the arguments
        // here are 1 for the Gift tab and 0 for the Modify tab.
        PointModifyRecordListFragment givingFragment = PointModifyRecordListFragment.newInstance(1);
        fragments.add(givingFragment);

        PointModifyRecordListFragment modifyFragment = PointModifyRecordListFragment.newInstance(0);
        fragments.add(modifyFragment);

        setupTabs();
    }

    public final void setupTabs() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // One tab is created per adapter page, so getTabAt(i) returns a tab for every fragment
        // index in the loop.
        tabLayout.setupWithViewPager(viewPager);

        for (int i=0; i<fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            tab.setCustomView(R.layout.order_tab_item);

            TextView itemTV = tab.getCustomView().findViewById(R.id.item_tv);
            View itemLineView = tab.getCustomView().findViewById(R.id.item_line);

            itemTV.setText(titles.get(i));
            // Position 0 is styled by hand because the listener is attached only after the initial
            // selection has happened.
            if (i == 0) {
                itemTV.setTextColor(getResources().getColor(R.color.blue));
                itemTV.setTextSize(16);
                itemLineView.setVisibility(View.VISIBLE);
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView itemTV = tab.getCustomView().findViewById(R.id.item_tv);
                itemTV.setTextColor(getResources().getColor(R.color.black));
                itemTV.setTextSize(14);

                View itemLineView = tab.getCustomView().findViewById(R.id.item_line);
                // INVISIBLE keeps the underline's layout space, unlike GONE.
                itemLineView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with the tapped tab.
                viewPager.setCurrentItem(tab.getPosition());

                TextView itemTV = tab.getCustomView().findViewById(R.id.item_tv);
                itemTV.setTextColor(getResources().getColor(R.color.blue));
                itemTV.setTextSize(16);

                View itemLineView = tab.getCustomView().findViewById(R.id.item_line);
                itemLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // A new dialog is created on each tap, bound to the current activity.
                PointModifyDialog pointDialog = new PointModifyDialog(activity);
                pointDialog.show();
                break;

        }
    }

    @Override
    public void onTaskError(String requestUrl, int errno, String msg) {

    }

    @Override
    public void onTaskComplete(String requestUrl, String resultString) {

    }
}
