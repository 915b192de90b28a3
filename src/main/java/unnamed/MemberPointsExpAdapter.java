/*
 * Binds expiring-points records into the shared member_item layout, reusing
 * MemberAdapter.ViewHolder, and forwards row taps with their position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.MemberPointsExpBean;

import java.util.List;

/**
 * Members whose points expire soon: name, phone, the expiring amount and its date.
 */
public class MemberPointsExpAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<MemberPointsExpBean> list;
    public OnItemClickListener listener;

    public MemberPointsExpAdapter(Context context, List<MemberPointsExpBean> list) {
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
        MemberPointsExpBean bean = list.get(position);
        ImageUtils.loadImage(context, holder.avatarIv, bean.getAvatar());
        holder.nameTv.setText(StringUtil.nullToEmpty(bean.getRealName()));
        // For these records the phone column is filled from username.
        holder.phoneTv.setText(StringUtil.nullToEmpty(bean.getUsername()));
        // Builds two lines in info_tv: the formatted integral followed by 积分, then, after the line
        // break, the expiry time followed by 过期.
        holder.infoTv.setText(ImageUtils.formatDecimal(bean.getIntegral()) + " 积分\n" + StringUtil.nullToEmpty(bean.getExpTime()) + " 过期");
        // The layout's tick belongs to event-member selection and is never shown for these rows.
        holder.checkIv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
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
}
