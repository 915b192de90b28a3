// Stand-in for androidx.core.view.ViewCompat (obfuscated): s0 = setFitsSystemWindows, h0 = requestApplyInsets.
package unnamed;

import android.view.View;

public class ViewCompat {
    public static void s0(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }

    public static void h0(View view) {
        view.requestApplyInsets();
    }
}
