/*
 * Plays one video whose address, title and cover come from the launching intent, using a GSY
 * StandardGSYVideoPlayer. onCreate reads the extras, finds the player and configures it, then
 * starts playback at once; pause and resume are forwarded to the player, and onDestroy releases
 * all GSY videos and the orientation listener. The fullscreen button is turned into a
 * portrait/landscape toggle through OrientationUtils, and back first undoes landscape before
 * leaving.
 */
package com.galdaro.sns.module.main.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import unnamed.ImageUtils;
import unnamed.ToastUtil;

//视频播放页面
public class VideoPlayActivity extends BaseActivity {

    public String videoPath = "";
    public String videoTitle = "";
    public String coverPath = "";
    public StandardGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        loadIntentExtras();//加载页面传递过来Extras
        initViews();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    //加载页面传递过来Extras
    public final void loadIntentExtras() {
        videoTitle = getIntent().getStringExtra("VideoPlay_VideoTitle");//需要显示的视频标题
        videoPath = getIntent().getStringExtra("VideoPlay_videoPath");//视频的播放地址
        coverPath = getIntent().getStringExtra("VideoPlay_VideoCoverPath");//视频的封面地址
        // An empty address only shows a toast; setup still runs with it afterwards.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToast(activity, "视频地址错误");
        }
    }

    public final void initViews() {
        videoPlayer = findViewById(R.id.standard_VideoPlayer);
    }

    public final void setupPlayer() {
        // A missing title extra becomes an empty string before it reaches setUp.
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = "";
        }
        videoPlayer.setUp(videoPath, true, videoTitle);
        // A cover image view is built only when a cover address was passed; otherwise no thumbnail
        // view is set here.
        if (!TextUtils.isEmpty(coverPath)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.loadImage(this, imageView, coverPath);
            videoPlayer.setThumbImageView(imageView);
        }
        //显示视频名称和返回按钮
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //添加横竖屏播放选择控制
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置了全屏按键功能,这是使用的是选择屏幕,而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择横竖屏
                getOrientationUtils(VideoPlayActivity.this).resolveByClick();
            }
        });
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow goes through the same landscape check as the hardware
                // back key.
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();//使用配置，自动播放
        videoPlayer.setNeedShowWifiTip(false);//不显示流量提示
    }

    /**
     * Static accessor used by the fullscreen listener; it returns orientationUtils, which is null
     * until setupPlayer has created it, and onBackPressed also relies on it being set.
     */
    public static  OrientationUtils getOrientationUtils(VideoPlayActivity activity){
        return activity.orientationUtils;
    }

}
