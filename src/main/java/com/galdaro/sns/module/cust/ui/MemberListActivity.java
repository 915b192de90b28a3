/*
 * Shows members in tabs, one page per filter, after fetching the store's member groups. onCreate
 * sets up the search title bar and views, starts the group request and records the requested start
 * tab. When the list arrives, onTaskComplete builds two fixed tabs, all members (-1) and
 * unreviewed (0), then one tab per group id, and initTabs binds them to the pager. The static
 * groupNames map is filled here and by the two group list screens, so all three share the latest
 * id-to-name mapping.
 */
package com.galdaro.sns.module.cust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.cust.bean.UserGroupBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.JsonUtil;
import unnamed.MemberFragment;
import unnamed.OrderPagerAdapter;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;

public class MemberListActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

  public TabLayout tabLayout;
  public ViewPager viewPager;
  public OrderPagerAdapter pagerAdapter;
  /**
   * Kept in step with fragments, so entry i titles the page at index i.
   */
  public List<String> tabTitles = new ArrayList<>();
  public List<Fragment> fragments = new ArrayList<>();
  /**
   * The tab to show once the tabs are built, taken from the "fragment_position" extra and 0 by
   * default.
   */
  public int initialPosition = 0;

  // group id -> group name, shared with the group list screens
  public static HashMap<Integer, String> groupNames = new HashMap<>();

  @Override
  public void onClick (View view) {
    switch (view.getId()) {
      case R.id.title_back_iv:
        finish();
        break;
      // The right icon opens group management in edit mode.
      case R.id.title_right_iv:
        Intent intent = new Intent(activity, MemberGroupListActivity.class);
        intent.putExtra("Edit", true);
        startActivity(intent);
        break;
      // Tapping either the search row or its field opens the search screen; typing does not happen
      // here.
      case R.id.title_search_rl:
      case R.id.title_search_et:
        startActivity(new Intent(activity, MemberSearchActivity.class));
        break;
    }
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.member_list_activity);

    initTitleBarWithSearch();
    initViews();
    requestGroups();
    // initTabs moves the pager there once the tabs exist.
    initialPosition = getIntent().getIntExtra("fragment_position", 0);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onTaskComplete (String uri, String content) {
    if ("/api/store/user-group/list".equals(uri)) {
      List<UserGroupBean> list = JsonUtil.parseList(content, UserGroupBean.class);
      groupNames.clear();
      // Two fixed tabs come first, so group tabs start at index 2; two groups, for example, give
      // four tabs in all.
      tabTitles.add("全部");
      fragments.add(MemberFragment.newInstance(-1));

      tabTitles.add("未审核");
      fragments.add(MemberFragment.newInstance(0));

      for (UserGroupBean bean : list) {
        groupNames.put(bean.getId(), bean.getGroupName());
        tabTitles.add(bean.getGroupName());
        fragments.add(MemberFragment.newInstance(bean.getId()));
      }
      initTabs();
    }
  }

  @Override
  public void onTaskError (String uri, int statusCode, String message) {

  }

  public final void initTabs () {
    pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);

    tabLayout.setupWithViewPager(viewPager);
    // setupWithViewPager creates one tab per page, so this loop restyles each one with a custom
    // view whose text colour, size and underline mark the selection.
    for (int i = 0; i < fragments.size(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setCustomView(R.layout.order_tab_item);
      TextView tabTv = tab.getCustomView().findViewById(R.id.item_tv);
      View tabLine = tab.getCustomView().findViewById(R.id.item_line);
      tabTv.setText(tabTitles.get(i));

      // Tab 0 is styled as selected up front because the pager starts there.
      if (i == 0) {
        tabTv.setTextColor(getResources().getColor(R.color.blue));
        tabTv.setTextSize(16);
        tabLine.setVisibility(View.VISIBLE);
      }
    }

    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected (TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped, then applies the selected style.
        viewPager.setCurrentItem(tab.getPosition());

        TextView tabTv = tab.getCustomView().findViewById(R.id.item_tv);
        tabTv.setTextColor(getResources().getColor(R.color.blue));
        tabTv.setTextSize(16);
        View tabLine = tab.getCustomView().findViewById(R.id.item_line);
        tabLine.setVisibility(View.VISIBLE);
      }

      @Override
      public void onTabUnselected (TabLayout.Tab tab) {
        // Restores the unselected style: black, smaller text, and an underline hidden but still
        // taking space.
        TextView tabTv = tab.getCustomView().findViewById(R.id.item_tv);
        tabTv.setTextColor(getResources().getColor(R.color.black));
        tabTv.setTextSize(14);
        View tabLine = tab.getCustomView().findViewById(R.id.item_line);
        tabLine.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onTabReselected (TabLayout.Tab tab) {
      }
    });
    // After the listener, so a tab other than 0 is styled as selected and tab 0 as not.
    viewPager.setCurrentItem(initialPosition);
  }

  public final void initViews () {
    rightIconView.setVisibility(View.VISIBLE);

    // Focus and click listeners on both the field and its row route search taps to onClick.
    searchEditText.requestFocus();
    searchEditText.setOnClickListener(this);
    searchLayout.setOnClickListener(this);

    tabLayout = findViewById(R.id.tabLayout);
    viewPager = findViewById(R.id.viewPager);
  }

  public final void requestGroups () {
    RemoteCallUtil.requestWithParamsNoView(activity, "/api/store/user-group/list", null, this);
  }
}
