package unnamed;

import android.content.Context;

import com.galdaro.sns.MyApplication;

/**
 * Ends the current session: the user is cleared, which drops the token and posts the logout.
 */
public class UserSessionUtil {

    public static void clearSession(Context context) {
        MyApplication.getInstance().setUserInfo(null);
    }
}
