/*
 * Banner slides for the goods detail screen, built in code instead of from a layout. Each slide is
 * a full-size, center-cropped image, and a slide of type 2 also gets a centered white play glyph.
 * getItemViewType hands the bean's type to onCreateHolder, which decides on the glyph. onBindView
 * loads imageUrl and, for type 2, sets a tap that opens VideoPlayActivity with the video and cover
 * URLs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.module.main.ui.VideoPlayActivity;
import com.galdaro.sns.module.mall.bean.GoodsDetailBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The goods detail banner: type 1 slides show imageUrl; a type 2 slide shows imageUrl as the cover
 * of the goods video with a play mark, and a tap plays vedioUrl in VideoPlayActivity.
 */
public class BannerImageAdapter extends BannerAdapter<GoodsDetailBannerBean, BannerImageAdapter.ViewHolder> {

    public Context context;

    public BannerImageAdapter(Context context, List<GoodsDetailBannerBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's type itself; 2 adds the play glyph, and any other value gets
        // the plain image layout.
        return getData(position).getType();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(context);
        // MATCH_PARENT lets each slide fill the banner page.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewType == 2) {
            TextView play = new TextView(context);
            play.setText("▶");
            play.setTextSize(40);
            play.setTextColor(Color.WHITE);
            layout.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The holder keeps the ImageView reference because the views built in code have no ids to
        // look up.
        return new ViewHolder(layout, imageView);
    }

    @Override
    public void onBindView(ViewHolder holder, final GoodsDetailBannerBean data, int position, int size) {
        ImageUtils.loadImage(context, holder.imageView, data.getImageUrl());
        // Only type 2 slides get a click listener here.
        if (data.getType() == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    // The cover URL goes along with the video so the player has an image for the
                    // video.
                    intent.putExtra("VideoPlay_videoPath", data.getVedioUrl());
                    intent.putExtra("VideoPlay_VideoCoverPath", data.getImageUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}
