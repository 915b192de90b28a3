/*
 * Turns each store product statistics record into a store_product_item row, with the image, the
 * name and two summary lines built in onBindViewHolder. Rows are display only: no click handling
 * is attached. The list passed to the constructor is read directly on every bind and count, so the
 * caller owns it and must notify the adapter after changing it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.mall.bean.StoreProductBean;

import java.util.List;

/**
 * The store's product statistics: image, name, units sold in how many orders, and the members'
 * views with their total time.
 */
public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.ViewHolder> {

    public Context context;
    public List<StoreProductBean> list;

    public StoreProductAdapter(Context context, List<StoreProductBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.store_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreProductBean bean = list.get(position);
        ImageUtils.loadImage(context, holder.imageIv, bean.getImage());
        holder.nameTv.setText(StringUtil.safeString(bean.getName()));
        // With sales 5 in 3 orders, this reads "销量 5件 / 3单".
        holder.salesTv.setText("销量 " + bean.getSales() + "件 / " + bean.getOrderCount() + "单");
        // With 10 views totalling 300 seconds, this reads "浏览 10次 / 共300秒"; the duration is shown
        // in seconds as given, not converted.
        holder.viewTv.setText("浏览 " + bean.getViewCount() + "次 / 共" + bean.getViewDuration() + "秒");
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the row count is read from it on every layout.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIv;
        public TextView nameTv, salesTv, viewTv;

        public ViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
            nameTv = view.findViewById(R.id.name_tv);
            salesTv = view.findViewById(R.id.sales_tv);
            viewTv = view.findViewById(R.id.view_tv);
        }
    }
}
