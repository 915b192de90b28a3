/*
 * Process-wide state for the app: a static instance, a list of live activities, a weak reference
 * to the activity last resumed, and the current user and store. onCreate sets the instance,
 * registers lifecycle callbacks that track the resumed activity, and opens the shared preferences.
 * BaseActivity adds itself to the list in onCreate and removes itself in onDestroy. setUserInfo is
 * where login and logout are announced to EventBus subscribers.
 */
package com.galdaro.sns;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.galdaro.sns.common.base.bean.LoginStatus;
import com.galdaro.sns.module.main.bean.StoreBean;
import com.galdaro.sns.module.main.bean.UserBean;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.my.ui.UserInfoPromptDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CareModeUtil;
import unnamed.DialogUtils;
import unnamed.ImageUtils;
import unnamed.ToastUtil;

public class MyApplication extends MultiDexApplication {

    /**
     * Preferences file name, read once in onCreate.
     */
    public String prefsName = "sns";
    public static MyApplication instance;
    /**
     * Entries are added and removed by callers; finishAllActivities finishes them but leaves them
     * in the list.
     */
    public List<Activity> activityStack = new ArrayList<>();
    /**
     * Replaced on every onActivityResumed. The weak reference does not keep a finished activity
     * alive.
     */
    public WeakReference<Activity> currentActivityRef;
    public UserBean userInfo;
    public StoreBean storeInfo;

    /**
     * Stays null until onCreate runs.
     */
    public static SharedPreferences sharedPreferences;

    // 使用SmartRefreshLayout刷新
    static {
        // The static block runs once when the class loads, so every SmartRefreshLayout built later
        // in the process gets these default header and footer creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, android.R.color.black);//全局设置主题颜色
            return new ClassicsHeader(context);//经典样式Header
        });

        //设置全局默认Footer创建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20);
        });

    }

    public static Context getContext() {
        // Relies on instance, which is null until onCreate assigns it; calling this earlier throws
        // a NullPointerException.
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Static helper that the lifecycle callback uses to write currentActivityRef; it hands back
     * the same reference it stored.
     */
    public static WeakReference<Activity> setCurrentActivity(MyApplication myApplication, WeakReference<Activity> weakReference) {
        myApplication.currentActivityRef = weakReference;
        return weakReference;
    }

    public void addActivity(Activity activity) {
        this.activityStack.add(activity);
    }

    public void finishAllActivities() {
        DialogUtils.logMessage(getContext(), "activities.size()=" + activityStack.size());
        // Activities already finishing are skipped, so none gets finish() twice from this loop.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public StoreBean getStoreInfo() {
        return storeInfo;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public boolean isUserVerified(Context context) {
        // True when either type or isCheck is nonzero. userInfo must not be null here, or this
        // throws.
        return userInfo.getType() != 0 || userInfo.getIsCheck() != 0;
    }

    /**
     * Returns true only when a user is set and getIsComplete() is nonzero; otherwise it shows a
     * prompt and returns false.
     */
    public boolean isLoggedInAndComplete(Context context){
        if (userInfo == null) {
            ToastUtil.showShort(context, getResources().getString(R.string.not_login));
            Intent intent = new Intent(context, LoginActivity.class);
            // The intent is started from the application context, which has no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        } else if (userInfo != null && userInfo.getIsComplete() == 0) {
            UserInfoPromptDialog userInfoPromptDialog = new UserInfoPromptDialog(context);
            userInfoPromptDialog.showDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before the log call below, which goes through getContext.
        instance = this;
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        DialogUtils.logMessage(getContext(), "isApkInDebug=" + ImageUtils.isDebuggable(this));
    }


    public void removeActivity(Activity activity) {
        this.activityStack.remove(activity);
    }

    public void setStoreInfo(StoreBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * Setting a non-null user posts a login event. Setting null runs CareModeUtil.logout(), posts a
     * logout event, then clears the store. Logout subscribers therefore still see the old store.
     */
    public void setUserInfo(UserBean userInfo) {
        // postSticky keeps the most recent LoginStatus, so subscribers that register later still
        // receive the current login state.
        this.userInfo = userInfo;
        if (this.userInfo != null) {
            // EventBus登陆成功
            EventBus.getDefault().postSticky(new LoginStatus(true));
        } else {
            CareModeUtil.logout();
            // EventBus退出登录成功
            EventBus.getDefault().postSticky(new LoginStatus(false));
            setStoreInfo(null);
        }
    }

    /**
     * Only onActivityResumed does any work; it keeps currentActivityRef pointing at the foreground
     * activity.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityResumed(Activity activity) {
            MyApplication.setCurrentActivity(MyApplication.this, new WeakReference<>(activity));
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

}
