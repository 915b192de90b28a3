/*
 * Collects one feedback entry (a category picked from a fixed list, a description, contact details
 * and up to six images) and posts it as JSON to the feedback endpoint. onCreate sets up the title
 * bar, then the views, then the image layout, then the category list; initImageLayout must run
 * after initViews because it uses the imageLayout field that initViews looks up. Picked photos
 * come back through onActivityResult and are passed to the image layout's addImages with this
 * activity as callback. Each image-upload response reaches onTaskComplete and adds its URL to
 * pictureUrls, which the removal listener trims and submitFeedback joins. The same handler closes
 * the screen once the add request succeeds.
 */
package com.galdaro.sns.module.my.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.common.data.UploadFileBean;
import com.galdaro.sns.common.view.imagelayout.ImageLayout;
import com.galdaro.sns.module.my.bean.FeedbackBean;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtil;
import unnamed.DialogUtils;
import unnamed.ImageItem;
import unnamed.ImageUtils;
import unnamed.JsonParser;
import unnamed.JsonUtil;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;
import unnamed.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    public TextView typeTv;
    public EditText contentEt;
    public EditText concatEt;
    public TextView textSizeTv;
    public ImageLayout imageLayout;
    public Button submitBtn;

    /**
     * Backing list for the image layout. It is created fresh in initImageLayout, so it stays null
     * until that runs.
     */
    public List<ImageItem> selectedImages;
    /**
     * Stays empty until a category is picked, and submitFeedback refuses to send while it is
     * empty.
     */
    public String type = "";
    /**
     * The picker's position indexes straight into this list, so its order decides which label each
     * position selects.
     */
    public List<String> typeList = new ArrayList<>();
    /**
     * Holds uploaded image URLs in the order their upload responses arrive. The removal listener
     * removes entries by the position the layout reports, and submitFeedback joins them with
     * commas.
     */
    public List<String> pictureUrls = new ArrayList<>();


    /**
     * Requested once in onCreate with a rationale and no callback, so nothing here reacts to a
     * grant or a denial.
     */
    public String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Appends seven fixed labels, which the type picker shows in this order. It is called once
     * from onCreate; a second call would add every label again.
     */
    public final void initTypeList() {
        typeList.add("\u5546\u54c1\u76f8\u5173");
        typeList.add("\u7269\u6d41\u72b6\u51b5");
        typeList.add("\u5ba2\u6237\u670d\u52a1");
        typeList.add("\u4f18\u60e0\u6d3b\u52a8");
        typeList.add("\u4ea7\u54c1\u4f53\u9a8c");
        typeList.add("\u4ea7\u54c1\u529f\u80fd");
        typeList.add("\u5176\u4ed6\u95ee\u9898");
    }

    public final void initImageLayout() {
        selectedImages = new ArrayList<>();
        imageLayout.setImageData(selectedImages, true, new ImageLayout.OnImageRemoveListener() {

            @Override
            public void onItemRemoved(int position, ImageItem removedItem) {

                // Ignores removals past the number of URLs received so far. For example, with
                // three images shown but only two URLs back, removing position 2 changes nothing.
                if (pictureUrls.size() <= position) {
                    return;
                }
                DialogUtils.log(activity, "\u56fe\u7247\u5220\u9664:" + pictureUrls.get(position));
                // Removing by index shifts the later URLs down one, so they keep matching the
                // layout's remaining image positions.
                pictureUrls.remove(position);
                for (String url : pictureUrls) {
                    DialogUtils.log(activity, "url=" + url);
                }
            }
        });
        // Caps the layout at six images.
        imageLayout.setMaxSize(6);
    }

    /**
     * Relies on initTitleBar having run first, because it writes to the inherited titleTextView
     * and rightTextView.
     */
    public final void initViews() {

        titleTextView.setText(getString(R.string.feedback));

        // The right-hand title entry is shown by default and hidden further down for signed-out
        // users.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("\u8bb0\u5f55");

        typeTv = findViewById(R.id.feedbackType_tv);
        typeTv.setOnClickListener(this);
        contentEt = findViewById(R.id.feedbackInfo_et);
        concatEt = findViewById(R.id.concatInfo_et);
        textSizeTv = findViewById(R.id.textSize_tv);
        imageLayout = findViewById(R.id.imageList_il);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length, so "  ab  " shows 2/300. It only displays
                // the count and does not cut the input.
                String text = s.toString().trim();
                textSizeTv.setText(text.length() + "/300");
            }
        });

        // A null user means nobody is signed in. In that case the contact hint changes and the
        // right-hand title entry is hidden.
        if (MyApplication.getInstance().getUserInfo() == null) {
            concatEt.setHint("\u624b\u673a/\u90ae\u7bb1/QQ");
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: type, then content, then either a contact value (guests) or
     * verification (signed-in users). The first failure shows a toast and returns, so nothing is
     * posted.
     */
    public final void submitFeedback() {
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show(activity, "\u53cd\u9988\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // Contact info is required only when no user is signed in; signed-in users may leave it
        // empty.
        String concat = concatEt.getText().toString().trim();
        if (MyApplication.getInstance().getUserInfo() == null) {
            if (TextUtils.isEmpty(concat)) {
                ToastUtil.show(activity, "\u8bf7\u586b\u5199\u8054\u7cfb\u65b9\u5f0f");
                return;
            }
        }else if (!MyApplication.getInstance().isUserVerified(activity)) {
            ToastUtil.show(activity, getResources().getString(R.string.not_check));
            return;
        }

        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setType(type);
        feedbackBean.setContent(content);
        feedbackBean.setConcatInfo(concat);

        // Joins the URLs with commas and drops the trailing one, so ["a","b"] becomes "a,b". With
        // no URLs the pictures field is never set.
        if (pictureUrls != null && pictureUrls.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String url : pictureUrls) {
                sb.append(url).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            feedbackBean.setPictures(sb.toString());
        }

        // The response comes back through onTaskComplete under this same path.
        RemoteCallUtil.postWithoutView(activity,"/api/public/feedback/add", JsonParser.toJson(feedbackBean), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code that carries data is handled; anything
        // else returns early.
        if (requestCode != 10238 || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        List<String> imagePaths = new ArrayList<>();
        for (Photo photo : resultPhotos) {
            imagePaths.add(photo.path);
        }
        // An empty selection returns without calling the image layout.
        if (imagePaths.size() == 0) {
            return;
        }
        imageLayout.addImages(imagePaths, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_iv:
                this.finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this, FeedbackListActivity.class));
                break;
            case R.id.feedbackType_tv:
                // Picking an option stores the label as both the shown text and the submitted
                // type. Cancelling keeps the earlier choice.
                DialogUtil.showOptionPicker(activity, typeList, "\u9009\u62e9\u7c7b\u578b", new DialogUtil.OptionPickListener() {
                    @Override
                    public void onOptionPicked(int position) {
                        typeTv.setText(typeList.get(position));
                        type = typeList.get(position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.submit_btn:
                submitFeedback();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity);

        ImageUtils.requestPermissionsWithRationale(activity, permissions,"\u8bf7\u5141\u8bb8App\u83b7\u53d6\u6444\u50cf\u5934\u548c\u8bfb\u5199\u76f8\u518c\u7684\u6743\u9650\u4ee5\u7528\u4e8e\u4e0a\u4f20\u56fe\u7247", null);

        // Title bar first, then views, then the image layout, which needs imageLayout from
        // initViews; the type list is filled last.
        initTitleBar();
        initViews();
        initImageLayout();
        initTypeList();
    }

    @Override
    public void onTaskComplete(String taskUrl, String jsonString) {

        // Each successful upload response adds one URL. Because it is appended, the list order
        // follows the order responses arrive.
        if ("/api/public/image-upload".equals(taskUrl)) {
            UploadFileBean uploadFileBean = JsonUtil.fromJson(jsonString, UploadFileBean.class);
            DialogUtils.log(activity, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f:" + uploadFileBean.getUrl());
            pictureUrls.add(uploadFileBean.getUrl());
        } else if ("/api/public/feedback/add".equals(taskUrl)) {
            // A successful feedback add shows a toast and closes the screen.
            ToastUtil.show(activity, "\u63d0\u4ea4\u6210\u529f");
            finish();
        }
    }

    @Override
    public void onTaskError(String taskUrl, int code, String error) {

    }
}
