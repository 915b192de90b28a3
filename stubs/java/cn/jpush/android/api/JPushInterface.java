// Stand-in for JPush's JPushInterface: settings and init are kept; the registration id is made once per install;
// setAlias/deleteAlias record the alias (prefs "jpush_stand_in") and report the result to the app's
// JPushMessageReceiver subclasses declared in the manifest, by broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

import cn.jpush.android.data.JPushCollectControl;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static JPushCollectControl collectControl;
    public static boolean debugMode, smartPush = true, geofence = true, dataInsights = true, initialized;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setCollectControl(Context context, JPushCollectControl control) {
        collectControl = control;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        smartPush = enable;
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
        geofence = enable;
    }

    public static void setDataInsightsEnable(Context context, boolean enable) {
        dataInsights = enable;
    }

    public static void init(Context context) {
        initialized = true;
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registrationId", null);
        if (id == null) {
            // The id is a local random value, not one assigned by the push server as in the SDK.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            p.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /**
     * The sequence is ignored and the reported result always has error code 0; the SDK hands the
     * sequence back in the JPushMessage and reports server errors.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        report(context, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        report(context, null);
    }

    private static void report(Context context, String alias) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) {
                return;
            }
            for (ActivityInfo r : receivers) {
                if (JPushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) {
                    context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_ALIAS)
                            .setClassName(context.getPackageName(), r.name)
                            .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                            .putExtra(JPushMessageReceiver.EXTRA_ERROR, 0));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
