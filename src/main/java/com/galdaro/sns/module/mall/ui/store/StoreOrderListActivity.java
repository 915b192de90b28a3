/*
 * Shows the store's orders in three swipeable tabs: all, waiting, and picked up. Each tab is an
 * OrderListFragment built with a status filter of -1, 2 or 3. onCreate binds the title bar and
 * views, builds the fragments and tabs, then switches to the tab given by the "fragment_position"
 * extra. titles and fragments are parallel lists, where entry i of titles labels page i of the
 * pager. A tab listener restyles the custom tab views and moves the pager as the selection
 * changes.
 */
package com.galdaro.sns.module.mall.ui.store;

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

import unnamed.OrderListFragment;
import unnamed.OrderPagerAdapter;

/**
 * 商家订单列表
 */
public class StoreOrderListActivity extends BaseActivity implements View.OnClickListener {

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Taken from the "fragment_position" extra and defaults to 0, the "all" tab.
     */
    private int initPosition = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                // 返回
                finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this, StoreProductListActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        initTitleBar();
        initViews();
        // initViews must run first, because initTabs uses the tabLayout and viewPager it looks
        // up.
        initFragments();
        initPosition = getIntent().getIntExtra("fragment_position", 0);
        // This runs after the adapter and TabLayout are linked in initTabs, so the tab strip
        // follows the chosen page.
        viewPager.setCurrentItem(initPosition);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initTabs(){
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop finds a
        // tab for each fragment.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.order_tab_item);
            TextView titleTv = tab.getCustomView().findViewById(R.id.item_tv);
            View titleLine = tab.getCustomView().findViewById(R.id.item_line);
            titleTv.setText(titles.get(i));
            // Only tab 0 gets the selected style here. After that, the listener below restyles
            // tabs whenever the selection changes.
            if (i == 0) {
                titleTv.setTextColor(getResources().getColor(R.color.blue));
                titleTv.setTextSize(16);
                titleLine.setVisibility(View.VISIBLE);
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未被选中
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextSize(16);
                // INVISIBLE keeps the underline's space, so tabs do not shift when their line is
                // hidden.
                tab.getCustomView().findViewById(R.id.item_line).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap on a tab moves the pager. Swipes reach here through setupWithViewPager, so
                // both paths use this styling.
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextColor(getResources().getColor(R.color.blue));
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextSize(16);
                tab.getCustomView().findViewById(R.id.item_line).setVisibility(View.VISIBLE);
            }
        });
    }

    private void initFragments(){
        titles.add("全部");
        titles.add("待领取");
        titles.add("已领取");
        // -1 asks for every order, and 2 and 3 are the waiting and picked-up statuses, in the same
        // order as titles.
        fragments.add(OrderListFragment.newInstance(-1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        initTabs();
    }

    private void initViews(){
        titleTextView.setText("店铺订单");
        rightTextView.setText("统计");
        // The stats button is wired to StoreProductListActivity in onClick but starts hidden.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        // MODE_FIXED spreads the three tabs evenly across the width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = findViewById(R.id.viewPager);
    }

}
