/*
 * Binds OrderDetailBean orders into order_item rows: the order number, a pickup state derived from
 * status, the first order item's image, name, price and count, and the preset pickup time. Taps
 * are forwarded with their position to an optional listener.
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
import com.galdaro.sns.module.mall.bean.OrderDetailBean;
import com.galdaro.sns.module.mall.bean.OrderDetailItemBean;

import java.util.List;

/**
 * Order rows of OrderListFragment: order number, 待领取/已领取 (status above 2 is picked up, as on
 * the detail screens), the first item and the pickup time.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<OrderDetailBean> list;
    public OnItemClickListener listener;

    public OrderListAdapter(Context context, List<OrderDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderDetailBean bean = list.get(position);
        holder.orderNoTv.setText(StringUtil.safeString(bean.getOrderId()));
        // A status of 3 or above reads 已领取 in grey. Any status up to 2, including 0, reads 待领取 in
        // blue.
        holder.statusTv.setText(bean.getStatus() > 2 ? "已领取" : "待领取");
        holder.statusTv.setTextColor(context.getResources().getColor(bean.getStatus() > 2 ? R.color.gray : R.color.blue));
        // The goods views are filled only when orderItem is non-null and has at least one element.
        // Items after the first are not shown in the row.
        if (bean.getOrderItem() != null && bean.getOrderItem().size() > 0) {
            OrderDetailItemBean item = bean.getOrderItem().get(0);
            ImageUtils.loadImage(context, holder.goodsImageIv, item.getImage());
            holder.goodsNameTv.setText(StringUtil.safeString(item.getProductName()));
            // The price gets a ￥ prefix and the count a × prefix; for example, num 2 shows × 2.
            holder.goodsPriceTv.setText("￥" + ImageUtils.formatDecimal(item.getPrice()));
            holder.goodsCountTv.setText("× " + item.getNum());
        }
        // The pickup time is labelled 自提时间 and is shown even when the order has no items.
        holder.appointmentTv.setText("自提时间: " + StringUtil.safeString(bean.getPresetTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one image and six text views for a single order row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImageIv;
        public TextView orderNoTv, statusTv, goodsNameTv, goodsPriceTv, goodsCountTv, appointmentTv;

        public ViewHolder(View view) {
            super(view);
            orderNoTv = view.findViewById(R.id.orderNo_tv);
            statusTv = view.findViewById(R.id.status_tv);
            goodsImageIv = view.findViewById(R.id.goodsImage_iv);
            goodsNameTv = view.findViewById(R.id.goodsName_tv);
            goodsPriceTv = view.findViewById(R.id.goodsPrice_tv);
            goodsCountTv = view.findViewById(R.id.goodsCount_tv);
            appointmentTv = view.findViewById(R.id.appointment_tv);
        }
    }
}
