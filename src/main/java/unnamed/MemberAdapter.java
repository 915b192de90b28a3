/*
 * Binds member_item rows for a list that may hold MemberInfoBean or EventMemberBean objects, and
 * chooses the row content by each element's runtime type. Member beans show a name, a phone and
 * either a review notice or a points figure, with the tick hidden. Event members show a payout
 * mark and a tick that is on when their uid is in selectedUids. One row can be drawn as selected
 * through selectedPosition, and a tap on any row goes to the single listener with its bound
 * position.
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
import com.galdaro.sns.common.view.CircleImageView;
import com.galdaro.sns.module.activity.bean.EventMemberBean;
import com.galdaro.sns.module.cust.bean.MemberInfoBean;

import java.util.List;

/**
 * Member rows: MemberInfoBean (clerk lists, point deduction picker, with an optional highlighted
 * row) or EventMemberBean (event members, ticked when their uid is in selectedUids).
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Adds no methods of its own, so a listener of this type is accepted wherever
     * OnItemClickListener is.
     */
    public interface MemberClickListener extends OnItemClickListener {
    }

    public Context context;
    /**
     * Untyped so that one adapter can serve both bean kinds. Any element that is not a
     * MemberInfoBean is cast to EventMemberBean in onBindViewHolder, so an element of any other
     * type throws ClassCastException.
     */
    public List<?> list;
    /**
     * May be null, and the bind then treats it like an empty selection: every event-member tick is
     * drawn off.
     */
    public List<Integer> selectedUids;
    /**
     * -1 matches no adapter position, so no row is highlighted until a caller sets one.
     */
    public int selectedPosition = -1;
    public OnItemClickListener listener;

    public MemberAdapter(Context context, List<?> list) {
        this(context, list, null);
    }

    public MemberAdapter(Context context, List<?> list, List<Integer> selectedUids) {
        this.context = context;
        this.list = list;
        this.selectedUids = selectedUids;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index. Rows already on screen change their selected state when they are next
     * bound, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Object item = list.get(position);
        if (item instanceof MemberInfoBean) {
            MemberInfoBean bean = (MemberInfoBean) item;
            ImageUtils.loadImage(context, holder.avatarIv, bean.getAvatar());
            // A non-empty remark is shown in place of the real name.
            holder.nameTv.setText(StringUtil.nullToEmpty(TextUtils.isEmpty(bean.getRemark()) ? bean.getRealName() : bean.getRemark()));
            holder.phoneTv.setText(StringUtil.nullToEmpty(bean.getPhone()));
            // isCheck 0 marks an unreviewed member and hides the points. Any other value shows 积分
            // followed by the formatted integral.
            holder.infoTv.setText(bean.getIsCheck() == 0 ? "未审核" : "积分 " + ImageUtils.formatDecimal(bean.getIntegral()));
            holder.checkIv.setVisibility(View.GONE);
        } else {
            EventMemberBean bean = (EventMemberBean) item;
            ImageUtils.loadImage(context, holder.avatarIv, bean.getAvatar());
            holder.nameTv.setText(StringUtil.nullToEmpty(bean.getRealName()));
            holder.phoneTv.setText(StringUtil.nullToEmpty(bean.getPhone()));
            holder.infoTv.setText("1".equals(bean.getIsGive()) ? "已发放" : "");
            holder.checkIv.setVisibility(View.VISIBLE);
            // A recycled holder may have carried either drawable, so each bind sets the on or off
            // image explicitly.
            holder.checkIv.setImageResource(selectedUids != null && selectedUids.contains(bean.getUid())
                    ? R.drawable.check_on_cust : R.drawable.check_off_cust);
        }
        // Set on every bind for both bean kinds, so a recycled view never keeps a highlight from
        // another position.
        holder.itemView.setSelected(position == selectedPosition);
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
        public CircleImageView avatarIv;
        public TextView nameTv;
        public TextView phoneTv;
        public TextView infoTv;
        public ImageView checkIv;

        public ViewHolder(View view) {
            super(view);
            avatarIv = view.findViewById(R.id.avatar_iv);
            nameTv = view.findViewById(R.id.name_tv);
            phoneTv = view.findViewById(R.id.phone_tv);
            infoTv = view.findViewById(R.id.info_tv);
            checkIv = view.findViewById(R.id.check_iv);
        }
    }
}
