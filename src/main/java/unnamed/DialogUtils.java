/*
 * Logging helpers: every method but logError funnels into log, which uses a String argument as the
 * tag and otherwise the default "sns". show and showMessage also toast when
 * ImageUtils.isDebuggable reports a debuggable app.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Debug output: every call logs; show/showMessage also toast in a debuggable build.
 */
public class DialogUtils {

    private static final String TAG = "sns";

    public static void log(Object contextOrTag, String msg) {
        // Any non-String first argument, such as a Context, is never used as the tag;
        // String.valueOf turns a null message into "null".
        Log.d(contextOrTag instanceof String ? (String) contextOrTag : TAG, String.valueOf(msg));
    }

    public static void logMessage(Context context, String msg) {
        log(context, msg);
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(Context context, String msg) {
        log(context, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        // The tag is passed as given, with no default.
        Log.e(tag, String.valueOf(msg));
    }

    public static void show(Context context, String msg) {
        log(context, msg);
        // A null context still logs but skips the toast.
        if (context != null && ImageUtils.isDebuggable(context)) {
            ToastUtil.show(context, msg);
        }
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }
}
