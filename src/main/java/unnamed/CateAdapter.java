/*
 * RecyclerView adapter over a caller's list of stock categories. Each row shows catName through
 * StringUtil.toSafeString, and the icon only when the category has a non-empty icon URL. The click
 * listener is set once per holder and reports the holder's current adapter position at click time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.stock.bean.StockCateBean;

import java.util.List;

/**
 * Stock categories: icon (when the category has one) and name.
 */
public class CateAdapter extends RecyclerView.Adapter<CateAdapter.ViewHolder> {

    public interface CateItemClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    /**
     * The caller's list, not a copy; after changing it the caller must notify the adapter.
     */
    public List<StockCateBean> list;
    public CateItemClickListener listener;

    public CateAdapter(Context context, List<StockCateBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(CateItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.stock_cate_item, parent, false));
        // The listener field is read when the click happens, so setOnItemClickListener also works
        // after holders exist. getAdapterPosition returns -1 while the row has no position, for
        // example as it is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockCateBean bean = list.get(position);
        holder.nameTv.setText(StringUtil.toSafeString(bean.getCatName()));
        // Visibility is set on every bind because a recycled holder may come from a row whose icon
        // state differed.
        holder.iconIv.setVisibility(TextUtils.isEmpty(bean.getIcon()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getIcon())) {
            ImageUtils.loadImage(context, holder.iconIv, bean.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconIv;
        public TextView nameTv;

        public ViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.icon_iv);
            nameTv = view.findViewById(R.id.catName_tv);
        }
    }
}
