/*
 * Feeds a ListView with sign-in calendar notes. It reuses NoteListAdapter's row layout holder, so
 * both lists bind rows the same way. getView recycles rows through the view tag and attaches click
 * and long-click handlers that report the position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdaro.sns.R;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;

import java.util.List;

/**
 * The day's notes under the sign-in calendar (a ListView adapter, rows as NoteListAdapter's).
 */
public class RemarkAdapter extends BaseAdapter {

    /**
     * One listener takes both taps and long presses, so an implementer must provide both methods.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public Context context;
    public List<SignInCalendarBean> list;
    public OnItemClickListener listener;

    public RemarkAdapter(Context context, List<SignInCalendarBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoteListAdapter.ViewHolder holder;
        // A new row is inflated and its holder stored in the tag. A recycled row reads the holder
        // back from the tag instead of looking up its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_item, parent, false);
            holder = new NoteListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoteListAdapter.ViewHolder) convertView.getTag();
        }
        // The holder from NoteListAdapter fills the row from the bean.
        holder.bind(list.get(position));
        // The handlers are set again on every call, because a recycled row must report the
        // position it now shows, not its old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so a plain click is not also delivered
                // after it, even when there is no listener.
                return true;
            }
        });
        return convertView;
    }
}
