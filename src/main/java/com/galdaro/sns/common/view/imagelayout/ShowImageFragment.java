/*
 * Full-screen dialog that pages through image items passed in its arguments, shows a current/total
 * counter, closes on tap and, on long press and confirmation, saves the image through the system
 * DownloadManager. initViews builds one page view per image up front and hands them to
 * ImagePagerAdapter, which only attaches and detaches those prebuilt views. A broadcast receiver,
 * registered with the activity while the views are built and unregistered in onDestroy, shows a
 * toast when a download completes and cancels the last enqueued download when its notification is
 * clicked.
 */
package com.galdaro.sns.common.view.imagelayout;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galdaro.sns.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.ImageItem;
import unnamed.ToastUtil;

public class ShowImageFragment extends DialogFragment {

    public ViewPager viewPager;
    public ArrayList<View> pageViews;
    public ImagePagerAdapter pagerAdapter;
    public List<ImageItem> imageList;
    public DownloadManager downloadManager;
    /**
     * Holds only the most recently enqueued download; the receiver cancels this one.
     */
    public long downloadId;
    public CompleteReceiver completeReceiver;

    /**
     * Page to open first, read from the arguments.
     */
    public int position;

    public ShowImageFragment() {
    }

    /**
     * Obtains the DownloadManager and registers the receiver for both actions; it runs inside
     * initViews before any long press can start a save, so downloadManager is set by then.
     */
    public final void registerDownloadReceiver() {
        downloadManager = (DownloadManager) getActivity().getBaseContext().getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new CompleteReceiver();
        /**注册service 广播 1.任务完成时 2.进行中的任务被点击*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(completeReceiver, intentFilter);
    }

    public class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                ToastUtil.show(context, "保存成功");
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                // Cancels the download stored in downloadId, which is the latest one, whichever
                // notification was clicked.
                downloadManager.remove(downloadId);
                ToastUtil.show(context, "取消保存");
            }
        }
    }

    /**
     * Reads the list and start position from the arguments under the ShowImageFragment keys;
     * without arguments no pages are built and no receiver is registered.
     */
    public final void initViews(LayoutInflater inflater, View view) {
        Bundle args = getArguments();
        if (args != null) {
            viewPager = view.findViewById(R.id.viewpager);
            pageViews = new ArrayList<>();
            imageList = (List<ImageItem>) args.getSerializable("ShowImageFragment_imageList");
            position = args.getInt("ShowImageFragment_Position");
            final TextView tv = view.findViewById(R.id.show_image_tv);
            tv.setText("1/" + imageList.size());
            for (int i = 0; i < imageList.size(); i++) {
                // All pages are inflated and loaded up front, one per image.
                View pageView = inflater.inflate(R.layout.show_image, null, false);
                ImageView imageView = pageView.findViewById(R.id.show_image_iv);
                //imageView长按监听
                final int index = i;
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtil.showConfirmDialog(getActivity(), "", "将图片保存到本地吗?", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // The item URL is both the download source and the notification
                                // description.
                                Uri url = Uri.parse(imageList.get(index).getUrl());
                                DownloadManager.Request request = new DownloadManager.Request(url);
                                request.setTitle("图片下载");
                                request.setDescription(imageList.get(index).getUrl());
                                request.setShowRunningNotification(false);
                                request.setVisibleInDownloadsUi(true);
                                // Creates the download folder under the app's external files
                                // directory before the request targets it.
                                File file = new File(getActivity().getExternalFilesDir(null).getAbsolutePath()
                                        + File.separator + "vc/file/download");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                request.setDestinationInExternalFilesDir(getActivity(), null,
                                        "vc/file/download" + File.separator + DateUtils.formatDate(new Date()) + ".jpg");
                                // Overwrites the id of any earlier save.
                                downloadId = downloadManager.enqueue(request);
                                ToastUtil.show(getActivity(), "开始保存");
                            }
                        });
                        // Returning true consumes the long press, so the tap listener does not
                        // also dismiss the dialog.
                        return true;
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                Glide.with(getActivity()).load(imageList.get(i).getUrl()).into(imageView);
                pageViews.add(pageView);
            }
            pagerAdapter = new ImagePagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            // The pager already starts at page 0, so only a non-zero start needs moving; for
            // example, position 2 of 5 images shows 3/5.
            if (position != 0) {
                viewPager.setCurrentItem(position);
                tv.setText(position + 1 + "/" + imageList.size());
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    // Converts the 0-based page index to the 1-based counter.
                    tv.setText(position + 1 + "/" + imageList.size());
                }
                @Override
                public void onPageScrollStateChanged(int state) { }
            });
            //注册广播接收者
            registerDownloadReceiver();
        }
    }

    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<View> views;

        public ImagePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so it can be attached again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Requested before super, which puts the content into the dialog, because window features
        // must be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // Background and size are applied after super, once the dialog's window holds its content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable
                (android.graphics.Color.TRANSPARENT));
        //设置宽高
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_image_fragment, container);
        initViews(inflater, view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initViews.
        getActivity().unregisterReceiver(completeReceiver);
    }
}
