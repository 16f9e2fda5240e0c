/*
 * Reads the sample GIF from the test resources and runs GifDecoder over it. After read returns
 * STATUS_OK, getNextFrame steps through the frames in turn and wraps from the last frame back to
 * the first. Bytes without a GIF header are reported as STATUS_FORMAT_ERROR.
 */
package com.renvatro.nativeivview.gifloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/** The sample GIF of the backend: two 8x8 frames, purple then teal, 100 ms each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifDecoderTest {

    @Test
    public void decodesEveryFrameWithItsColoursAndDelay() throws Exception {
        byte[] gif;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("backend-data/renvatro/media/anim.gif")) {
            gif = in.readAllBytes();
        }
        GifDecoder decoder = new GifDecoder();
        assertEquals(GifDecoder.STATUS_OK, decoder.read(gif));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(100, decoder.getDelay());
        assertEquals(0xff8e24aa, decoder.getNextFrame().getPixel(7, 7));
        assertEquals(0xff00897b, decoder.getNextFrame().getPixel(0, 0));
        // The third call gives the first frame again, so two frames wrap as 0, 1, 0.
        assertEquals(0xff8e24aa, decoder.getNextFrame().getPixel(3, 5));
        // With two frames, index 2 is out of range and setFrameIndex refuses it.
        assertFalse(decoder.setFrameIndex(2));
        assertEquals(GifDecoder.STATUS_FORMAT_ERROR, decoder.read("PNG....".getBytes()));
    }
}
