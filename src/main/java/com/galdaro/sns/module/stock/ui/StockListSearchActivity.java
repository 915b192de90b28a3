/*
 * Filters a fixed list of stocks, passed in as JSON, by the keyword in the title search box and
 * shows the matches; each match opens its detail screen. The full list is loaded once in onCreate.
 * Each search clears the shown list, refills it from the full one, then refreshes the adapter that
 * shares that list.
 */
package com.galdaro.sns.module.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.stock.bean.StockListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.StockAdapter;
import unnamed.ToastUtil;

/**
 * Searches the stocks StockListActivity had loaded (extra "beanList": {"list":[StockListBean]}) by
 * name or code; a row opens its detail.
 */
public class StockListSearchActivity extends BaseActivity implements View.OnClickListener {
    public List<StockListBean> allList = new ArrayList<>();
    /**
     * The adapter is built on this same list object, so the list must be cleared and refilled in
     * place, never replaced.
     */
    public List<StockListBean> list = new ArrayList<>();
    public StockAdapter adapter;
    public ImageView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_list_search_activity);
        // The extra is a JSON object whose list array is converted to beans once here. allList is
        // not changed afterwards, so every search starts from the full set.
        allList.addAll(JSON.parseObject(getIntent().getStringExtra("beanList")).getJSONArray("list").toJavaList(StockListBean.class));

        initTitleBarWithSearch();
        rightTextView.setVisibility(View.VISIBLE);
        searchEditText.setHint("请输入股票名称或代码");
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // The keyboard's search key reuses the right title text's search handling rather
                // than repeating it.
                rightTextView.performClick();
                return true;
            }
            return false;
        });

        emptyView = findViewById(R.id.empty_iv);
        RecyclerView recyclerView = findViewById(R.id.listView_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new StockAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(activity, StockDetailActivity.class);
            // The position indexes the filtered list, which holds the same rows the adapter shows.
            intent.putExtra("StockListBean", list.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_back_iv) {
            finish();
        } else if (viewId == R.id.title_right_tv) {
            String keyword = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show(activity, "请输入股票名称或代码");
                return;
            }
            list.clear();
            for (StockListBean bean : allList) {
                // Matching is a case-sensitive substring test on name or code, and null fields are
                // skipped. For example, keyword 60 matches code 600519.
                if ((bean.getName() != null && bean.getName().contains(keyword)) || (bean.getCode() != null && bean.getCode().contains(keyword))) {
                    list.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty image shows only when a search found nothing.
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
