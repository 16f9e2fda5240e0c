package com.selvelio.rtspstream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The RTSP client library ("rtspStream", a native RTSP receiver and decoder) on the host, where no library file
 * exists; Robolectric makes the System.loadLibrary of a shadowed class a no-op. An rtsp:// stream opens as a 640x360
 * NV12 (stream type 23) stream whose frames are a grey picture with a bar that moves each frame; any other URL fails
 * to open (-1).
 */
@Implements(className = "com.selvelio.rtspstream.RtspStream", isInAndroidSdk = false)
public class ShadowRtspStream {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static final Map<Long, int[]> STREAMS = new ConcurrentHashMap<>();
    private static long nextHandle = 1;
    /** The URL of the last stream opened. */
    public static volatile String opened;

    @Implementation
    protected static synchronized long nativeCreateObject() {
        long handle = nextHandle++;
        STREAMS.put(handle, new int[] {0, 0});
        return handle;
    }

    /** State per handle: {opened, frame counter}. */
    @Implementation
    protected static int nativeOpen(long handle, String url) {
        int[] state = STREAMS.get(handle);
        if (state == null || url == null || !url.startsWith("rtsp://")) {
            return -1;
        }
        state[0] = 1;
        opened = url;
        return 0;
    }

    @Implementation
    protected static int nativeStart(long handle) {
        int[] state = STREAMS.get(handle);
        return state != null && state[0] == 1 ? 0 : -1;
    }

    @Implementation
    protected static int nativeStop(long handle) {
        int[] state = STREAMS.get(handle);
        if (state != null) {
            state[0] = 0;
        }
        return 0;
    }

    @Implementation
    protected static void nativeDestroyObject(long handle) {
        STREAMS.remove(handle);
    }

    @Implementation
    protected static int nativeGetData(long handle, byte[] data) {
        int[] state = STREAMS.get(handle);
        if (state == null || state[0] != 1 || data == null || data.length < WIDTH * HEIGHT * 3 / 2) {
            return 0;
        }
        int bar = (state[1]++ * 8) % WIDTH;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                data[y * WIDTH + x] = (byte) (Math.abs(x - bar) < 16 ? 235 : 128);
            }
        }
        java.util.Arrays.fill(data, WIDTH * HEIGHT, WIDTH * HEIGHT * 3 / 2, (byte) 128);
        return WIDTH * HEIGHT * 3 / 2;
    }

    @Implementation
    protected static int nativeGetWidth(long handle) {
        int[] state = STREAMS.get(handle);
        return state != null && state[0] == 1 ? WIDTH : 0;
    }

    @Implementation
    protected static int nativeGetHeight(long handle) {
        int[] state = STREAMS.get(handle);
        return state != null && state[0] == 1 ? HEIGHT : 0;
    }

    @Implementation
    protected static int nativeGetStreamType(long handle) {
        return 23;
    }
}
