package miritro.quixange.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one preference file.
 */
public class PrefsHelper {

    /**
     * The preference file shared with SessionPrefs.
     */
    static final String PREFS_NAME = "quixange_prefs";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
