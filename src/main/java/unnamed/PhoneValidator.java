package unnamed;

import android.content.Context;

/**
 * Mainland mobile numbers: 11 digits starting with 1; otherwise a toast and false.
 */
public class PhoneValidator {

    public static boolean isValid(Context context, String phone) {
        if (phone != null && phone.trim().matches("1\\d{10}")) {
            return true;
        }
        ToastUtil.show(context, "请输入正确的手机号码");
        return false;
    }
}
