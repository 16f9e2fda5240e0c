/*
 * Holds the EGL display, context and config given at construction, which have no setters. It also
 * holds a surface that starts null and can be replaced through setSurface.
 */
package app.texture;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class EglState {
    private EGLConfig config;
    private EGLContext context;
    private EGLDisplay display;
    /**
     * Stays null until setSurface runs, so callers of getSurface must handle a missing surface.
     */
    private EGLSurface surface = null;

    public EglState(EGLDisplay eGLDisplay, EGLContext eGLContext, EGLConfig eGLConfig) {
        this.config = eGLConfig;
        this.context = eGLContext;
        this.display = eGLDisplay;
    }

    public EGLConfig getConfig() {
        return this.config;
    }

    public void setSurface(EGLSurface eGLSurface) {
        this.surface = eGLSurface;
    }

    public EGLContext getContext() {
        return this.context;
    }

    public EGLDisplay getDisplay() {
        return this.display;
    }

    public EGLSurface getSurface() {
        return this.surface;
    }
}
