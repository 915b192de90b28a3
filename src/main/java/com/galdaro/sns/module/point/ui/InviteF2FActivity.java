/*
 * Screen that shows the current user's invite link as a QR code and can save the layout holding a
 * second copy of it to the device gallery. onCreate makes the status bar transparent, binds views,
 * then builds the code; initViews must run first because loadInviteQrCode writes into qrcodeIv and
 * qrcode2Iv. One bitmap fills both views: qrcodeIv on screen and qrcode2Iv inside saveImgRl, the
 * layout the download button renders to an image.
 */
package com.galdaro.sns.module.point.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.view.LoadingDialog;
import com.galdaro.sns.common.view.RoundImageView;
import com.galdaro.sns.module.main.bean.UserBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import unnamed.ApiConfig;
import unnamed.DialogUtils;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.ImageUtils;
import unnamed.QrCodeUtil;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 面对面扫码邀请好友
 */
public class InviteF2FActivity extends BaseActivity implements View.OnClickListener{

    public ImageView titleBackIv;
    public RoundImageView qrcodeIv;
    public Button downloadBtn;
    public LinearLayout contentLl;
    public RelativeLayout saveImgRl;
    public RoundImageView qrcode2Iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_f2f_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 on, content is drawn under a transparent status bar; older versions
            // keep the default bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initViews();
        loadInviteQrCode();
    }

    /**
     * Builds the link from the base URL check plus the user id and renders it; with no logged-in
     * user it only shows a toast and leaves both image views empty.
     */
    public final void loadInviteQrCode() {
        UserBean userBean = MyApplication.getInstance().getUserInfo();
        if (userBean == null) {
            ToastUtil.show(activity, "二维码异常,请退出重新进入");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Only an exact match with the production base URL selects the register path; any other
        // base URL gets the invite path, and a dialog reports which case was taken.
        if ("https://api.invite-app.example:8020".equals(ApiConfig.getBaseUrl())) {
            DialogUtils.showMessage(activity, "正式服务器");
            sb.append("http://wp.invite-app.example/register/");
        } else {
            DialogUtils.showMessage(activity, "内测/公测 服务器");
            sb.append("http://wp.invite-app.example/invite/");
        }
        // For a user id of 42 the text ends in "?inviteId=42", placed right after the chosen path.
        sb.append("?inviteId=").append(userBean.getId());
        Bitmap qrcode = QrCodeUtil.createQrCodeBitmap(StringUtil.toText(sb.toString()));
        qrcodeIv.setImageBitmap(qrcode);
        qrcodeIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qrcode2Iv.setImageBitmap(qrcode);
        qrcode2Iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.download_btn:
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                // saveImgRl is made visible so it can be laid out and captured, and it is hidden
                // again once saving finishes.
                saveImgRl.setVisibility(View.VISIBLE);
                // Wait for the hidden layout to be drawn before capturing it
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        // The view is rendered to an image file, copied to a file named invite_
                        // plus the formatted current date, inserted into the media store,
                        // announced to the media scanner, and then the copy is deleted.
                        String imagePath = ImageUtils.saveViewToImage(saveImgRl);
                        File imageFile = ImageUtils.getSnsFile("invite" + "_" + DateUtils.formatDate(new Date()) + ".jpg");
                        FileUtils.copyFile(imagePath, imageFile.getAbsolutePath());
                        try {
                            // insertImage adds its own gallery entry built from the file; a
                            // missing file is only logged.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getPath())));
                        imageFile.delete();
                        ToastUtil.show(activity, "已保存到本地相册");
                        saveImgRl.setVisibility(View.GONE);
                        // Dismissing the dialog last keeps it up through the whole 3-second wait
                        // and save.
                        loadingDialog.dismiss();
                    }
                }, 3000);
                break;
            default:
                break;
        }
    }

    public final void initViews() {
        titleBackIv = findViewById(R.id.title_back_iv);
        titleBackIv.setOnClickListener(this);
        qrcodeIv = findViewById(R.id.qrcode_iv);
        downloadBtn = findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);
        contentLl = findViewById(R.id.content_ll);
        saveImgRl = findViewById(R.id.save_img_rl);
        qrcode2Iv = findViewById(R.id.qrcode_2_iv);
    }

}
