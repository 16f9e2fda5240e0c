/*
 * Draws video frames from the native RtspStream handle onto a GLSurfaceView: it uploads the Y, U
 * and V data as GL luminance textures, and a fragment shader converts them to RGB. On the GL
 * thread, onSurfaceCreated compiles the shaders, binds the full-screen quad and creates three
 * textures; each onDrawFrame then copies the latest frame into direct buffers and draws.
 * allocateBuffers must run, once the stream reports its size and type, before hasFrame is set
 * true, because onDrawFrame reads frameData and the plane buffers it creates. isSemiPlanar selects
 * one of two layouts, and the shader's formatType uniform mirrors it.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import app.core.live.event.EventLiveData;
import com.selvelio.rtspstream.RtspStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YuvRenderer implements GLSurfaceView.Renderer {
    /**
     * Pairs point by point with VERTEX_COORDS: the bottom screen corners get t=1 and the top
     * corners get t=0, so the first uploaded row appears at the top.
     */
    public static final float[] TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), covering the whole viewport.
     */
    public static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public int fragmentShaderId;
    public int positionHandle;
    public int programId;
    public int texCoordHandle;
    public int vertexShaderId;
    public int frameWidth;
    public int frameHeight;
    public byte[] frameData = null;
    public FloatBuffer vertexBuffer = null;
    public FloatBuffer texCoordBuffer = null;
    public ByteBuffer yBuffer = null;
    public ByteBuffer uBuffer = null;
    public ByteBuffer vBuffer = null;
    /**
     * Receives one postValue from the GL thread for each frame that had newFrame set.
     */
    public EventLiveData<Void> frameLiveData = new EventLiveData<>();
    public boolean newFrame = false;
    public int[] textureIds = new int[3];
    public int[] uniformHandles = new int[3];
    public int[] formatTypeHandle = new int[1];
    /**
     * True when the stream delivers interleaved UV after Y; chosen in allocateBuffers and passed
     * to the shader as formatType 1.
     */
    public boolean isSemiPlanar = true;
    /**
     * Gate for onDrawFrame: while false, nothing is fetched, uploaded or drawn.
     */
    public boolean hasFrame = false;
    public RtspStream rtspStream = new RtspStream();

    /**
     * glVertexAttribPointer needs a direct, native-order buffer, at 4 bytes per float; it is
     * rewound so GL reads from the first value.
     */
    public final FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(values.length * 4);
        allocateDirect.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(values);
        ((Buffer) asFloatBuffer).position(0);
        return asFloatBuffer;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        if (this.hasFrame) {
            // Fills frameData in place from the native stream, so frameData must already have the
            // length allocateBuffers gave it.
            RtspStream.nativeGetData(this.rtspStream.nativeHandle, this.frameData);
            // Clearing the flag here means each flagged frame produces one frameLiveData event.
            if (this.newFrame) {
                this.newFrame = false;
                this.frameLiveData.postValue(null);
            }
            // Semi-planar layout: a Y plane of w*h bytes, then interleaved UV of w*h/2 bytes. For
            // 640x480 that is 307200 Y bytes, then 153600 UV bytes starting at offset 307200.
            if (this.isSemiPlanar) {
                this.yBuffer.put(this.frameData, 0, this.frameWidth * this.frameHeight);
                ByteBuffer uTarget = this.uBuffer;
                byte[] data = this.frameData;
                int width = this.frameWidth;
                int height = this.frameHeight;
                uTarget.put(data, width * height, (width * height) / 2);
            } else {
                this.yBuffer.put(this.frameData, 0, this.frameWidth * this.frameHeight);
                ByteBuffer uTarget = this.uBuffer;
                byte[] data = this.frameData;
                int width = this.frameWidth;
                int height = this.frameHeight;
                uTarget.put(data, width * height, (width * height) / 4);
                ByteBuffer vTarget = this.vBuffer;
                byte[] vData = this.frameData;
                int vWidth = this.frameWidth;
                int vHeight = this.frameHeight;
                vTarget.put(vData, (vWidth * 5 * vHeight) / 4, (vWidth * vHeight) / 4);
            }
            ((Buffer) this.yBuffer).position(0);
            // Y goes to texture unit 0 as a full-size texture with one byte per texel, and the
            // Ytex sampler is pointed at unit 0.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, this.textureIds[0]);
            GLES20.glUniform1i(this.uniformHandles[0], 0);
            // glTexImage2D reads from the buffer's current position, hence the rewind just before
            // it. Leaving the buffer rewound also lets the next frame's put start at 0 instead of
            // overflowing.
            GLES20.glTexImage2D(3553, 0, 6409, this.frameWidth, this.frameHeight, 0, 6409, 5121, this.yBuffer);
            checkGlError("glTexImage2D_y");
            if (this.isSemiPlanar) {
                ((Buffer) this.uBuffer).position(0);
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(3553, this.textureIds[1]);
                GLES20.glUniform1i(this.uniformHandles[1], 1);
                // The UV bytes are uploaded as two-channel luminance-alpha at half width and half
                // height, so each texel holds U in luminance and V in alpha, which the shader
                // reads as Utex .r and .a. At 640x480 this is 320x240 texels of 2 bytes each,
                // 153600 bytes.
                GLES20.glTexImage2D(3553, 0, 6410, this.frameWidth / 2, this.frameHeight / 2, 0, 6410, 5121, this.uBuffer);
                checkGlError("glTexImage2D_u");
            } else {
                ((Buffer) this.uBuffer).position(0);
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(3553, this.textureIds[1]);
                GLES20.glUniform1i(this.uniformHandles[1], 1);
                // U and V each become a quarter-size single-channel texture, on units 1 and 2.
                GLES20.glTexImage2D(3553, 0, 6409, this.frameWidth / 2, this.frameHeight / 2, 0, 6409, 5121, this.uBuffer);
                checkGlError("glTexImage2D_u");
                ((Buffer) this.vBuffer).position(0);
                GLES20.glActiveTexture(33986);
                GLES20.glBindTexture(3553, this.textureIds[2]);
                GLES20.glUniform1i(this.uniformHandles[2], 2);
                GLES20.glTexImage2D(3553, 0, 6409, this.frameWidth / 2, this.frameHeight / 2, 0, 6409, 5121, this.vBuffer);
                checkGlError("glTexImage2D_v");
            }
            // Tells the shader which layout was uploaded: 0 reads V from Vtex, and 1 reads it from
            // the alpha channel of Utex.
            GLES20.glUniform1i(this.formatTypeHandle[0], this.isSemiPlanar ? 1 : 0);
            // Draws the four vertices as a triangle strip, which makes two triangles covering the
            // viewport.
            GLES20.glDrawArrays(5, 0, 4);
            return;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Maps clip space to the whole surface, so the quad stretches to whatever size the surface
        // has.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384);
        // Kept in fields because a client-side attribute buffer is read at draw time, not only
        // when glVertexAttribPointer is called.
        this.vertexBuffer = toFloatBuffer(VERTEX_COORDS);
        this.texCoordBuffer = toFloatBuffer(TEXTURE_COORDS);
        this.programId = GLES20.glCreateProgram();
        // The vertex shader passes positions through and forwards texture coordinates. The
        // fragment shader offsets the sampled Y and chroma values and turns them into RGB with a
        // fixed matrix.
        this.vertexShaderId = loadShader(35633, "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTextureCoord = aTextureCoord;\n}\n");
        this.fragmentShaderId = loadShader(35632, "precision mediump float;\nuniform sampler2D Ytex;\nuniform sampler2D Utex;\nuniform sampler2D Vtex;\nvarying vec2 vTextureCoord;\nuniform int formatType;\nvoid main(void) {\n    vec3 yuv;\n    vec3 rgb;\n    if(formatType == 0) { //yuv420p \n        yuv.r = texture2D(Ytex,vTextureCoord).r - 0.0625;\n        yuv.g = texture2D(Utex,vTextureCoord).r - 0.5;\n        yuv.b = texture2D(Vtex,vTextureCoord).r - 0.5;\n    } else {\n        yuv.x = texture2D(Ytex, vTextureCoord).r - 0.0625;\n        yuv.y = texture2D(Utex, vTextureCoord).r - 0.5;\n        yuv.z = texture2D(Utex, vTextureCoord).a - 0.5;\n    }\n    rgb = mat3(1.164, 1.164, 1.164, 0, -0.392,  2.017, 1.596, -0.813,  0) * yuv;\n    gl_FragColor = vec4(rgb, 1.0);\n}\n");
        // If program creation fails, the error is only logged and setup goes on with program 0.
        if (this.programId != 0) {
            GLES20.glAttachShader(this.programId, this.vertexShaderId);
            GLES20.glAttachShader(this.programId, this.fragmentShaderId);
            GLES20.glLinkProgram(this.programId);
            GLES20.glUseProgram(this.programId);
        } else {
            Log.e("GLRenderer", "onSurfaceCreated: program create failed!");
        }
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "aPosition");
        checkGlError("glGetAttribLocation aPosition");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "aTextureCoord");
        checkGlError("glGetAttribLocation aTextureCoord");
        this.uniformHandles[0] = GLES20.glGetUniformLocation(this.programId, "Ytex");
        checkGlError("glGetUniformLocation Ytex");
        this.uniformHandles[1] = GLES20.glGetUniformLocation(this.programId, "Utex");
        checkGlError("glGetUniformLocation Utex");
        this.uniformHandles[2] = GLES20.glGetUniformLocation(this.programId, "Vtex");
        checkGlError("glGetUniformLocation Vtex");
        this.formatTypeHandle[0] = GLES20.glGetUniformLocation(this.programId, "formatType");
        checkGlError("glGetUniformLocation formatType");
        // A stride of 8 is two 4-byte floats per vertex, matching the packed coordinate arrays.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        checkGlError("glEnableVertexAttribArray positionHandle");
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 8, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        checkGlError("glEnableVertexAttribArray textureHandle");
        // Unpack alignment 1 lets rows of any byte length upload correctly, such as an odd
        // half-width luminance row.
        GLES20.glPixelStorei(3317, 1);
        // All three textures get nearest minification, linear magnification and clamp-to-edge
        // wrapping. GLES 2 needs clamp-to-edge and no mipmaps for non-power-of-two sizes like
        // 320x240.
        GLES20.glGenTextures(3, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        checkGlError(" Setup yTexture");
        GLES20.glBindTexture(3553, this.textureIds[1]);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        checkGlError(" Setup uTexture");
        GLES20.glBindTexture(3553, this.textureIds[2]);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        checkGlError(" Setup vTexture");
        GLES20.glUseProgram(this.programId);
    }

    /**
     * Sizes frameData to w*h*3/2, which fits both layouts: 640x480 gives 460800 bytes, that is
     * 307200 Y plus 153600 chroma. The Y buffer is w*h bytes, and U is w*h/2 for interleaved UV or
     * w*h/4 for planar.
     */
    public final void allocateBuffers() {
        this.frameWidth = RtspStream.nativeGetWidth(this.rtspStream.nativeHandle);
        this.frameHeight = RtspStream.nativeGetHeight(this.rtspStream.nativeHandle);
        this.frameData = new byte[((this.frameWidth * this.frameHeight) * 3) / 2];
        // stream type 23 delivers interleaved UV after the Y plane
        this.isSemiPlanar = RtspStream.nativeGetStreamType(this.rtspStream.nativeHandle) == 23;
        if (this.isSemiPlanar) {
            this.yBuffer = ByteBuffer.allocateDirect(this.frameWidth * this.frameHeight);
            this.uBuffer = ByteBuffer.allocateDirect((this.frameWidth * this.frameHeight) / 2);
            this.vBuffer = ByteBuffer.allocateDirect((this.frameWidth * this.frameHeight) / 4);
        } else {
            this.yBuffer = ByteBuffer.allocateDirect(this.frameWidth * this.frameHeight);
            this.uBuffer = ByteBuffer.allocateDirect((this.frameWidth * this.frameHeight) / 4);
            this.vBuffer = ByteBuffer.allocateDirect((this.frameWidth * this.frameHeight) / 4);
        }
    }

    /**
     * Logs with op as context and throws a RuntimeException when an error is pending; one queued
     * error is read per call.
     */
    public final void checkGlError(String op) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            Log.e("GLRenderer", "***** " + op + ": glError " + glGetError);
            throw new RuntimeException(op + ": glError " + glGetError);
        }
    }

    /**
     * Returns the compiled shader handle, 0 when compilation fails (after logging the info log),
     * or glCreateShader's own value when that was not positive.
     */
    public final int loadShader(int type, String source) {
        int glCreateShader = GLES20.glCreateShader(type);
        if (glCreateShader > 0) {
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
            if (compileStatus[0] == 0) {
                Log.e("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(glCreateShader));
                return 0;
            }
        }
        return glCreateShader;
    }
}
