/*
 * Static helpers centered on images, plus assorted app utilities. They pick images from the album
 * behind a storage-permission check, re-encode a chosen image as JPEG under a size cap and pass it
 * to RemoteCallUtil for upload, render a View to a PNG file, and downsample and EXIF-rotate image
 * files in place. Other helpers load URLs into ImageViews with Glide or deal with storage,
 * permissions, notifications, assets and dialog fragments. The class keeps no fields of its own;
 * file paths come from Constants and MyApplication, and most file-writing methods catch and print
 * I/O failures instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.data.Constants;
import com.galdaro.sns.common.utils.PermissionsChecker;
import com.galdaro.sns.common.view.imagelayout.ShowImageFragment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片相关工具类
 *
 */
public class ImageUtils {

    /**
     * 打开活项目相册选择图片
     */
    public static void openAlbum(Activity activity, int maxSelectNum) {
        // Opens the picker with a fixed request code, under which the selection is returned; if
        // storage permission is missing, only the permission request happens and this must be
        // called again after it is granted.
        requestAlbumPermission(activity, maxSelectNum, 10238);
    }

    /**
     * 压缩Bitmap
     */
    public static void compressAndSaveImage(Activity activity, Uri uri, TaskCallback uiCallBack) {
        Bitmap bitmap = null;
        // Runs only when external storage is mounted writable; otherwise nothing is saved, nothing
        // is uploaded and uiCallBack is never handed on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            bitmap = BitmapDecoder.decode(activity, uri);
            // normalize may return null, in which case the method ends without writing anything.
            bitmap = BitmapDecoder.normalize(bitmap);
            if (bitmap != null) {
                // Quality starts at 100 and drops by 10 per pass while the encoded JPEG is too
                // large; for example, if 100 gives 2.5 MB, 90 gives 1.1 MB and 80 gives 0.9 MB,
                // the loop stops with options at 80.
                int options = 100;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // With integer division, the loop continues only from 1025*1024 = 1,049,600 bytes
                // upward, so an encoding of 1,049,599 bytes already stops it.
                while (baos.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于1024kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    options -= 10;// 每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                }
                FileOutputStream fos = null;

                // The directory must exist before FileOutputStream can create a file inside it.
                File tempFile = new File(Constants.getHeadPath());
                if (!tempFile.exists()) {
                    tempFile.mkdirs();
                }
                // The name comes from the formatted current date, so two calls that format to the
                // same string write to the same file and the later one replaces it.
                String imagePath = Constants.getHeadPath() + "img_" + DateUtils.format(new Date()) + ".jpg";
                try {
                    fos = new FileOutputStream(imagePath);
                    // The bitmap is encoded again, straight to the file at the quality the loop
                    // settled on, rather than copying the bytes held in baos.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
                    List<File> listFile = new ArrayList<>();
                    listFile.add(new File(imagePath));
                    // The upload receives a one-element list holding the new file, together with
                    // uiCallBack.
                    RemoteCallUtil.uploadImages(activity, listFile, uiCallBack);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * 把view生成图片 保存到本地 并返回新图片的本地路径
     */
    public static String saveViewToImage(View view) {
        // 开启cache
        view.setDrawingCacheEnabled(true);
        // The drawing-cache settings apply to the view's own cache; the bitmap written below comes
        // from createBitmapFromView, which draws onto its own white canvas.
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // Stays empty, and is returned empty, when external storage is not mounted.
        String imagePath = "";

        // 创建一个bitmap
        Bitmap cacheBitmap = createBitmapFromView(view);

        // 新建一个file
        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
                File dirFile = new File(Constants.getInvitePath());
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                imagePath = Constants.getInvitePath() + "invite_" + DateUtils.format(new Date()) + ".png";
                fos = new FileOutputStream(imagePath);
            } else {
                // Throwing sends the unmounted case into the shared catch block, so imagePath
                // stays empty and no file is written.
                throw new Exception("创建文件失败!");
            }
            // PNG is lossless, so the quality value 100 has no effect on the output.
            cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            DialogUtils.print("viewSaveToImage", imagePath);
            view.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    /**
     * 按图片质量压缩图片 注意:图片压缩会复写原文件
     */
    public static void compressImageFile(String srcImagePath) {

        // Decodes in two passes: the first only fills outWidth and outHeight, and the second
        // decodes the pixels with a sample size chosen from them.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImagePath, newOpts);// 此时只读取尺寸，返回为空
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int max = Math.max(w, h);

        // The longer side picks the sample size. For example, 4000x3000 has a maximum of 4000,
        // which is at least 3264, so the value is 3. An image of 1280x720 keeps 0, which the
        // decoder treats like 1, meaning full size.
        int inSampleSize = 0;
        if (max >= 4128) {
            inSampleSize = 4;
        } else if (max >= 3264) {
            inSampleSize = 3;
        } else if (max >= 1920) {
            inSampleSize = 2;
        }
        newOpts.inSampleSize = inSampleSize;
        // RGB_565 stores each pixel in 2 bytes instead of the 4 of ARGB_8888 and drops alpha,
        // which suits photos that are saved as JPEG.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565

        //设置可以被回收
        newOpts.inPurgeable = true;
        // 同时设置才会有效
        newOpts.inInputShareable = true;

        // Must be false again, or the second decode would also return no pixels.
        newOpts.inJustDecodeBounds = false;

        Bitmap targetBitmap = BitmapFactory.decodeFile(srcImagePath, newOpts);
        // Overwrites the source file at quality 100; saveBitmap also applies the EXIF rotation and
        // then recycles the bitmap.
        saveBitmap(targetBitmap, srcImagePath, 100);
    }

    /**
     * 压缩图片保存
     *
     * @param srcImagePath
     * @param quality      （0-100）0表示最差，100表示最好
     */
    public static void saveBitmap(Bitmap targetBitmap, String srcImagePath, int quality) {
        // A null bitmap, such as the result of a failed decode, leaves the file untouched.
        if (targetBitmap == null) {
            return;
        }
        //根据bitmap中的Exif信息，自动正向选择
        targetBitmap = rotateBitmapByExif(targetBitmap, srcImagePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(new File(srcImagePath));
            //保存路径会覆盖之前的路径
            targetBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            // The written bitmap is recycled, so callers must not draw the bitmap they passed in
            // after this returns if no rotation took place.
            if (!targetBitmap.isRecycled()) {
                targetBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取sns/file目录下的文件
     */
    public static File getSnsFile(String fileName) {
        File outputFile = null;
        try {
            // getExternalFilesDir can return null when storage is unavailable; the resulting
            // exception is caught, and the method then returns null.
            File tempFile = new File(MyApplication.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "sns/file/");
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            // Only the path is built; the file itself is not created.
            outputFile = new File(tempFile, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile;
    }

    /**
     * 获取上下文对应的Activity
     */
    public static Activity getActivity(Context context) {
        // Unwraps the ContextWrapper chain until it reaches an Activity or a context that is no
        // wrapper. A ContextThemeWrapper around an Activity yields that Activity, while the
        // application context yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * 格式化BigDecimal
     */
    public static String formatDecimal(BigDecimal source) {
        // A null value yields a single space, not an empty string.
        if (source == null) {
            return " ";
        }
        // Comparing with compareTo treats every zero scale alike, so 0.00 returns "0"; otherwise
        // 12.500 becomes "12.5" and 1E+3 becomes "1000" through toPlainString.
        if (source.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        } else {
            return source.stripTrailingZeros().toPlainString();
        }
    }

    /**
     * 获取请求到的相片地址
     */
    public static String getImagePathFromResult(Context context, int requestCode, int resultCode, Intent data) {
        String imagePath = "";
        // Only this request code together with RESULT_OK yields a path, and data must then be
        // non-null; every other case returns an empty string.
        if (10234 == requestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            imagePath = UriPathResolver.getPath(context, uri);
        }
        return imagePath;
    }

    /**
     * 获取drawale文件的uri
     */
    public static String getResourceUri(Context context, int drawable) {
        Uri uri = Uri.parse("android.resource://" + context.getResources().getResourcePackageName(drawable)
                + "/" + context.getResources().getResourceTypeName(drawable)
                + "/" + context.getResources().getResourceEntryName(drawable));
        return uri.toString();
    }

    /**
     * 读取文件流
     *
     * @param is
     * @return
     */
    public static String readStream(InputStream is) {
        BufferedReader stream = null;
        StringBuilder resultBuilder = new StringBuilder();
        String inputLine;
        try {
            // Uses the platform default charset.
            stream = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators and the lines are appended with nothing between
            // them, so "a\nb" comes back as "ab".
            while ((inputLine = stream.readLine()) != null) {
                resultBuilder.append(inputLine);
            }
        } catch (IOException e) {
            // 读取失败时返回已读取的内容
        } finally {
            if (stream != null) {
                try {
                    // Closing the reader also closes the InputStream the caller passed in.
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return resultBuilder.toString();
    }

    /**
     * 打开应用消息通知设置界面
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26 and up pass the package through EXTRA_APP_PACKAGE. API 21 to 25 send the same
        // action with app_package and app_uid extras, and older versions open the app's details
        // screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用消息通知是否已打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled exists on NotificationManager from API level 24.
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * 判断sd卡是否已经准备好
     */
    public static boolean isExternalStorageMounted() {
        // Requires writable media; isStorageAvailable below also accepts read-only media.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 将requestPermissions方法检查权限的流程进行封装，并增加了批量授权的支持
     *
     * @param activity    当前操作
     * @param permissions 请求的权限
     * @param msg         dialog执行时所需要展示的文本内容
     * @param callBack    相关的回调
     */
    public static void requestPermissionsWithRationale(final AppCompatActivity activity, final String[] permissions, final String msg, final PermissionCallback callBack) {
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity);
        // When every permission is already held, onGranted runs at once with no dialog.
        if (permissionsChecker.lacksAnyPermission(permissions)) {
            // A null or empty msg falls back to the default prompt text.
            DialogUtil.showConfirmDialog(activity, "温馨提示", TextUtils.isEmpty(msg) ? "您当前使用的功能需要获取手机权限才能正常使用,请允许应用获取" : msg, new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The system permission flow starts only after the user confirms the app's own
                    // dialog, with rationale and go-to-settings dialogs attached to the chain.
                    PermissionRequest.init(activity).permissions(permissions).onRationale(new RationaleListener() {
                        @Override
                        public void onExplain(RationaleRequest rationaleRequest, List<String> permissions, boolean beforeRequest) {
                            rationaleRequest.showRationaleDialog(permissions, "即将申请的权限是程序必须依赖的权限", "我已明白");
                        }
                    }).onForwardToSettings(new DeniedListener() {
                        @Override
                        public void onForward(DeniedRequest deniedRequest, List<String> permissions) {
                            deniedRequest.showForwardToSettingsDialog(permissions, "您需要去应用程序设置当中手动开启权限", "去设置", "以后设置");
                        }
                    }).request(new ResultListener() {
                        @Override
                        public void onResult(boolean isAllGranted, List<String> granted, List<String> denied) {
                            // The outcome is shown to the user first; only then does callBack
                            // receive onGranted, or onDenied with the list of denied permissions.
                            if (isAllGranted) {
                                DialogUtils.show(activity, "所有申请的权限都已通过");
                                if (callBack != null) {
                                    callBack.onGranted();
                                }
                            } else {
                                DialogUtils.show(activity, "您拒绝了如下权限：" + denied);
                                ToastUtil.show(activity, "您拒绝了应用所必须的权限,后续可能会影响正常使用");
                                if (callBack != null) {
                                    callBack.onDenied(denied);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Declining the first dialog only shows a toast; callBack gets neither
                    // onGranted nor onDenied.
                    ToastUtil.show(activity, "您拒绝了应用所必须的权限,功能将无法正常使用!");
                }
            });
        } else {
            if (callBack != null) {
                callBack.onGranted();
            }
        }
    }

    /**
     * 检测apk是否可以调试
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }

    /**
     * 判断可用存储空间是否充足
     */
    public static boolean hasEnoughStorage(long requiredStorageSize) {
        // Read-only media also counts as available here, because isStorageAvailable accepts both
        // states.
        if (isStorageAvailable()) {
            String abstractPath = MyApplication.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            StatFs stat = new StatFs(abstractPath);
            // Both factors are cast to long before multiplying to avoid int overflow; for example,
            // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, above the int maximum of
            // 2,147,483,647.
            long freeStorageSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            // The comparison is strict, so free space exactly equal to the requirement returns
            // false.
            if (freeStorageSize > requiredStorageSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            // Any exception from the connectivity check is reported as no network.
            return ConnectivityHelper.getInstance(context).isAvailable();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否有存储器可用
     */
    public static boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ||
                Environment.MEDIA_MOUNTED.equals(state));
    }

    /**
     * 获取到exif image中的方向属性 更新bitmap到正向
     */
    @SuppressLint("NewApi")
    public static Bitmap rotateBitmapByExif(Bitmap sourceBitmap, String imageFilePath) {

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif == null) {
            return sourceBitmap;
        }
        int angle = 0;
        // A missing tag reads as 0. Only the three pure rotations set an angle, so flipped or
        // transposed orientations return the bitmap unchanged.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Rotating by 90 or 270 swaps the sides, so 4000x3000 becomes 3000x4000; the source
            // bitmap is not recycled here.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }

        return sourceBitmap;

    }

    /**
     * 一个View生成bitmap
     */
    public static Bitmap createBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // The view must already have a non-zero width and height, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitMap);
        // Filling with white first makes transparent areas of the view come out white.
        canvas.drawColor(Color.WHITE);
        // Moves the view's bounds to the origin so it draws at the canvas corner; the view keeps
        // these bounds until its next layout pass.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitMap;
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // Shows the img_load drawable while loading and img_load_error if loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.img_load).error(R.drawable.img_load_error).into(imageView);
    }

    /**
     * 加载图片
     * 自定义loading
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeDrawable, int errorDrawable) {
        Glide.with(context).load(url).placeholder(placeDrawable).error(errorDrawable).into(imageView);
    }

    /**
     * 申请相册权限
     */
    public static void requestAlbumPermission(final Activity activity, int maxSelectNum, int requestCode) {
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity);
        // Without storage permission, the app's dialog leads to a system request with code 0 and
        // the picker is not opened; the caller must call again once permission is granted.
        if (permissionsChecker.lacksAnyPermission(PermissionGroup.STORAGE)) {
            DialogUtil.showConfirmDialog(activity, "温馨提示", "请允许应用读取您手机本地的相册文件.", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // ActivityCompat.requestPermissions delivers its result to the activity's
                    // onRequestPermissionsResult under request code 0.
                    ActivityCompat.requestPermissions(activity, PermissionGroup.STORAGE, 0);
                }

                @Override
                public void onCancel() {
                    ToastUtil.show(activity, "您拒绝了相册文件读取,读取失败!");
                }
            });
        } else {
            // The picker hides the camera entry, limits the selection to maxSelectNum, and returns
            // the result under requestCode.
            PictureSelector.create(activity, false, false, PictureConfig.getInstance())
                    .maxSelectNum(maxSelectNum)
                    .showCamera(false).forResult(requestCode);
        }
    }

    /**
     * 读取asset文件
     */
    public static String readAssetFile(Context context, String fileName) {
        String result;
        AssetManager am = context.getAssets();
        try {
            // readStream closes the asset stream and joins lines without separators; if the asset
            // cannot be opened, the result is an empty string.
            result = ImageUtils.readStream(am.open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 返回指定的外部沙盒存储文件夹
     */
    public static String getDownloadDir(Context context) {
        // For example, this resolves to a snsDownload folder under the external files dir, or
        // under the cache dir when no storage is available.
        return getStorageDir(context, "snsDownload");
    }

    /**
     * 存储目录
     */
    public static String getStorageDir(Context context, String name) {
        String path;
        // Mounted storage, even read-only, uses the external files dir for name; otherwise the
        // path is cacheDir/name. Either way the directory is created if missing.
        if (isStorageAvailable()) {
            path = context.getExternalFilesDir(name).getAbsolutePath();
        } else {
            path = context.getCacheDir().getAbsolutePath() + File.separator + name;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 显示dialog fragment
     *
     * @param fragmentTag 用来标记dialog fragment,保证页面只有一个dialog fragment实例
     */
    public static void showDialogFragment(Activity activity, DialogFragment dialogFragment, String fragmentTag) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
        // A fragment found under the same tag is removed in the same transaction that shows the
        // new one, so only one stays under that tag.
        if (fragment != null) {
            //为了不重复显示dialog，在显示对话框之前移除正在显示的对话框
            ft.remove(fragment);
        }
        dialogFragment.show(ft, fragmentTag);
    }

    /**
     * 展示图片浏览界面
     */
    public static void showImagePreview(Activity activity, List<ImageItem> imageList, int position) {
        DialogFragment dialogFragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ShowImageFragment_Position", position);
        // The cast requires the list, and the ImageItem objects in it, to be Serializable; an
        // ArrayList passes the cast.
        bundle.putSerializable("ShowImageFragment_imageList", (Serializable) imageList);
        dialogFragment.setArguments(bundle);
        showDialogFragment(activity, dialogFragment, "showImageFragment");
    }

    /**
     * 打开相册
     */
    public static void openAlbumWithRequest(Activity activity) {
        // Allows a single selection, with the result under Constants.IMAGE_REQUEST_CODE.
        requestAlbumPermission(activity, 1, Constants.IMAGE_REQUEST_CODE);
    }
}
