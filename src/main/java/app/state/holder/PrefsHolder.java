/*
 * Process-wide static SharedPreferences slot, null until something assigns it.
 */
package app.state.holder;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public static final PrefsHolder INSTANCE = new PrefsHolder();
    public static SharedPreferences preferences;

    public PrefsHolder() {
    }
}
