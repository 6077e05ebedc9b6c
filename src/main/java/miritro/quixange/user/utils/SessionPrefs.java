package miritro.quixange.user.utils;

import android.content.Context;

/**
 * The signed-in flag, kept in the same preference file as PrefsHelper's values.
 */
public class SessionPrefs {

    private static final String KEY_LOGIN_STATUS = "login_status";

    public static void setLoginStatus(Context context, boolean loggedIn) {
        PrefsHelper.prefs(context).edit().putBoolean(KEY_LOGIN_STATUS, loggedIn).apply();
    }

    /**
     * Removes every value of the preference file, the stored user included.
     */
    public static void clearAll(Context context) {
        PrefsHelper.prefs(context).edit().clear().apply();
    }
}
