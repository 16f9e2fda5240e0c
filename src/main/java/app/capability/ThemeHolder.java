/*
 * Caches the Application's theme on the first getTheme call, so AppContext.init must have run by
 * then.
 */
package app.capability;

import android.content.res.Resources;

public class ThemeHolder {
    private static Resources.Theme theme;

    public static Resources.Theme getTheme() {
        if (theme == null) {
            theme = AppContext.getApplication().getTheme();
        }
        return theme;
    }

}
