/*
 * Shows a grid of image items and lets callers add picked images, which are compressed and
 * uploaded. setImageData or setImageList must run first, because they supply imageList and create
 * the ImageLayoutAdapter that refreshAdapter, setEditAble, setImageRemoveListener and setMaxSize
 * forward to. The layout and its adapter hold the same imageList object, so deletions made in the
 * adapter are seen here as well. handleImageResult adds a local item at once, while addImages adds
 * a network item only when each upload reports its URL.
 */
package com.galdaro.sns.common.view.imagelayout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galdaro.sns.R;
import com.galdaro.sns.common.data.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.ImageType;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.DialogUtils;
import unnamed.RemoteCallUtil;
import unnamed.TaskCallback;

public class ImageLayout extends LinearLayout {

    /**
     * Log tag passed to DialogUtils.log.
     */
    public String TAG = "ImageLayout";

    /**
     * Same object the adapter keeps as its source list; null until setImageData or setImageList
     * runs, so the add methods need one of them first.
     */
    public List<ImageItem> imageList;

    public Context context;
    public GridView gridView;
    public ImageLayoutAdapter adapter;
    public OnImageRemoveListener removeListener;
    public boolean editable = false;
    /**
     * Reaches the adapter only through setMaxSize; until then the adapter uses its own default.
     */
    public int maxSize = 9;

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_layout, this);
        this.context = context;
        // initView runs after inflate because the grid is looked up among the inflated children.
        initView();

    }

    /**
     * Resolves a file path from the picker result and, if one exists, compresses that file and
     * starts uploading it. It then appends a LocalImage item holding the local path right away.
     * Returns that item, or null when no path was found or any step threw.
     */
    public ImageItem handleImageResult(int requestCode, int resultCode, Intent data, final TaskCallback callback) {
        try {
            String imagePath = ImageUtils.getImagePathFromResult(context, requestCode, resultCode, data);
            DialogUtils.log(TAG, imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                ImageUtils.compressImageFile(imagePath);
                File file = new File(imagePath);
                List<File> files = new ArrayList<>();
                files.add(file);
                // The upload outcome goes only to the caller's callback; the item added below
                // keeps the local path either way.
                RemoteCallUtil.uploadImages(context, files, callback);
                ImageItem imageItem = new ImageItem();
                imageItem.setUrl(imagePath);
                imageItem.setType(ImageType.LocalImage);
                imageList.add(imageItem);
                refreshAdapter();
                return imageItem;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each non-empty path is compressed and uploaded as its own one-file request. An item is
     * appended only inside that request's completion callback, so list order follows the order the
     * callbacks arrive, and a failed upload adds nothing and only forwards the error.
     */
    public void addImages(List<String> imagePaths, final TaskCallback callback) {
        try {
            if (imagePaths != null && imagePaths.size() > 0) {
                for (final String path : imagePaths) {
                    DialogUtils.log(TAG, path);
                    if (!TextUtils.isEmpty(path)) {
                        ImageUtils.compressImageFile(path);
                        File file = new File(path);
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        RemoteCallUtil.uploadImages(context, files, new TaskCallback() {
                            @Override
                            public void onTaskComplete(String taskType, String result) {
                                ImageItem imageItem = new ImageItem();
                                // The upload result is parsed as an UploadFileBean JSON, and its
                                // URL becomes a NetImage item.
                                imageItem.setUrl(JsonUtil.fromJson(result, UploadFileBean.class).getUrl());
                                imageItem.setType(ImageType.NetImage);
                                imageList.add(imageItem);
                                refreshAdapter();
                                if (callback != null) {
                                    callback.onTaskComplete(taskType, result);
                                }
                            }

                            @Override
                            public void onTaskError(String taskType, int errno, String errMsg) {
                                if (callback != null) {
                                    callback.onTaskError(taskType, errno, errMsg);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        gridView = findViewById(R.id.gridView);
    }


    /**
     * Hands the list back to the adapter, which rebuilds its display copy and add tile; does
     * nothing before an adapter exists.
     */
    public void refreshAdapter() {
        if (adapter != null)
            adapter.setImages(imageList);
    }

    public void setImageData(List<ImageItem> images, boolean editable, final OnImageRemoveListener removeListener) {
        this.imageList = images;
        this.removeListener = removeListener;
        this.editable = editable;
        adapter = new ImageLayoutAdapter(context, images, editable, removeListener);
        gridView.setAdapter(adapter);

        // A new adapter starts without an add tile, so updating it is needed only when editable is
        // true.
        if (editable) {
            setEditAble(editable);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the height an AT_MOST bound far larger than any screen, so the grid measures to
        // its full content height instead of scrolling inside its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnImageRemoveListener {
        /**
         * Called after the item has already left the shared list; position is its index in the
         * adapter's display list.
         */
        void onItemRemoved(int position, ImageItem item);
    }

    /**
     * Toggles delete icons and the add tile; the adapter appends the tile only while fewer than
     * maxSize images are present.
     */
    public void setEditAble(boolean editable) {
        this.editable = editable;
        if (adapter != null) {
            adapter.updateAddButton(editable);
            adapter.notifyDataSetChanged();
        }
    }

    public void setImageRemoveListener(OnImageRemoveListener listener) {
        this.removeListener = listener;
        if (adapter != null) {
            // Forwarding keeps an existing adapter reporting removals to the new listener.
            adapter.setListener(listener);
        }
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
        // The new adapter gets no remove listener, even if one was set earlier, and no add tile,
        // since updateAddButton is not called here.
        adapter = new ImageLayoutAdapter(context, imageList,editable, null);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        // Requires an adapter, so call after setImageData or setImageList.
        adapter.setMaxSize(maxSize);
    }
}
