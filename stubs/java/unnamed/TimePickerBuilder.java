// Stand-in for Android-PickerView's TimePickerBuilder (real and obfuscated setter names: c = setRangDate,
// d = setType, a = build).
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    boolean[] type = {true, true, true, false, false, false};
    Calendar start, end, date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder d(boolean[] type) {
        return setType(type);
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar start, Calendar end) {
        return setRangDate(start, end);
    }

    public TimePickerBuilder c(Calendar start, Calendar end) {
        return setRangDate(start, end);
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }

    public TimePickerView a() {
        return build();
    }
}
