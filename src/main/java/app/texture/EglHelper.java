/*
 * Sets up and tears down an EGL environment. create initializes the default display, picks one
 * RGBA8888 config for ES 2 or ES 3, creates a context that can share objects with sharedContext,
 * and returns all three in an EglState. Each failure in create throws IllegalStateException.
 * destroy reverses the setup, including any surface stored on the state.
 */
package app.texture;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/**
 * 创建与销毁 EGL 环境：默认显示、RGBA8888 配置和与 sharedContext 共享的上下文。
 */
final class EglHelper {
    private EglHelper() {
    }

    /**
     * @param useGles3 true 时请求 OpenGL ES 3 上下文，否则 ES 2。
     */
    static EglState create(EGLContext sharedContext, boolean useGles3) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the EGL major version into version[0] and the minor version into
        // version[1].
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, useGles3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is requested; count[0] of 0 means no config matched the attributes.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("eglChooseConfig failed");
        }
        // The client version must match the renderable type bit above: 3 goes with the ES3 bit and
        // 2 with the ES2 bit.
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, useGles3 ? 3 : 2, EGL14.EGL_NONE};
        // A null sharedContext becomes EGL_NO_CONTEXT, so the new context shares nothing.
        EGLContext context = EGL14.eglCreateContext(display, configs[0],
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttribs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed");
        }
        return new EglState(display, context, configs[0]);
    }

    static void destroy(EglState state) {
        EGLDisplay display = state.getDisplay();
        // Unbinds the current context and surfaces first, so the destroy calls that follow take
        // effect at once rather than being deferred while the objects are current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (state.getSurface() != null) {
            EGL14.eglDestroySurface(display, state.getSurface());
            state.setSurface(null);
        }
        EGL14.eglDestroyContext(display, state.getContext());
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }
}
