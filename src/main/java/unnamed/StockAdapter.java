/*
 * Binds a day's stock rows: name, code and last price. A missing price shows a no-data label. A
 * tap goes to an optional listener with the row's current adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.stock.bean.StockListBean;

import java.util.List;

/**
 * Stocks of a day: name, code and last price (无数据 when the day has none).
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    public interface StockItemClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    /**
     * The caller's list, read directly by binding and getItemCount.
     */
    public List<StockListBean> list;
    public StockItemClickListener listener;

    public StockAdapter(Context context, List<StockListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(StockItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click handler is attached once when the holder is created, not on every bind.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.stock_item, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it follows the row even after items move.
                // It can be RecyclerView.NO_POSITION, which is -1, if the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockListBean bean = list.get(position);
        // Name and code go through StringUtil.toSafeString before display.
        holder.nameTv.setText(StringUtil.toSafeString(bean.getName()));
        holder.codeTv.setText(StringUtil.toSafeString(bean.getCode()));
        // Only a null price gets the no-data text. Any other value is formatted by
        // NumberUtils.format.
        holder.lastPxTv.setText(bean.getLastPx() == null ? "无数据" : NumberUtils.format(bean.getLastPx()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv, codeTv, lastPxTv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.name_tv);
            codeTv = view.findViewById(R.id.code_tv);
            lastPxTv = view.findViewById(R.id.lastPx_tv);
        }
    }
}
