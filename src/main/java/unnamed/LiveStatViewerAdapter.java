package unnamed;

import android.content.Context;

import com.galdaro.sns.module.livedata.bean.LiveStatViewerBean;

import java.util.List;

/**
 * Viewers' totals over a date range: sessions watched, minutes, points (ViewerAdapter's row).
 */
public class LiveStatViewerAdapter extends ViewerAdapter {

    public LiveStatViewerAdapter(Context context, List<LiveStatViewerBean> list) {
        super(context, list);
    }
}
