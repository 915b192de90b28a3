// Stand-in for AgentWeb (renamed WebViewHelper): puts a framework WebView (with a progress bar) into the given
// container, loads the url, and offers the settings, lifecycle and back calls WebViewActivity makes.
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Holds a plain framework WebView; unlike AgentWeb, which always installs its own default
 * WebViewClient and WebChromeClient, this stub sets a WebViewClient only through withClient and a
 * WebChromeClient only through withProgress.
 */
public class WebViewHelper {
    private final WebView webView;

    private WebViewHelper(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final WebView webView;
        private final LinearLayout frame;

        Builder(Activity activity) {
            this.activity = activity;
            frame = new LinearLayout(activity);
            frame.setOrientation(LinearLayout.VERTICAL);
            webView = new WebView(activity);
            frame.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        }

        public Builder into(ViewGroup container, ViewGroup.LayoutParams params) {
            container.addView(frame, params);
            return this;
        }

        public Builder withProgress() {
            final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            frame.addView(bar, 0, new LinearLayout.LayoutParams(-1, 6));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                }
            });
            return this;
        }

        public Builder withJsBridge() {
            webView.getSettings().setJavaScriptEnabled(true);
            return this;
        }

        public Builder withClient() {
            webView.setWebViewClient(new WebViewClient());
            return this;
        }

        public WebViewHelper loadUrl(String url) {
            webView.loadUrl(url);
            return new WebViewHelper(webView);
        }
    }

    public WebViewHelper withSettings() {
        return this;
    }

    public WebSettings withCache() {
        return webView.getSettings();
    }

    public WebViewHelper getWebCore() {
        return this;
    }

    public void onPause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        webView.destroy();
    }

    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
