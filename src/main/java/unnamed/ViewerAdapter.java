/*
 * Renders two kinds of viewer record with one live_viewer_item layout. onBindViewHolder chooses
 * the text by the runtime type of each list element, and ViewHolder.bind fills the four fields the
 * same way for both. The click handler is attached once per holder in onCreateViewHolder, and it
 * reads the position at the time of the tap rather than at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Viewers: WeChat name and phone, then minutes and points. Rows are the viewers of one session
 * (LiveViewerBean) or a viewer's totals over a date range (LiveStatViewerBean, with the session count).
 */
public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    /**
     * The list may hold only LiveStatViewerBean and LiveViewerBean; anything else fails the cast
     * in onBindViewHolder with a ClassCastException.
     */
    public List<?> list;
    public OnItemClickListener listener;

    public ViewerAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_viewer_item, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition follows inserts and removals, but it returns
                // RecyclerView.NO_POSITION (-1) for a row tapped while it is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = list.get(position);
        if (item instanceof LiveStatViewerBean) {
            LiveStatViewerBean bean = (LiveStatViewerBean) item;
            // A viewer with 3 sessions and 45 minutes in total reads "观看3场 共45分钟".
            holder.bind(bean.getNickName(), bean.getMobile(), "观看" + bean.getTimes() + "场 共" + bean.getTotalDuration() + "分钟", bean.getTotalIntegral());
        } else {
            LiveViewerBean bean = (LiveViewerBean) item;
            // Without a session count, 20 minutes reads "观看20分钟".
            holder.bind(bean.getNickName(), bean.getMobile(), "观看" + bean.getDuration() + "分钟", bean.getIntegral());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nickNameTv, mobileTv, durationTv, integralTv;

        public ViewHolder(View view) {
            super(view);
            nickNameTv = view.findViewById(R.id.nickName_tv);
            mobileTv = view.findViewById(R.id.mobile_tv);
            durationTv = view.findViewById(R.id.duration_tv);
            integralTv = view.findViewById(R.id.integral_tv);
        }

        void bind(String nickName, String mobile, String duration, BigDecimal integral) {
            nickNameTv.setText(StringUtil.toSafeString(nickName));
            mobileTv.setText(StringUtil.toSafeString(mobile));
            durationTv.setText(duration);
            // A null integral leaves the field empty instead of showing the "积分+" prefix with no
            // number.
            integralTv.setText(integral == null ? "" : "积分+" + NumberUtils.format(integral));
        }
    }
}
