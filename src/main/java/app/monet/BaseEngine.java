/*
 * Shared engine state: the Looper to run on and an EglState, both fixed at construction, plus an
 * initialized flag that the constructor sets to false.
 */
package app.monet;

import android.os.Looper;

import app.texture.EglState;

public abstract class BaseEngine {
    private boolean initialized;
    private Looper looper;
    private EglState loader;

    protected BaseEngine(Looper looper, EglState eglState) {
        this.loader = eglState;
        this.looper = looper;
        this.initialized = false;
    }

    public EglState getLoader() {
        return this.loader;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public Looper getLooper() {
        return this.looper;
    }
}
