/*
 * All five public methods funnel into toast, so the short or long duration is their only
 * difference. toast does nothing for a null context and otherwise shows the message through the
 * application context, so it does not hold on to the calling screen.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: show/showToast/showShort short, showLong/showDataToast long.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showDataToast(Context context, String msg) {
        showLong(context, msg);
    }

    private static void toast(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        }
    }
}
