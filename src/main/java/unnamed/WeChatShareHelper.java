/*
 * Shares content to WeChat through its open SDK: either a file sent to a chat, or an invite web
 * page sent to a chat or to moments, picked from a bottom dialog. The constructor registers the
 * SDK handle that every send goes through. File sharing first checks the API level that the
 * installed app reports. The invite link depends on the configured API base URL and carries the
 * current user's id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.view.bean.BottomDialogItemBean;
import com.galdaro.sns.module.main.bean.UserBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeChatShareHelper {
    public Activity activity;
    public IWXAPI api;


    public WeChatShareHelper(Activity activity) {
        this.activity = activity;
        // api is a fresh instance field and still null at this point, so registration runs on
        // every construction.
        if (api == null) {
            registerWxApp();
        }
    }

    //将图片转为 PNG 字节数组
    public static byte[] compressBitmap(Bitmap qrBitmap, boolean shouldRecycle) {
        // Encodes the whole bitmap as PNG into memory; PNG is lossless, so the quality value of
        // 100 has no effect.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 回收图片
        if (shouldRecycle) {
            // Recycling happens after compress has written all the bytes; when shouldRecycle is
            // true, the caller must not draw the bitmap afterward.
            qrBitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public boolean isFileShareSupported(Context context) {
        int wxSdkVersion = api.getWXAppSupportAPI();
        // The support level reported by the installed app is compared against a fixed threshold,
        // and anything below it is treated as unable to share files.
        if (wxSdkVersion >= 654314752) {
          return true;
        } else {
          return false;
        }
    }

    public String getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        final String AUTHORITY = "com.galdaro.sns.fileprovider";
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        // WeChat reads the file through a content URI from the FileProvider, so its package is
        // granted read access to that URI before the URI is returned.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 注册微信 API
     */
    private void registerWxApp() {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void shareFile(File file, String title) {
        if (isFileShareSupported(activity)) {
            WXFileObject fileObject = new WXFileObject();
            fileObject.filePath = getFileUri(activity, file);

            WXMediaMessage msg = new WXMediaMessage(fileObject);
            // The file name shown to the user is the given title with .xlsx appended.
            msg.title = title + ".xlsx ";
            msg.description = title;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = StringUtil.formatTime(System.currentTimeMillis()) + "_file";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            ToastUtil.show(activity, "您的微信版本太旧,请更新后再使用文件分享功能.");
        }
    }

    /**
     * Picks the scene (微信好友 0 / 朋友圈 1) and shares the invite page there.
     */
    public void show() {
        List<BottomDialogItemBean> items = new ArrayList<>();
        for (String name : new String[]{"微信好友", "朋友圈"}) {
            BottomDialogItemBean item = new BottomDialogItemBean();
            // Each id is the list size before the item is added, so the two entries get ids 0 and
            // 1, which are the scene values passed to shareInviteWebpage.
            item.setId(String.valueOf(items.size()));
            item.setName(name);
            items.add(item);
        }
        DialogUtil.showBottomDialog(activity, items, new BottomDialogCallbacks.Callback() {
            @Override
            public void onItemSelected(BottomDialogItemBean item) {
                shareInviteWebpage(Integer.parseInt(item.getId()));
            }
        });
    }

    /**
     * 分享网页
     *
     * @param flag SHARE_TYPE_SESSION = 0, SHARE_TYPE_TIMELINE = 1,  SHARE_TYPE_FAVORITE = 2,
     */
    public void shareInviteWebpage(int flag) {
        UserBean userBean = MyApplication.getInstance().getUserInfo();

        StringBuilder webPage = new StringBuilder();
        String apiUrl = ApiConfig.getBaseUrl();
        // Only an exact match with the production base URL selects the register page; any other
        // value falls through to the invite page, and a message tells the user which server is in
        // use.
        if ("https://api.shop.example:8020".equals(apiUrl)) {
            DialogUtils.showMessage(activity, "正式服务器");
            webPage.append("http://wp.shop.example/register/");
        } else {
            DialogUtils.showMessage(activity, "内测/公测 服务器");
            webPage.append("http://wp.shop.example/invite/");
        }


        // The query goes straight after the trailing slash, so for user id 42 the link ends in
        // /?inviteId=42.
        webPage.append("?inviteId=" + userBean.getId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPage.toString();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "注册送积分 ";
        msg.description = "赶紧注册成为示例商城App的会员吧!!";
        //压缩图片
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wx_share_icon);
        // The decoded icon is recycled after encoding, because only its PNG bytes are kept as the
        // thumbnail.
        msg.thumbData = compressBitmap(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = userBean.getId() + "_" + StringUtil.formatTime(System.currentTimeMillis()) + "_webpage";
        req.message = msg;
        // flag is used as the scene unchanged, so show passes 0 for a chat and 1 for moments.
        req.scene = flag;
        api.sendReq(req);
    }
}
