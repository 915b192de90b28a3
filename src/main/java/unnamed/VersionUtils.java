/*
 * Compares the server's UpgradeVersionBean with the installed versionCode. When it is newer, a
 * dialog is shown whose button calls download. download fetches the file on a background thread
 * and returns to the main thread to call install or show a failure toast. install either opens the
 * system installer through the FileProvider or first sends the user to the unknown-sources
 * settings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.galdaro.sns.common.base.bean.UpgradeVersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The installed version, and the upgrade: a dialog when the server has a newer versionCode (no
 * way out when forceUpgrade), the download to update.apk in ImageUtils' download folder and the
 * install through the download FileProvider. Without the right to install packages the settings
 * page is opened for result 13101, which MainActivity answers with the install.
 */
public class VersionUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // If the package lookup fails this returns 0, so checkUpgrade then treats any server
        // versionCode above 0 as newer.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param auto true for the check at start, which stays silent when there is nothing newer
     */
    public static void checkUpgrade(final Activity activity, final UpgradeVersionBean bean, boolean auto) {
        // A null bean counts as nothing newer, and equal codes count as up to date. With installed
        // 12, a server value of 12 shows no dialog and 13 shows one.
        if (bean == null || bean.getVersionCode() <= getVersionCode(activity)) {
            if (!auto) {
                ToastUtil.show(activity, "已是最新版本");
            }
            return;
        }
        // For a forced upgrade, setCancelable(false) stops back presses and outside taps from
        // closing the dialog, and no negative button is added below.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + StringUtil.valueOf(bean.getVersionName()))
                .setMessage(StringUtil.valueOf(bean.getRemark()))
                .setCancelable(!bean.isForceUpgrade())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, bean.getUrl());
                    }
                });
        if (!bean.isForceUpgrade()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    public static void download(final Activity activity, final String url) {
        ToastUtil.show(activity, "开始下载");
        final File apk = new File(ImageUtils.getDownloadDir(activity), "update.apk");
        // The download runs on its own thread because Android does not allow network I/O on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // Each download overwrites the same update.apk, and a failed download leaves
                // whatever bytes were written.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ok is copied into a final local so the anonymous Runnable below can capture it.
                final boolean done = ok;
                // install and the toast touch the UI, so they run back on the activity's main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(activity, apk);
                        } else {
                            ToastUtil.show(activity, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    public static void install(Activity activity, File apk) {
        // On API 26 and above the app needs the user's permission to install packages. The method
        // returns here, so the install happens only when the settings result comes back.
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(settings, 13101);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer must be granted read access to the content Uri. The authority has to match
        // a FileProvider declared by the app whose paths include the download folder, otherwise
        // getUriForFile throws IllegalArgumentException.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.galdaro.sns.downloadfileprovider", apk),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
