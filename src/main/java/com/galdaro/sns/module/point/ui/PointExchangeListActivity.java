/*
 * Hosts three PointExchangeListFragment pages in a ViewPager under a TabLayout, titled All, Used
 * and Unused and created with the arguments -1, 1 and 0 in that order. onCreate calls initTitleBar
 * before initViews, which writes the inherited title views. initData fills the title and fragment
 * lists before setupTabs wires the adapter, the tabs and their custom views. The selected tab is
 * styled blue at size 16 with its underline visible; the others are black at size 14 with the
 * underline hidden. The right title button opens PointExchangeAddActivity with no extras.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Intent;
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
import unnamed.PointExchangeListFragment;
import unnamed.TaskCallback;

/**
 * 积分赠送码列表
 */
public class PointExchangeListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {


    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * titles and fragments are parallel lists: titles.get(i) labels fragment i. setupTabs loops
     * over fragments.size() and reads titles.get(i), so both lists must keep the same length.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public OrderPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_list_activity);

        initTitleBar();
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public final void initViews() {
        titleTextView.setText("积分赠送码");
        rightTextView.setText("新增");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public final void initData() {
        titles.add("全部");
        titles.add("已使用");
        titles.add("未使用");

        // -1 is used for the All page. The 1 and 0 below match the detail screen, which treats
        // getIsUse() 0 as unused and any other value as used.
        PointExchangeListFragment allFragment = PointExchangeListFragment.newInstance(-1);
        fragments.add(allFragment);

        PointExchangeListFragment doneFragment = PointExchangeListFragment.newInstance(1);
        fragments.add(doneFragment);


        PointExchangeListFragment unusedFragment = PointExchangeListFragment.newInstance(0);
        fragments.add(unusedFragment);


        setupTabs();
    }

    public final void setupTabs() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below returns a tab
        // for each fragment index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i=0; i<fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            // The custom layout replaces the default tab view, and the listener below looks up the
            // same item_tv and item_line ids inside it.
            tab.setCustomView(R.layout.order_tab_item);

            TextView itemTV = tab.getCustomView().findViewById(R.id.item_tv);
            View itemLineView = tab.getCustomView().findViewById(R.id.item_line);

            itemTV.setText(titles.get(i));
            // The first tab is styled as selected by hand because the listener is attached after
            // setupWithViewPager has already selected position 0.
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
                // INVISIBLE keeps the line's space in the layout, unlike GONE.
                itemLineView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the matching page index.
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
                // No extras are passed, so PointExchangeAddActivity gets neither the edit flag nor
                // a bean, unlike the edit intent on the detail screen.
                Intent startIntent = new Intent(activity, PointExchangeAddActivity.class);
                startActivity(startIntent);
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
