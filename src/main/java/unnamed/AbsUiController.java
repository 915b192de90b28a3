/*
 * Defines the base for a web view UI controller. Subclasses implement the callbacks for JavaScript
 * dialogs, load errors, permission requests and page events. The base stores the host layout and
 * activity once through attach, and it can pass work to a default delegate that it builds only
 * when first asked. A static probe, run when the class loads, decides which of two default
 * delegates getOrCreateDelegate builds.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.android.material.snackbar.Snackbar;
import com.just.agentweb.WebParentLayout;

public abstract class AbsUiController {

    public WebParentLayout parentLayout;
    public Activity activity;
    public AbsUiController delegate;
    public String tag;
    public volatile boolean attached = false;
    /**
     * Shared by all instances and written only by the static block, so the delegate choice is
     * fixed for as long as the class stays loaded.
     */
    public static boolean isMaterialAvailable = false;

    static {
        // Reading a Snackbar field and loading the bottom sheet class by name both force those
        // classes to resolve; catching Throwable rather than Exception also covers linkage errors
        // such as NoClassDefFoundError.
        try {
            // Fails when the material design library is missing
            int[] styleAttrs = Snackbar.y;
            Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog");
            isMaterialAvailable = true;
        } catch (Throwable e) {
            isMaterialAvailable = false;
        }

    }

    public abstract void onJsAlert(WebView view, String url, String message);

    public abstract void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl);

    public abstract void onJsConfirm(final WebView view, String url, String message, final JsResult result);

    public abstract void onJsPrompt(final WebView view, String url, String message, String defaultValue, JsPromptResult result);

    public abstract void onRequestPermissions(String[] permissions, final String permissionType, final String action);

    public abstract void onAttach(WebParentLayout layout, Activity activity);

    public abstract void onDestroy();

    public abstract void onPageEvent(final WebView view, final String url, Handler.Callback callback);

    public abstract void onPageInfo(final String title, final String message);

    public abstract void onCallback(String url, Handler.Callback callback);

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public AbsUiController() {
        // getClass resolves to the concrete subclass, so each subclass gets its own simple name as
        // its tag.
        this.tag = this.getClass().getSimpleName();
        this.attached = false;
    }

    /**
     * Synchronized together with the attached flag, so only the first call stores the layout and
     * activity and runs onAttach; later calls are ignored even if they pass other arguments.
     */
    public final synchronized void attach(WebParentLayout layout, Activity activity) {
        if (!this.attached) {
            this.attached = true;
            this.parentLayout = layout;
            this.activity = activity;
            this.onAttach(layout, activity);
        }

    }

    public AbsUiController createDefaultDelegate() {
        return isMaterialAvailable ? new com.just.agentweb.DefaultDesignUIController() : new com.just.agentweb.DefaultUIController();
    }

    public AbsUiController getOrCreateDelegate() {
        if (this.delegate == null) {
            this.delegate = this.createDefaultDelegate();
        }

        return this.delegate;
    }
}
