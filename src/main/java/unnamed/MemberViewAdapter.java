package unnamed;

import android.content.Context;

import com.galdaro.sns.module.livedata.bean.LiveViewerBean;

import java.util.List;

/**
 * A member's own watching records (LiveViewerAdapter's row).
 */
public class MemberViewAdapter extends LiveViewerAdapter {

    public MemberViewAdapter(Context context, List<LiveViewerBean> list) {
        super(context, list);
    }
}
