package unnamed;

import android.content.SharedPreferences;

import com.galdaro.sns.MyApplication;

/**
 * Settings kept in MyApplication's shared preferences: the login token, the agreement and first
 * launch flags, care mode, prompt counters and the member search history.
 */
public class CareModeUtil {

    private static final String TOKEN = "token";
    private static final String AGREEMENT = "agreement_accepted";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String CARE_MODE = "care_mode";
    private static final String PUSH_REMIND = "push_remind_times";
    private static final String PROMPT_COUNT = "user_info_prompt_count";
    private static final String SEARCH_HISTORY = "search_history";

    /** Care mode as it was when this app instance first asked; a change applies after a restart. */
    private static MyApplication careModeApp;
    private static boolean careMode;

    private static SharedPreferences prefs() {
        return MyApplication.sharedPreferences;
    }

    public static String getToken() {
        return prefs().getString(TOKEN, "");
    }

    public static void saveToken(String token) {
        prefs().edit().putString(TOKEN, token).apply();
    }

    public static void clearToken() {
        prefs().edit().remove(TOKEN).apply();
    }

    /** Logout: the token is dropped, so the next launch does not log back in. */
    public static void logout() {
        clearToken();
    }

    public static boolean isAgreementAccepted() {
        return prefs().getBoolean(AGREEMENT, false);
    }

    public static void acceptAgreement() {
        prefs().edit().putBoolean(AGREEMENT, true).apply();
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean(FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }

    public static boolean isCareMode() {
        if (careModeApp != MyApplication.getInstance()) {
            careModeApp = MyApplication.getInstance();
            careMode = isCareModeEnabled();
        }
        return careMode;
    }

    public static boolean isCareModeEnabled() {
        return prefs().getBoolean(CARE_MODE, false);
    }

    public static void setCareModeEnabled(boolean enabled) {
        prefs().edit().putBoolean(CARE_MODE, enabled).apply();
    }

    public static int getPushRemindTimes() {
        return prefs().getInt(PUSH_REMIND, 0);
    }

    public static void setPushRemindTimes(int times) {
        prefs().edit().putInt(PUSH_REMIND, times).apply();
    }

    public static int getUserInfoPromptCount() {
        return prefs().getInt(PROMPT_COUNT, 0);
    }

    public static void setUserInfoPromptCount(int count) {
        prefs().edit().putInt(PROMPT_COUNT, count).apply();
    }

    /** Entries joined with ";", "" when empty. */
    public static String getSearchHistory() {
        return prefs().getString(SEARCH_HISTORY, "");
    }

    public static void saveSearchHistory(String history) {
        prefs().edit().putString(SEARCH_HISTORY, history).apply();
    }

    public static void clearSearchHistory() {
        prefs().edit().remove(SEARCH_HISTORY).apply();
    }
}
