/*
 * Builds AdVideoPlayer in a plain activity through the two-argument constructor used for XML
 * inflation, and checks that it reports its own layout and has inflated children.
 */
package com.ixnevex.fc.component.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The background/ad video view inflates (as from XML) on the GSY stand-in with its own layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdVideoPlayerTest {
    @Test
    public void buildsWithItsOwnLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty attribute set, as from a tag with no attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        AdVideoPlayer player = new AdVideoPlayer(activity, attrs);
        assertEquals(R.layout.player_layout_ad_video_player, player.getLayoutId());
        assertTrue(player.getChildCount() > 0);
        // Only checks that setting looping does not throw.
        player.setLooping(true);
    }
}
