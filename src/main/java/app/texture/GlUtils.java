/*
 * Wraps glGenTextures and glDeleteTextures for one texture name at a time, using GLES20 calls.
 */
package app.texture;

import android.opengl.GLES20;

/**
 * 纹理的创建与删除（须在持有 GL 上下文的线程上调用）。
 */
final class GlUtils {
    private GlUtils() {
    }

    /** 创建一个绑定到 target 的纹理，线性过滤、边缘截取；失败时抛出 IllegalStateException。 */
    static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // Texture name 0 is reserved, so 0 here means generation failed.
        if (ids[0] == 0) {
            throw new IllegalStateException("glGenTextures failed, error=" + GLES20.glGetError());
        }
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Leaves target bound to 0, not to whatever was bound before the call.
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    static void deleteTexture(int textureId) {
        // GL silently ignores 0 and names that are not textures.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
