/*
 * Binds invited-user rows for RecyclerView: avatar, a display name, registration time and a
 * two-state status label. The rows have no click handling. The list comes from the caller, and
 * that list is what getItemCount and binding read.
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
import com.galdaro.sns.module.main.bean.UserBean;

import java.util.List;

/**
 * Invited users: name (or phone), registration time, and 已完成 once the store verified them
 * (isCheck 1, when the inviter's reward is paid), else 进行中.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    public Context context;
    public List<UserBean> list;

    public RecordAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.invite_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserBean bean = list.get(position);
        // The avatar is loaded through ImageUtils with the bean's avatar value.
        ImageUtils.loadImage(context, holder.avatarIv, bean.getAvatar());
        // When the real name is null or empty, the masked phone number is shown instead.
        holder.nameTv.setText(TextUtils.isEmpty(bean.getRealName()) ? StringUtil.maskPhone(bean.getPhone()) : bean.getRealName());
        holder.createTimeTv.setText(StringUtil.safeString(bean.getCreateTime()));
        // Only isCheck 1 counts as finished. Any other value, including 0, shows the in-progress
        // label in red.
        boolean done = bean.getIsCheck() == 1;
        holder.statusTv.setText(done ? "已完成" : "进行中");
        holder.statusTv.setTextColor(context.getResources().getColor(done ? R.color.blue : R.color.red));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each view is looked up once per holder, so rebinding a recycled row does no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarIv;
        public TextView nameTv, createTimeTv, statusTv;

        public ViewHolder(View view) {
            super(view);
            avatarIv = view.findViewById(R.id.avatar_iv);
            nameTv = view.findViewById(R.id.name_tv);
            createTimeTv = view.findViewById(R.id.createTime_tv);
            statusTv = view.findViewById(R.id.status_tv);
        }
    }
}
