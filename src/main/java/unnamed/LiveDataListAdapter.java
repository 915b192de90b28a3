/*
 * Binds LiveDataListBean sessions into live_item rows and reports taps to an optional listener.
 * The click handler is attached once per holder in onCreateViewHolder and asks the holder for its
 * position at tap time. LiveViewerAdapter uses this same holder and layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.livedata.bean.LiveDataListBean;

import java.util.List;

/**
 * Live sessions: title, start time and length.
 */
public class LiveDataListAdapter extends RecyclerView.Adapter<LiveDataListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<LiveDataListBean> list;
    public OnItemClickListener listener;

    public LiveDataListAdapter(Context context, List<LiveDataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_item, parent, false));
        // getAdapterPosition gives the row's current position, or RecyclerView.NO_POSITION (-1)
        // while the row is being removed or a data change awaits layout; the listener then
        // receives that -1.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiveDataListBean bean = list.get(position);
        holder.titleTv.setText(StringUtil.toSafeString(bean.getTitle()));
        holder.timeTv.setText(DateUtils.formatDate(bean.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD_HM));
        // Times are in milliseconds, as the division by 60000 assumes, and integer division drops
        // leftover seconds. Example: start 0 and end 5,430,000 give 90, shown as 时长90分钟 ("90
        // minutes long"). An end at or before the start leaves the text empty.
        holder.durationTv.setText(bean.getEndTime() > bean.getStartTime() ? "时长" + (bean.getEndTime() - bean.getStartTime()) / 60000 + "分钟" : "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * LiveViewerAdapter sets integralTv; this adapter leaves it as inflated.
         */
        public TextView titleTv, timeTv, durationTv, integralTv;

        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.liveTitle_tv);
            timeTv = view.findViewById(R.id.liveTime_tv);
            durationTv = view.findViewById(R.id.duration_tv);
            integralTv = view.findViewById(R.id.integral_tv);
        }
    }
}
