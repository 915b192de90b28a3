/*
 * Turns image items into grid cells for ImageLayout using two lists: sourceList, the caller's list
 * that deletions write through to, and imageList, a copy shown on screen that may end with one
 * AddImage tile. updateAddButton appends or drops that trailing tile, and setImages rebuilds the
 * copy from a source list and re-applies the tile. Tapping a picture opens a preview of
 * sourceList, tapping the add tile opens the album limited to the free slots, and tapping a delete
 * icon removes the item and rebuilds.
 */
package com.galdaro.sns.common.view.imagelayout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdaro.sns.R;
import com.galdaro.sns.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.ImageType;
import unnamed.ImageUtils;

public class ImageLayoutAdapter extends BaseAdapter {

    /**
     * The caller's list object itself; delete clicks remove items from it directly.
     */
    public List<ImageItem> sourceList;
    /**
     * Display list: a copy of sourceList plus, in editable mode, a trailing add tile.
     */
    public List<ImageItem> imageList = new ArrayList<>();

    public Context context;
    public ImageLayout.OnImageRemoveListener listener;

    public boolean editable = false;
    public int maxSize = 9;

    public ImageLayoutAdapter(Context context, List<ImageItem> imageItemList, boolean editable, ImageLayout.OnImageRemoveListener listener) {
        this.context = context;
        this.listener = listener;
        this.sourceList = imageItemList;
        this.imageList.addAll(imageItemList);
        this.editable = editable;
    }

    /**
     * Appends the add tile when editing and room remains; otherwise drops the last entry only if
     * it is an AddImage tile, so real images are never removed here.
     */
    public void updateAddButton(boolean editable) {
        this.editable = editable;
        // Counts sourceList, not the display list: with maxSize 9 and 8 images the tile is
        // appended, giving 9 cells; with 9 images it is not.
        if (editable && sourceList.size() < maxSize) {
            //添加 ++
            ImageItem addItem = new ImageItem();
            addItem.setUrl(ImageUtils.getResourceUri(context, R.drawable.pic_add));
            addItem.setType(ImageType.AddImage);
            imageList.add(addItem);
        } else {
            //remove --
            if (!imageList.isEmpty()) {
                ImageItem imageItem = imageList.get(imageList.size() - 1);
                if (ImageType.AddImage.equals(imageItem.getType())) {
                    imageList.remove(imageList.size() - 1);
                }
            }
        }
    }

    public void setListener(ImageLayout.OnImageRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_layout_adapter_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = imageList.get(position);
        // Delete icons appear only in editable mode, and never on the add tile.
        if (editable) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        if (ImageType.AddImage.equals(item.getType())) {
            holder.deleteView.setVisibility(View.GONE);
        }
        Glide.with(context).load(item.getUrl())
                .into(holder.pictureView);

        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageType.AddImage.equals(item.getType())) {
                    // For example, maxSize 9 with 4 images lets the album pick at most 5. The
                    // context must be an Activity for these casts.
                    int maxcountLimit = maxSize - sourceList.size();
                    ImageUtils.openAlbum((Activity) context, maxcountLimit);
                } else {
                    // The add tile is always last, so a real image's position is also its index in
                    // sourceList.
                    ImageUtils.showImagePreview((Activity) context, sourceList, position);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object from the source and by position from the copy, notifies the
                // listener, then setImages rebuilds the copy and re-adds the add tile if the count
                // is now below maxSize.
                sourceList.remove(item);
                imageList.remove(position);
                if (listener != null) {
                    listener.onItemRemoved(position, item);
                }
                setImages(sourceList);
            }
        });
        return convertView;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Replaces the source reference, copies it into the display list, re-applies the add tile with
     * the current editable flag and redraws.
     */
    public void setImages(final List<ImageItem> imageList) {
        this.sourceList = imageList;
        this.imageList.clear();
        this.imageList.addAll(imageList);
        updateAddButton(editable);
        notifyDataSetChanged();
    }

    /**
     * Caches the picture and delete views of a cell; stored as the cell's tag so recycled cells
     * skip the lookups.
     */
    public static class ViewHolder {
        public View itemView;
        public RoundImageView pictureView;
        public ImageView deleteView;

        public ViewHolder(View view) {
            this.itemView = view;
            pictureView = itemView.findViewById(R.id.picture_iv);
            deleteView = itemView.findViewById(R.id.delete_iv);
        }
    }
}
