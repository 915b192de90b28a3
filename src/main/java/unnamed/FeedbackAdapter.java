/*
 * Shows FeedbackListBean records in feedback_list_item rows. Type, creation time and content go
 * straight into their TextViews, and a reply line appears only when the record has a reply. Rows
 * have no click handling. The adapter reads the caller's list on each bind, so the caller updates
 * that list and notifies the adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.module.my.bean.FeedbackListBean;

import java.util.List;

/**
 * 反馈记录列表: type, time, content and the reply when there is one.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    public AppCompatActivity activity;
    public List<FeedbackListBean> list;

    public FeedbackAdapter(AppCompatActivity activity, List<FeedbackListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.feedback_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedbackListBean bean = list.get(position);
        holder.typeTv.setText(bean.getType());
        holder.timeTv.setText(bean.getCreateTime());
        holder.contentTv.setText(bean.getContent());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the reply; both branches
        // set visibility because a recycled row may carry the other state.
        if (TextUtils.isEmpty(bean.getReply())) {
            holder.replyTv.setVisibility(View.GONE);
        } else {
            holder.replyTv.setVisibility(View.VISIBLE);
            // The reply text is prefixed with 回复 ("reply").
            holder.replyTv.setText("回复: " + bean.getReply());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeTv;
        public TextView timeTv;
        public TextView contentTv;
        public TextView replyTv;

        public ViewHolder(View view) {
            super(view);
            typeTv = view.findViewById(R.id.type_tv);
            timeTv = view.findViewById(R.id.time_tv);
            contentTv = view.findViewById(R.id.content_tv);
            replyTv = view.findViewById(R.id.reply_tv);
        }
    }
}
