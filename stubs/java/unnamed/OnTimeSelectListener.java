// Stand-in for Android-PickerView's OnTimeSelectListener.
package unnamed;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
