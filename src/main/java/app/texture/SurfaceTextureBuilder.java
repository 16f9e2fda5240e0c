/*
 * Creates a GL texture lazily on the engine's looper thread through a WorkHandler and deletes it
 * there when destroy is called. getTextureId and getTexture start creation when no texture exists.
 * If the handler could not be built, or destroy has run, no creation is scheduled and they return
 * 0 or null.
 */
package app.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES32;

import app.monet.BaseEngine;
import gl.GlTexture;
import app.log.Logger2;
import capability.ThreadUtils;
import util.WorkHandler;

public class SurfaceTextureBuilder {
    private static final String TAG = "MonetSurfaceTextureBuilder";

    private int textureId;
    private GlTexture texture;
    private WorkHandler workHandler;
    private boolean useExtraParam;

    public SurfaceTextureBuilder(BaseEngine engine) {
        try {
            workHandler = new WorkHandler(engine.getLooper());
            useExtraParam = engine.isInitialized();
        } catch (OutOfMemoryError ex) {
            Logger2.error(TAG, "MonetSurfaceTextureBuilder, ex=" + ex.toString());
        }
    }

    //创建Texture
    private synchronized boolean createTexture() {
        if (texture != null) {
            return true;
        }

        if (workHandler == null) {
            return false;
        }

        // GL calls are issued on the handler's thread. Whether texture is set when this returns
        // depends on when runOnHandler runs the task, so the logged id may still be 0.
        ThreadUtils.runOnHandler(workHandler, () -> doCreateTexture());
        Logger2.info(TAG, "createOESTexture create id=" + textureId);
        return true;
    }

    // 创建OES纹理
    private void createTextureInner() {
        int tempTextureID = 0;

        try {
            int textureType = 36198;
            tempTextureID = GlUtils.createTexture(textureType);
            // The extra texture parameter is applied only when the engine reported itself
            // initialized at construction.
            if (useExtraParam) {
                GLES32.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        35834, 1);
            }

            // Only positive ids are kept; otherwise texture stays null and a later getter tries
            // again.
            if (tempTextureID > 0) {
                texture = new GlTexture(tempTextureID);
                textureId = tempTextureID;
            }
        } catch (IllegalStateException ex) {
            Logger2.error(TAG, "createOESTextureInner failed!");
            texture = null;
            textureId = 0;
            // Deletes an id that was already created so it does not leak when setup fails.
            if (tempTextureID > 0) {
                GlUtils.deleteTexture(tempTextureID);
            }
        }
    }

    //销毁Texture
    private void releaseTexture() {
        if (textureId > 0) {
            GlUtils.deleteTexture(textureId);
            // Zeroing the id keeps a second release from deleting it again.
            textureId = 0;
        }
    }

    //创建Texture
    private void doCreateTexture() {
        createTextureInner();
    }

    private void doReleaseTexture() {
        releaseTexture();
    }

    public synchronized void destroy() {
        if (workHandler == null) {
            return;
        }

        ThreadUtils.runOnHandler(workHandler, () -> doReleaseTexture());
        workHandler.removeCallbacksAndMessages(null);
        workHandler = null;
        // Clearing texture here while workHandler is null means later getters cannot create a new
        // texture.
        texture = null;
        Logger2.info(TAG, "destroy end!");
    }

    public synchronized int getTextureId() {
        if (texture == null) {
            createTexture();
        }
        return textureId;
    }

    public synchronized GlTexture getTexture() {
        if (texture == null) {
            createTexture();
        }
        return texture;
    }
}
