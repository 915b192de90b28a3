/*
 * Builds and shows platform AlertDialogs and passes the taps to small listener interfaces; each
 * method returns the dialog it has already shown. The confirm, alert, option and time dialogs are
 * not cancelable, so back does not dismiss them and a button must be tapped. The bottom dialog's
 * cancel button has no listener, so cancelling it reports nothing. The time picker builds two
 * NumberPickers over string arrays and reports the shown strings.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galdaro.sns.common.view.bean.BottomDialogItemBean;

import java.util.Calendar;
import java.util.List;

/**
 * The app's dialogs: confirm (确定/取消), alert (确定), bottom menu, option list and the pickup
 * date-and-slot picker.
 */
public class DialogUtil {

    /**
     * For showConfirmDialog, exactly one of these is called, once per tap of 确定 or 取消.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public interface ConfirmListener2 {
        void onConfirm();
    }

    /**
     * The position is an index into the options list the picker was given.
     */
    public interface OptionPickListener {
        void onOptionPicked(int position);

        void onCancel();
    }

    /**
     * date is "MM-dd" and time is a slot text such as "8:00至9:00".
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String date, String time);

        void onCancel();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so it must be non-null.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                });
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public static AlertDialog showAlertDialog(Context context, String title, String msg, final ConfirmListener2 listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }

    public static AlertDialog showBottomDialog(Context context, final List<BottomDialogItemBean> items, final BottomDialogCallbacks.Callback callback) {
        // Names are copied in list order, so which in the click handler indexes items directly.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onItemSelected(items.get(which));
                    }
                })
                .setNegativeButton("取消", null).create();
        // The window exists once create() has run, so gravity is set between create and show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showOptionPicker(Context context, List<String> options, String title, final OptionPickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setCancelable(false)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionPicked(which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    /**
     * Pickup time: one of the next 7 days ("MM-dd") and an hourly slot from 8:00至9:00 to
     * 17:00至18:00, the same text OrderAddActivity presets.
     */
    public static AlertDialog showTimePicker(Context context, String title, final OnTimeSelectListener listener) {
        // Index 0 is today and index 6 is six days later; Calendar.add carries over into the next
        // month or year.
        final String[] dates = new String[7];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < dates.length; i++) {
            dates[i] = DateUtils.formatDate(calendar.getTime(), DateUtils.DateFormatType.DateFormat_MD);
            calendar.add(Calendar.DATE, 1);
        }
        // i = 0 gives "8:00至9:00" and i = 9 gives "17:00至18:00".
        final String[] slots = new String[10];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = (8 + i) + ":00至" + (9 + i) + ":00";
        }
        final NumberPicker datePicker = picker(context, dates);
        final NumberPicker slotPicker = picker(context, slots);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(datePicker);
        layout.addView(slotPicker);
        return new AlertDialog.Builder(context).setTitle(title).setView(layout).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a minimum of 0, getValue is the array index of the shown entry.
                        listener.onTimeSelected(dates[datePicker.getValue()], slots[slotPicker.getValue()]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    private static NumberPicker picker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // With the range 0..length-1, each value maps to one entry of values; setDisplayedValues
        // needs at least that many strings.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Wrapping is turned off so scrolling past the last entry does not bring back the first.
        picker.setWrapSelectorWheel(false);
        return picker;
    }
}
