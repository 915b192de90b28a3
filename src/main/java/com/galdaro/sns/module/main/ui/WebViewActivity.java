/*
 * Shows one web page whose title and address come from the launching intent. With no address it
 * toasts and finishes before any view is built, so webView stays null, which is why the lifecycle
 * hooks check it. Otherwise initWebView places a WebViewHelper-built view in the container and
 * loads the page, and both the title-bar back icon and the hardware back key step back through
 * page history, closing the screen only when no history is left.
 */
package com.galdaro.sns.module.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.WebViewHelper;

// 本文件实现了Web页面的交互
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    public String pageTitle, pageUrl;  // 本变量定义标题和网页地址
    public WebViewHelper webView;  // 本变量定义WebView网页控件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                // goBack returns false when there is nothing to go back to, and only then does the
                // activity close.
                if (!webView.goBack()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        pageTitle = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(pageUrl)) {
            ToastUtil.showToast(activity, "网址错误,请重新进入");
            finish();
            return;
        }
        initTitleBar();
        initWebView();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.getWebCore().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.getWebCore().resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.getWebCore().destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!webView.goBack()) {
                finish();
            }
            // Back is always consumed here, whether it navigated or finished, so the default back
            // handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initWebView() {
        // titleTextView comes from the base class; the raw title extra passes through
        // StringUtil.formatTitle first.
        titleTextView.setText(StringUtil.formatTitle(pageTitle));
        LinearLayout container = findViewById(R.id.container);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // The view fills the container in both directions; after loading, cache mode LOAD_DEFAULT
        // lets the WebView use cached pages until they expire and fetch from the network
        // otherwise.
        webView = WebViewHelper.with(this)
                .into(container, new LinearLayout.LayoutParams(width, height))
                .withProgress()     // 显示进度条
                .withJsBridge()
                .withClient()
                .loadUrl(pageUrl);  // 加载指定链接内容
        // Web设置
        webView.withSettings()
                .withCache()
                .setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
