/*
 * Receives audio frames written into a reusable direct ByteBuffer, copies them into a matching
 * heap array and hands that array to the subclass's OnData.
 */
package org.webrtc;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class AudioSink {

    // 这里的 byte[] 则是真实音频数据
    public abstract void OnData(byte[] data, int bitsPerSample, int sampleRate,
            int channels, int numberOfFrames);

    private static final int MAX_CHANNEL = 2;
    private static final int MAX_SAMPLERATE = 48000;
    private static final int BUFFERS_PER_SECOND = 100;
    private static final int MAX_BITS_PER_SAMPLE = 32;
    /**
     * Two channels at 32 bits is 8 bytes per frame; with 48000 / 100 = 480 frames per 10 ms
     * buffer, both buffers hold 3840 bytes.
     */
    private static final int MAX_BYTES_PER_FRAME =
            MAX_CHANNEL * MAX_BITS_PER_SAMPLE / Byte.SIZE;
    private ByteBuffer directBuffer;

    public ByteBuffer allocDirectBuffer() {
        if (directBuffer == null) {
            directBuffer = ByteBuffer.allocateDirect(
                    MAX_SAMPLERATE / BUFFERS_PER_SECOND * MAX_BYTES_PER_FRAME);
            deliverBuffer = new byte[
                    MAX_SAMPLERATE / BUFFERS_PER_SECOND * MAX_BYTES_PER_FRAME
                    ];
        }
        return directBuffer;
    }

    public void deallocDirectBuffer() {
        Logging.e("[AS]", "AudioSink deallocDirectBuffer");
        directBuffer = null;
        deliverBuffer = null;
    }

    private byte[] deliverBuffer;

    /**
     * Requires allocDirectBuffer first; dataSize must not exceed 3840, e.g. 16-bit stereo at 480
     * frames gives 2 * 2 * 480 = 1920 bytes.
     */
    void onData(int bitsPerSample, int sampleRate, int channels, int numberOfFrames) {
        int dataSize = bitsPerSample / 8 * channels * numberOfFrames;

        directBuffer.get(deliverBuffer, 0, dataSize);
        ((Buffer) directBuffer).rewind();

        // The same deliverBuffer is reused on every call, so only its first dataSize bytes are
        // current and receivers must copy what they keep.
        OnData(deliverBuffer, bitsPerSample, sampleRate,
                channels, numberOfFrames);
    }
}
