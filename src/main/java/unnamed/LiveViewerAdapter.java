/*
 * Binds LiveViewerBean records through LiveDataListAdapter's holder and live_item layout, and
 * fills the integral view that adapter leaves unset. Rows have no click handling.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.livedata.bean.LiveViewerBean;

import java.util.List;

/**
 * Watching records: the session's title, when watching started, minutes watched and points earned.
 */
public class LiveViewerAdapter extends RecyclerView.Adapter<LiveDataListAdapter.ViewHolder> {

    public Context context;
    public List<LiveViewerBean> list;

    public LiveViewerAdapter(Context context, List<LiveViewerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LiveDataListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveDataListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveDataListAdapter.ViewHolder holder, int position) {
        LiveViewerBean bean = list.get(position);
        holder.titleTv.setText(StringUtil.toSafeString(bean.getLiveTitle()));
        holder.timeTv.setText(DateUtils.formatDate(bean.getStartTime(), DateUtils.DateFormatType.DateFormat_YMD_HM));
        // The duration is shown as given, with no conversion, as 观看N分钟 ("watched N minutes").
        holder.durationTv.setText("观看" + bean.getDuration() + "分钟");
        // A null integral blanks the view, which also clears any text a recycled row held;
        // otherwise it reads 积分+ followed by the formatted number.
        holder.integralTv.setText(bean.getIntegral() == null ? "" : "积分+" + NumberUtils.format(bean.getIntegral()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
