// Stand-in for JCore's JCoreInterface: the setting is only kept (no push service here).
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static boolean wakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }
}
