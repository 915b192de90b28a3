/*
 * Robolectric checks for two content screens: the agreement screen, which picks its text by the
 * "type" extra, and the web screen, which takes a title and a url. The web test loads a url from
 * the backend and finds the WebView by walking the view tree under the page's container. Without a
 * url, the web screen must toast and finish.
 */
package com.galdaro.sns.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.main.ui.AgreementActivity;
import com.galdaro.sns.module.main.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PagesTest extends MainAreaTest {

    @Test
    public void privacyPageShowsItsAsset() {
        // Type 2 selects the privacy text, so the test checks both the title and a sentence from
        // its content.
        AgreementActivity page = open(AgreementActivity.class, new Intent().putExtra("type", 2));
        assertEquals("隐私政策", text(page.getWindow().getDecorView(), R.id.title_tv));
        assertTrue(text(page.getWindow().getDecorView(), R.id.content_tv).contains("我们非常重视您的个人信息和隐私保护"));
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        String url = backend.url() + "/rules.html";
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("title", "邀请规则").putExtra("url", url));
        assertEquals("邀请规则", text(page.getWindow().getDecorView(), R.id.title_tv));
        // The WebView sits somewhere under the container, so it is found by searching the
        // container's subtree.
        WebView web = find(page.findViewById(R.id.container));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageWithoutUrlIsRefused() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("title", "邀请规则"));
        assertEquals("网址错误,请重新进入", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it is a WebView, else the first
     * WebView found among its children in index order. Returns null when the subtree has none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
