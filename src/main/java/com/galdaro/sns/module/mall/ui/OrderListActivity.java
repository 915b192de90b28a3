/*
 * Hosts three order-list pages in a ViewPager linked to a TabLayout, each page an
 * OrderListFragment built with its own status value. onCreate sets up the title bar, finds the
 * views, builds titles, fragments and tabs, then opens the page named by the "fragment_position"
 * extra. Each tab uses a custom view, restyled by the selection listener: blue 16sp with a visible
 * underline when selected, black 14sp with the underline hidden otherwise.
 */
package com.galdaro.sns.module.mall.ui;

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

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public OrderPagerAdapter pagerAdapter;
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Defaults to 0 when the extra is absent, and is applied only after the adapter exists.
     */
    public int initialPosition = 0;    //默认是0


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);

        initTitleBar();
        initViews();
        // Needs initViews first, because setupTabs attaches the adapter to viewPager and links
        // tabLayout to it.
        initData();
        initialPosition = getIntent().getIntExtra("fragment_position", 0);
        // For a position other than 0, the page change selects that tab, so the listener restyles
        // it and unstyles tab 0.
        viewPager.setCurrentItem(initialPosition);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {
        // The inherited title view is usable here because initTitleBar runs earlier in onCreate.
        titleTextView.setText("我的订单");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public final void initData() {
        tabTitles.add("全部");
        tabTitles.add("待收货");
        tabTitles.add("已收货");

        // Init fragments here
        fragments.add(OrderListFragment.newInstance(-1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));

        setupTabs();
    }

    public final void setupTabs() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Tab 0 starts selected before the listener is attached, so it is given the selected style
        // by hand here.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.order_tab_item);
            TextView textView = tab.getCustomView().findViewById(R.id.item_tv);
            View lineView = tab.getCustomView().findViewById(R.id.item_line);
            textView.setText(tabTitles.get(i));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.blue));
                textView.setTextSize(16);
                lineView.setVisibility(View.VISIBLE);
            }
        }

        // Styling is the only reason for this listener, since setupWithViewPager already keeps
        // pages and tabs in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextColor(getResources().getColor(R.color.blue));
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextSize(16);
                tab.getCustomView().findViewById(R.id.item_line).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) tab.getCustomView().findViewById(R.id.item_tv)).setTextSize(14);
                tab.getCustomView().findViewById(R.id.item_line).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
