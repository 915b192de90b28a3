/*
 * Binds SignInCalendarBean notes into note_item rows through a ViewHolder whose bind method fills
 * the type, time and remark. Taps and long presses are reported with their position to an optional
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.data.MemberNoteType;
import com.galdaro.sns.module.cust.bean.SignInCalendarBean;

import java.util.List;

/**
 * Store-visit notes: type, time and remark.
 */
public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public Context context;
    public List<SignInCalendarBean> list;
    public OnItemClickListener listener;

    public NoteListAdapter(Context context, List<SignInCalendarBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replacing the listener also affects rows bound earlier, because their click handlers read
     * the field at the moment of the click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.note_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // All text is set in bind, so each recycled holder is fully overwritten for its new note.
        holder.bind(list.get(position));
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
                // Consuming the long press keeps a single gesture from triggering both listener
                // methods.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three text views, looked up once per inflated row, so binding does no view
     * searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeTv;
        public TextView timeTv;
        public TextView remarkTv;

        public ViewHolder(View view) {
            super(view);
            typeTv = view.findViewById(R.id.type_tv);
            timeTv = view.findViewById(R.id.time_tv);
            remarkTv = view.findViewById(R.id.remark_tv);
        }

        public void bind(SignInCalendarBean bean) {
            // MemberNoteType turns the numeric type code into its display name before it is shown.
            typeTv.setText(StringUtil.nullToEmpty(MemberNoteType.getNoteTypeName(bean.getType())));
            timeTv.setText(StringUtil.nullToEmpty(bean.getNoteTime()));
            remarkTv.setText(StringUtil.nullToEmpty(bean.getRemark()));
        }
    }
}
