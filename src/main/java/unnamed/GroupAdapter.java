/*
 * Binds UserGroupBean rows into group_item and forwards taps and long presses to one optional
 * listener. GroupSelectAdapter also uses this ViewHolder and shows the check icon that this
 * adapter hides. The positions handed to the listener index the list passed in.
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
import com.galdaro.sns.module.cust.bean.UserGroupBean;

import java.util.List;

/**
 * Member group rows; system groups are marked.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public Context context;
    public List<UserGroupBean> list;
    public OnItemClickListener listener;

    public GroupAdapter(Context context, List<UserGroupBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UserGroupBean bean = list.get(position);
        holder.nameTv.setText(bean.getGroupName());
        // Set on every bind, and empty for groups that are not system groups, so recycled rows
        // don't keep the label.
        holder.infoTv.setText(bean.getIsSystem() == 1 ? "系统分组" : "");
        // The shared layout holds a tick for selection lists; plain group rows always hide it.
        holder.checkIv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // Handlers are replaced on each bind, so a recycled row reports its new position.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so no click follows it; this holds even
                // when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the group_item views once per row; GroupSelectAdapter creates this same holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView infoTv;
        public ImageView checkIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.name_tv);
            infoTv = view.findViewById(R.id.info_tv);
            checkIv = view.findViewById(R.id.check_iv);
        }
    }
}
