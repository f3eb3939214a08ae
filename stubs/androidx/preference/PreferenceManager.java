/*
 * Stand-in for androidx.preference's PreferenceManager, served only as an AAR: it hands on to the
 * framework's android.preference.PreferenceManager, which SettingsActivity writes through.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
    private PreferenceManager() {
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
