/*
 * Binds OperateRecordBean point operations into operate_record_item rows and forwards taps to an
 * optional listener. The signed amount comes from the bean's pm code, and the review label and its
 * colour come from the status code.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.point.bean.OperateRecordBean;

import java.util.List;

/**
 * The store's point operations: member, reason, time, +N (gift, pm 1) / -N (deduction, pm 0) and
 * the review state.
 */
public class OperateRecordAdapter extends RecyclerView.Adapter<OperateRecordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    public List<OperateRecordBean> list;
    public OnItemClickListener listener;

    public OperateRecordAdapter(Context context, List<OperateRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.operate_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OperateRecordBean bean = list.get(position);
        holder.userRealNameTv.setText(StringUtil.safeString(bean.getUserRealName()));
        holder.reasonTv.setText(StringUtil.safeString(bean.getReason()));
        holder.createTimeTv.setText(StringUtil.safeString(bean.getCreateTime()));
        // pm 0 gives a minus sign and any other value a plus. For example, a deduction whose num
        // formats as 5 reads -5积分.
        holder.numTv.setText((bean.getPm() == 0 ? "-" : "+") + ImageUtils.formatDecimal(bean.getNum()) + "积分");
        // Status 0 is pending and 1 is reviewed. Every other value, not just one code, is labelled
        // as refused.
        String status = bean.getStatus() == 0 ? "待审核" : bean.getStatus() == 1 ? "已审核" : "已拒绝";
        holder.statusTv.setText(status);
        // Only reviewed records are grey; pending and refused ones are both red.
        holder.statusTv.setTextColor(context.getResources().getColor(bean.getStatus() == 1 ? R.color.point_gray : R.color.red));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after the rows are bound.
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
        /**
         * All five views come from operate_record_item and are found once per inflated row.
         */
        public TextView userRealNameTv, reasonTv, createTimeTv, numTv, statusTv;

        public ViewHolder(View view) {
            super(view);
            userRealNameTv = view.findViewById(R.id.userRealName_tv);
            reasonTv = view.findViewById(R.id.reason_tv);
            createTimeTv = view.findViewById(R.id.createTime_tv);
            numTv = view.findViewById(R.id.num_tv);
            statusTv = view.findViewById(R.id.status_tv);
        }
    }
}
