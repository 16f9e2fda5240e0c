package com.renvatro.ivplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvatro.ivview.R;
import com.renvatro.nativeivview.widget.GifFrameView;
import com.renvatro.nativeivview.widget.ImageFrameView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class IVPlayerTest {
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    /** A type-44 feed item opens its project: protocol, playback, media downloaded and shown (SVG image, GIF and zip frames). */
    @Test
    public void opensProjectAndShowsItsMedia() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View logo = iv.seekToOption(0, "o_logo");
        iv.runUntil(() -> iv.option("o_gif") != null);
        ImageView svg = findImage((ViewGroup) logo);
        assertTrue(svg.getDrawable() instanceof PictureDrawable);
        GifFrameView gif = find((ViewGroup) iv.option("o_gif"), GifFrameView.class);
        iv.runUntil(() -> gif.getDrawable() != null);
        View zip = iv.seekToOption(30_500, "o_zip");
        ImageFrameView frames = find((ViewGroup) zip, ImageFrameView.class);
        iv.runUntil(() -> frames.getDrawable() != null);
        assertEquals("playing", iv.player.getStatus());
        // playing hides the controller's start button and cover
        assertEquals(View.GONE, iv.player.findViewById(R.id.ive_control_iv_start).getVisibility());
        assertEquals(View.GONE, iv.player.findViewById(R.id.ive_control_iv_cover).getVisibility());
    }

    static ImageView findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof PictureDrawable) {
                return (ImageView) child;
            }
            if (child instanceof ViewGroup) {
                ImageView found = findImage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
