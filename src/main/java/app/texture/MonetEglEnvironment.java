/*
 * Owns at most one EglState, which EglHelper builds on the first acquire and release tears down.
 * Both methods lock on the instance, so they cannot interleave.
 */
package app.texture;

import android.opengl.EGLContext;

public class MonetEglEnvironment {
    private EglState environment = null;

    public MonetEglEnvironment() {
        app.log.Logger2.info("MonetEglEnvironment", "create MonetEGL14Environment!");
    }

    // Lazily creates the shared EGL state on first use.
    public synchronized EglState acquire(EGLContext sharedContext, boolean useGles3) {
        if (this.environment == null) {
            // The arguments matter only on this first call. Later calls return the existing state
            // even if they pass another context or GLES flag.
            this.environment = EglHelper.create(sharedContext, useGles3);
        }
        return this.environment;
    }

    public synchronized void release() {
        if (this.environment == null) {
            app.log.Logger2.warn("MonetEglEnvironment", "no need to release, no init!");
            return;
        }
        EglHelper.destroy(this.environment);
        // Clearing the field lets a later acquire build a fresh state.
        this.environment = null;
    }
}
