/*
 * Binds a list of EventBean into event_list_item rows and forwards row taps to an optional
 * listener. Each bind loads the logo and writes the title and address through
 * StringUtil.safeString. It turns the start and end times into a month, day, hour and minute range
 * and picks at most one state tag. The adapter keeps the caller's list, so the caller changes that
 * list and then notifies the adapter.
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
import com.galdaro.sns.module.activity.bean.EventBean;

import java.util.List;

/**
 * 活动列表: logo, title, start to end, address and a state tag (cancelled, refused, pending review or
 * enrolled).
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<EventBean> list;
    public OnItemClickListener listener;

    public EventListAdapter(Context context, List<EventBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        EventBean bean = list.get(position);
        ImageUtils.loadImage(context, holder.logoIv, bean.getLogo());
        holder.titleTv.setText(StringUtil.safeString(bean.getTitle()));
        // Both times pass through time() and are joined by 至 ("to").
        holder.timeTv.setText(time(bean.getStartTime()) + " 至 " + time(bean.getEndTime()));
        holder.addressTv.setText(StringUtil.safeString(bean.getAddress()));
        // The checks run in order and the first match wins, so any status other than 1 shows 已取消
        // whatever the review and join values are. Example: status 1, isCheck 1 and isJoin 0 match
        // nothing, so the string stays empty and the tag is hidden.
        String state = "";
        if (bean.getStatus() != 1) {
            state = "已取消";
        } else if (bean.getIsCheck() == -1) {
            state = "未通过";
        } else if (bean.getIsCheck() == 0) {
            state = "待审核";
        } else if (bean.getIsJoin() == 1) {
            state = "已报名";
        }
        holder.stateTv.setText(state);
        // Visibility is set on every bind, so a recycled row that had a tag loses it when the new
        // item has none.
        holder.stateTv.setVisibility(state.isEmpty() ? View.GONE : View.VISIBLE);
        // A new handler is set on each bind, so a recycled row reports the position it was last
        // bound to; with no listener a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Reads the year-to-second text and rewrites it as month, day, hour and minute.
     */
    private static String time(String value) {
        return DateUtils.formatDate(DateUtils.parseDate(value, DateUtils.DateFormatType.DateFormat_YMD_HMS),
                DateUtils.DateFormatType.DateFormat_MD_HM);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoIv;
        public TextView titleTv, timeTv, addressTv, stateTv;

        public ViewHolder(View view) {
            super(view);
            logoIv = view.findViewById(R.id.logo_iv);
            titleTv = view.findViewById(R.id.title_tv);
            timeTv = view.findViewById(R.id.time_tv);
            addressTv = view.findViewById(R.id.address_tv);
            stateTv = view.findViewById(R.id.state_tv);
        }
    }
}
