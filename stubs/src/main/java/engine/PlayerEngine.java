/*
 * Stand-in for the player licence verifier's engine (the maker's native licence SDK, which cannot be had here). It
 * always refuses: check() is false whatever licence was given.
 */
package engine;

import android.app.Application;

public class PlayerEngine {
    private String mPackageName;

    public void start(Application application, String packageName) {
        mPackageName = packageName;
    }

    /** The licence is never verified here. */
    public boolean check() {
        return false;
    }
}
