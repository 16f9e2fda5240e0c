/*
 * Contract for a view that shows one frame of a file-based animation, chosen from a playback
 * position and a frame delay.
 */
package com.renvatro.nativeivview.widget;

import android.graphics.ColorFilter;

import java.io.File;

public interface IFrameView {
    void setPath(String path);

    String getPath();

    void seek(long position);

    void loadFrame(File file);

    void setFrameColorFilter(ColorFilter colorFilter);

    void setStayEndFrame(boolean stay_end_frame);

    void setFrameDelay(long frame_delay);
}
