/*
 * Binds IntegralBean point records into integral_item rows, choosing the icon by record type and
 * the sign and colour by pm. A tap goes to the optional listener with the bound position. The
 * caller can mark one row selected through setSelectedPosition. Selection is drawn only at bind
 * time, so the caller notifies after changing it.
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
import com.galdaro.sns.module.point.bean.IntegralBean;
import com.galdaro.sns.module.point.bean.PointsRecordDrawable;

import java.util.List;

/**
 * Point record rows (icon by type, title, mark, time, +/- number by pm); the selected row is
 * highlighted when a listener picks one.
 */
public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {

    public interface IntegralClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    public List<IntegralBean> list;
    /**
     * -1 matches no position, so no row is selected until setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    public IntegralClickListener listener;

    public IntegralAdapter(Context context, List<IntegralBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores only the index; rows show the change after the caller notifies.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(IntegralClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.integral_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IntegralBean bean = list.get(position);
        // PointsRecordDrawable maps the record type to a drawable id.
        holder.iconIv.setImageResource(PointsRecordDrawable.getPointsRecordDrawable(bean.getType()));
        holder.titleTv.setText(StringUtil.safeString(bean.getTitle()));
        holder.markTv.setText(StringUtil.safeString(bean.getMark()));
        holder.createTimeTv.setText(StringUtil.safeString(bean.getCreateTime()));
        // A pm of 1 shows + in red; any other pm shows - in black. Example: pm 1 with number 5
        // gives + and the formatted 5, and pm 0 gives - and the same number.
        holder.numberTv.setText((bean.getPm() == 1 ? "+" : "-") + ImageUtils.formatDecimal(bean.getNumber()));
        holder.numberTv.setTextColor(context.getResources().getColor(bean.getPm() == 1 ? R.color.red : R.color.black));
        // Set on every bind, so a recycled row does not keep an earlier selection.
        holder.itemView.setSelected(position == selectedPosition);
        // The handler is replaced on each bind and captures this bind's position.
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
        public ImageView iconIv;
        public TextView titleTv, markTv, createTimeTv, numberTv;

        public ViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.icon_iv);
            titleTv = view.findViewById(R.id.title_tv);
            markTv = view.findViewById(R.id.mark_tv);
            createTimeTv = view.findViewById(R.id.createTime_tv);
            numberTv = view.findViewById(R.id.number_tv);
        }
    }
}
