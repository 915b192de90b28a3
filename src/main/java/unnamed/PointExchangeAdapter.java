/*
 * Binds the store's gift-code rows for RecyclerView. Each row shows code, remark, time, points
 * with a points suffix, and a used/unused label with its own colour. A tap is passed to an
 * optional listener with the row's position, and the owner resolves that position against the same
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.point.bean.PointExchangeBean;

import java.util.List;

/**
 * The store's gift codes: code, remark, time, points and 未使用/已使用.
 */
public class PointExchangeAdapter extends RecyclerView.Adapter<PointExchangeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    /**
     * Shared with the owning fragment, which adds to and clears it before calling
     * notifyDataSetChanged.
     */
    public List<PointExchangeBean> list;
    /**
     * May be null, and a tap then does nothing.
     */
    public OnItemClickListener listener;

    public PointExchangeAdapter(Context context, List<PointExchangeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.point_exchange_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PointExchangeBean bean = list.get(position);
        holder.codeTv.setText(StringUtil.safeString(bean.getCode()));
        holder.remarkTv.setText(StringUtil.safeString(bean.getRemark()));
        holder.createTimeTv.setText(StringUtil.safeString(bean.getCreateTime()));
        // The number is concatenated with the points unit, so 50 shows as 50积分.
        holder.numTv.setText(bean.getNum() + "积分");
        // Only isUse 0 counts as unused, in blue. Any other value shows as used, in grey.
        holder.isUseTv.setText(bean.getIsUse() == 0 ? "未使用" : "已使用");
        holder.isUseTv.setTextColor(context.getResources().getColor(bean.getIsUse() == 0 ? R.color.blue : R.color.point_gray));
        // The listener captures the position at bind time. The fragments only call
        // notifyDataSetChanged, which rebinds every row, so the position stays in step with the
        // list.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView codeTv, remarkTv, createTimeTv, numTv, isUseTv;

        public ViewHolder(View view) {
            super(view);
            codeTv = view.findViewById(R.id.code_tv);
            remarkTv = view.findViewById(R.id.remark_tv);
            createTimeTv = view.findViewById(R.id.createTime_tv);
            numTv = view.findViewById(R.id.num_tv);
            isUseTv = view.findViewById(R.id.isUse_tv);
        }
    }
}
