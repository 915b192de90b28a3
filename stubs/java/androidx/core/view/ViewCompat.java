// Stand-in for androidx.core.view.ViewCompat: setFitsSystemWindows and requestApplyInsets on the framework View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
