/*
 * Binds MemberInfoBean rows into member_item through MemberAdapter.ViewHolder. Taps and long
 * presses go, with their position, to one listener that has three methods.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;

import java.util.List;

/**
 * Member rows of the member tabs and the member search: tap opens, long-press sends points.
 */
public class MemberSearchAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /**
         * This adapter never calls it, so implementers may leave it empty.
         */
        void onItemChildClick(View view, int position);
    }

    public Context context;
    public List<MemberInfoBean> list;
    public OnItemClickListener listener;

    public MemberSearchAdapter(Context context, List<MemberInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberAdapter.ViewHolder holder, final int position) {
        MemberInfoBean bean = list.get(position);
        ImageUtils.loadImage(context, holder.avatarIv, bean.getAvatar());
        // A non-empty remark replaces the real name.
        holder.nameTv.setText(StringUtil.nullToEmpty(TextUtils.isEmpty(bean.getRemark()) ? bean.getRealName() : bean.getRemark()));
        holder.phoneTv.setText(StringUtil.nullToEmpty(bean.getPhone()));
        // The checks run in order, so a member who is both incomplete and unreviewed shows 未完善.
        // Only complete, reviewed members show their points.
        if (bean.getIsComplete() == 0) {
            holder.infoTv.setText("未完善");
        } else if (bean.getIsCheck() == 0) {
            holder.infoTv.setText("未审核");
        } else {
            holder.infoTv.setText("积分 " + ImageUtils.formatDecimal(bean.getIntegral()));
        }
        // The tick from the shared layout is never shown in this list.
        holder.checkIv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so the same gesture does not also fire
                // the tap listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
