/*
 * Hosts four bottom-tab content fragments in one container. On creation it starts on the mall tab,
 * sets up crash reporting and push, optionally opens login, posts a version check, and may prompt
 * the user to enable notifications. Tab clicks go through showFragment, which adds a fragment
 * under its tag the first time and otherwise hands off to switchFragment. Both methods keep
 * currentFragment and currentTag pointing at the visible fragment. The activity is its own
 * TaskCallback: the version response is parsed and passed to VersionUtils.checkUpgrade, and
 * request code 13101 in onActivityResult launches the installer for update.apk.
 */
package com.galdaro.sns.module.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.bean.UpgradeVersionBean;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.view.CustomRadioGroup;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import unnamed.ActivityFragment;
import unnamed.ContentFragment;
import unnamed.DialogUtil;
import unnamed.LiveFragment;
import unnamed.MallFragment;
import unnamed.MyFragment;
import unnamed.TaskCallback;
import unnamed.ImageUtils;
import unnamed.DialogUtils;
import unnamed.RequestParams;
import unnamed.RemoteCallUtil;
import unnamed.JsonUtil;
import unnamed.ToastUtil;
import unnamed.VersionUtils;
import unnamed.CareModeUtil;

/**
 * 应用主页规则
 * 1）首次进入主页面，跳转到商城页面
 * 2）需要登录时弹出登录页面
 */
public class MainActivity extends BaseActivity implements TaskCallback {

    /**
     * Time in ms of the last back press that showed the quit toast. It starts at 0, so the first
     * press always exceeds the 2000 ms window and only shows the toast.
     */
    public long lastBackPressTime;
    /**
     * The tab fragments are created lazily on their first tab selection; only the mall fragment is
     * created in onCreate.
     */
    public MallFragment mallFragment;
    public LiveFragment liveFragment;
    public ActivityFragment activityFragment;
    public MyFragment myFragment;
    /**
     * Fragment currently visible in frame_layout; it is null until the first showFragment commits.
     */
    public ContentFragment currentFragment;
    public TextView bottomItem1, bottomItem2, bottomItem3, bottomItem4;

    /**
     * Always equals the tag of currentFragment; the default matches the tag onCreate uses for the
     * mall tab.
     */
    public String currentTag = "mallFragment";
    public boolean needLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // setStatusBarColor needs Lollipop; the flags lay content out behind the now transparent
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initThirdPartySdks();
        initViews();
        // A new instance every time, but showFragment swaps it for any fragment already registered
        // under "mallFragment", such as one restored after recreation.
        mallFragment = new MallFragment();
        //主页显示商城页面
        showFragment(mallFragment, R.id.frame_layout, "mallFragment");
        // Defaults to false when the extra is absent.
        needLogin = getIntent().getBooleanExtra("needLogin", false);
        if (needLogin) {//如果需要登录，则打开登录页面
            startActivity(new Intent(activity, LoginActivity.class));
        }
        // The response comes back through onTaskComplete, keyed by the same path.
        checkAppVersion();

        //通知授权权限提醒
        if (!ImageUtils.isNotificationEnabled(activity)) {
            // Counts how often the prompt was answered. Both confirm and cancel add one, so with a
            // limit of 3 the dialog stops appearing after three answered prompts while
            // notifications stay off.
            int times = CareModeUtil.getPushRemindTimes();
            DialogUtils.log(activity, "SetPushTimes提醒次数=" + times);
            if (times < Constants.Set_Push_Times) {
                DialogUtil.showConfirmDialog(activity, "打开推送通知", "您尚未打开通知,无法及时接受我们的消息.是否前往设置打开开关?", new DialogUtil.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // times is the value read before the dialog was shown, so this stores that
                        // count plus one.
                        CareModeUtil.setPushRemindTimes(times + 1);
                        ImageUtils.openNotificationSettings(activity);
                    }

                    @Override
                    public void onCancel() {
                        CareModeUtil.setPushRemindTimes(times + 1);
                    }
                });
            }
        }
    }

    /**
     * Shows a fragment in the container containerId. If the lookup by tag returns an instance, that
     * instance replaces the one passed in, so an existing fragment is reused rather than a second
     * one being added.
     */
    public void showFragment(ContentFragment fragment, int containerId, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction ft = fm.beginTransaction();
        // The tag lookup catches a fragment the manager already holds; otherwise a fresh, unadded
        // instance would be added on top of it.
        ContentFragment found = (ContentFragment) fm.findFragmentByTag(tag);
        if (found != null) {
            fragment = found;
        }
        // An added fragment only needs a hide/show swap; an unadded one goes through the add
        // branch below.
        if (fragment.isAdded()) {
            switchFragment(ft, fragment, containerId, tag);
        } else {
            // The outgoing fragment is hidden in the same transaction so only one tab is visible
            // at a time.
            if (currentFragment != null && currentFragment.isAdded()) {
                ft.hide(currentFragment).add(containerId, fragment, tag).commit();
            } else {
                ft.add(containerId, fragment, tag).commit();
            }
            // Unlike switchFragment, this branch does not call setUserVisibleHint.
            currentFragment = fragment;
            currentTag = tag;
        }
    }

    /**
     * Commits the caller's transaction ft, hiding the outgoing fragment and showing or adding the
     * target. It then clears the user-visible hint on the old fragment and sets it on the new one.
     * When the target is already current it returns without committing ft.
     */
    public final void switchFragment(FragmentTransaction ft, ContentFragment target, int containerId, String tag) {
        if (currentFragment == target) {
            return;
        }
        // After a recreation the restored fragment is found by tag while nothing is shown yet, so
        // there is no outgoing fragment to hide.
        if (currentFragment == null) {
            ft.show(target).commit();
        } else if (!target.isAdded()) {
            ft.hide(currentFragment).add(containerId, target, tag).commit();
        } else {
            ft.hide(currentFragment).show(target).commit();
        }
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        currentFragment = target;
        currentTag = tag;
        currentFragment.setUserVisibleHint(true);
    }

    public final void initViews() {
        bottomItem1 = findViewById(R.id.bottom_item1);
        bottomItem2 = findViewById(R.id.bottom_item2);
        bottomItem3 = findViewById(R.id.bottom_item3);
        bottomItem4 = findViewById(R.id.bottom_item4);

        // Each radio id maps to one tab fragment, which is created on the first check and reused
        // on later checks.
        CustomRadioGroup bottomRg = findViewById(R.id.menu_layout);

        bottomRg.setOnCheckedChangeListener(new CustomRadioGroup.OnRadioCheckedListener() {
            @Override
            public void onRadioChecked(CustomRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.mall_rb:
                        if (mallFragment == null) {
                            mallFragment = new MallFragment();
                        }
                        showFragment(mallFragment, R.id.frame_layout, "mallFragment");
                        break;
                    case R.id.live_rb:
                        if (liveFragment == null) {
                            liveFragment = new LiveFragment();
                        }
                        showFragment(liveFragment, R.id.frame_layout, "liveFragment");
                        break;
                    case R.id.activity_rb:
                        if (activityFragment == null) {
                            activityFragment = new ActivityFragment();
                        }
                        showFragment(activityFragment, R.id.frame_layout, "activityFragment");
                        break;
                    case R.id.my_rb:
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                        }
                        showFragment(myFragment, R.id.frame_layout, "myFragment");
                        break;
                    // Unknown ids change nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends the platform name and the local versionCode. The reply is matched in onTaskComplete by
     * this same path string.
     */
    public final void checkAppVersion() {
        RequestParams params = new RequestParams();
        params.put("mobileSystem", "Android");
        params.put("versionCode", VersionUtils.getVersionCode(activity));
        RemoteCallUtil.postWithViewAndFlag(activity, null, true, "/api/public/app/version", params.build(), this);
    }

    /**
     * Crash reporting starts first. JPush then gets collection consent with IMEI, MAC and IMSI
     * collection turned off, followed by debug mode, wake, smart push, geofence, auto-wakeup, data
     * insights and app-terminate all set to disabled. JPushInterface.init runs last, after all
     * that configuration.
     */
    public final void initThirdPartySdks() {
        CrashReport.initCrashReport(MyApplication.getContext(), "YOUR_BUGLY_APP_ID", false);

        //JPush SDK是否允许收集设备信息
        JCollectionAuth.setAuth(this, true);
        JPushCollectControl.Builder builder = new JPushCollectControl.Builder();
        builder.imei(false);
        builder.mac(false);
        builder.imsi(false);
        JPushInterface.setCollectControl(this, builder.build());

        JPushInterface.setDebugMode(false);
        JCoreInterface.setWakeEnable(this, false);
        JPushInterface.setSmartPushEnable(this, false);
        JPushInterface.setGeofenceEnable(this, false);
        JCollectionAuth.enableAutoWakeup(this, false);
        JPushInterface.setDataInsightsEnable(this, false);
        JCollectionAuth.enableAppTerminate(this, false);
        JCollectionAuth.enableAppTerminate(this, false);
        JPushInterface.init(MyApplication.getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled request.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 13101:
                // 请求安装应用
                try {
                    // Expects the package saved as update.apk in the download directory; if it is
                    // missing, a toast asks for a new download.
                    String path = ImageUtils.getDownloadDir(activity);
                    File file = new File(path, "update.apk");
                    if (!file.exists()) {
                        ToastUtil.showLong(activity, "安装包被移除，请重新下载");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri apkUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        //灌装 7.0+ 安卓 Uri权限
                        apkUri = FileProvider.getUriForFile(activity, "com.galdaro.sns.downloadfileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        apkUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure here is only logged, and no installer opens.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                // Example: a press at t=10000 with last=0 shows the toast and sets last=10000. A
                // press at 11500 (1500 ms later) exits. A press at 12500 would instead show the
                // toast again. Returning true consumes the key, so the default back handling never
                // runs.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtil.show(activity, getString(R.string.quit_tip));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    MyApplication.getInstance().finishAllActivities();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTaskComplete(String url, String result) {
        if ("/api/public/app/version".equals(url)) {//检查升级
            // Whether an upgrade dialog appears is decided inside VersionUtils.checkUpgrade.
            UpgradeVersionBean bean = JsonUtil.parseObject(result, UpgradeVersionBean.class);
            VersionUtils.checkUpgrade(activity, bean, true);
        }
    }

    @Override
    public void onTaskError(String url, int errorCode, String errorMsg) {
        // Clears the stored user when this request fails. Errors from any other url, including the
        // version check, are dropped.
        if ("/api/appuser/info".equals(url)) {//获取用户信息失败，重置用户信息为空
            MyApplication.getInstance().setUserInfo(null);
        }
    }
}
