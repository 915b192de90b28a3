/*
 * Binds each store goods record from the list into a store_goods_item row and hands row taps to an
 * optional listener. Rows are inflated once per holder, while onBindViewHolder fills them and
 * attaches a new click handler on every bind. The adapter and the listener share the same bean
 * list. After the listener returns, the adapter rebinds the tapped row so the on-sale label and
 * colour match the bean again.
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
import com.galdaro.sns.module.mall.bean.StoreGoodsManageBean;

import java.util.List;

/**
 * The store's shelf: image, name, points and 上架中/已下架. A tap goes to the listener (which flips
 * onSale) and the row then shows its new state.
 */
public class StoreGoodsAdapter extends RecyclerView.Adapter<StoreGoodsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<StoreGoodsManageBean> list;
    public OnItemClickListener listener;

    public StoreGoodsAdapter(Context context, List<StoreGoodsManageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item layout's own size parameters and
        // lets RecyclerView attach the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.store_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StoreGoodsManageBean bean = list.get(position);
        ImageUtils.loadImage(context, holder.imageIv, bean.getImage());
        holder.nameTv.setText(StringUtil.safeString(bean.getName()));
        // The points value is concatenated as is, so 200 shows as "200积分".
        holder.integralTv.setText(bean.getMaxIntegral() + "积分");
        // Only onSale == 1 counts as on sale, with blue text; 0 or any other value shows the
        // off-shelf label in gray.
        holder.onSaleTv.setText(bean.getOnSale() == 1 ? "上架中" : "已下架");
        holder.onSaleTv.setTextColor(context.getResources().getColor(bean.getOnSale() == 1 ? R.color.blue : R.color.gray));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the row is not redrawn.
                if (listener != null) {
                    listener.onItemClick(v, position);
                    // Rebinding this row from list redraws any change the listener made to the
                    // bean, such as onSale; without it the old label and colour stay until the row
                    // is bound again.
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIv;
        public TextView nameTv, integralTv, onSaleTv;

        public ViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
            nameTv = view.findViewById(R.id.name_tv);
            integralTv = view.findViewById(R.id.integral_tv);
            onSaleTv = view.findViewById(R.id.onSale_tv);
        }
    }
}
