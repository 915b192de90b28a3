/*
 * Lists UserGroupBean rows in the group_item layout with GroupAdapter's holder, ticking each group
 * whose id is in selectedIds. The adapter only reads selectedIds and never changes it. A tap just
 * goes to the listener, and the ticks change only after the caller updates the list and notifies.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.UserGroupBean;

import java.util.List;

/**
 * Member group rows with a tick for the ids in selectedIds.
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public List<UserGroupBean> list;
    public List<Integer> selectedIds;
    public OnItemClickListener listener;

    public GroupSelectAdapter(Context context, List<UserGroupBean> list, List<Integer> selectedIds) {
        this.context = context;
        this.list = list;
        this.selectedIds = selectedIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupAdapter.ViewHolder holder, final int position) {
        UserGroupBean bean = list.get(position);
        holder.nameTv.setText(bean.getGroupName());
        // Cleared, so the system-group label from GroupAdapter never shows in this list.
        holder.infoTv.setText("");
        holder.checkIv.setVisibility(View.VISIBLE);
        // contains compares by equals. Example: with selectedIds [3, 7], the group with id 7 gets
        // check_on_cust and a group with id 5 gets check_off_cust.
        holder.checkIv.setImageResource(selectedIds.contains(bean.getId()) ? R.drawable.check_on_cust : R.drawable.check_off_cust);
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
}
