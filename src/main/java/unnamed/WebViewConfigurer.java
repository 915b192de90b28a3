package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Apply strategy to Ensure Webview configuration setting function.
 * @param <T> T must be instance of subClass that extend WebSettings.
 */
public interface WebViewConfigurer<T extends WebSettings> {
    /**
     * Applies the settings to the given WebView.
     * @param webView {@link WebView}
     * @return a configurer
     */
    WebViewConfigurer attachWebView(final WebView webView);

    /**
     * return  WebSettings .
     * @return {@link T}
     */
    T getWebSettings();

}
