/*
 * Answers whether runtime permissions are still denied. It holds only the application context, so
 * an Activity passed in is not retained.
 */
package com.galdaro.sns.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    public final Context appContext;

    public PermissionsChecker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    // 判断权限是否缺失
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first denied permission; with no arguments it returns false.
     */
    public boolean lacksAnyPermission(String... permissions) {
        for (String permission : permissions) {
            if ( lacksPermission(permission)){
                return true;
            }
        }
        return false;
    }
}
