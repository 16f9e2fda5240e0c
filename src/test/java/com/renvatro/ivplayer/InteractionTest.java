/*
 * Plays the sample project iv_demo in the app's interactive screen and drives each kind of
 * interaction component in turn. A test seeks to just after its option appears, acts on the option
 * views found by tag, and checks where playback jumps. After each action, idle runs the main
 * looper for a short time. assertAt then compares the position with the component's target time.
 * Several tests first make an insufficient action and check that the position stays before the
 * target. They then make the right action and check that the target is reached.
 */
package com.renvatro.ivplayer;

import static com.renvatro.ivplayer.IVTestSupport.tap;
import static com.renvatro.ivplayer.IVTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.renvatro.ivview.GestureHandler;
import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.GifView;
import com.renvatro.nativeivview.widget.optionview.TextareaOptionView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import testsupport.TestBackend;

/** The interaction components of the sample project, each reached by playing to its time. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
    /**
     * Starts the test backend once for the class, before any screen is built.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    /**
     * Accepts positions from the expected time up to 499 ms past it, since playback moves on
     * between the jump and the read; for 16_000 any value from 16_000 to 16_499 passes.
     */
    private static void assertAt(long expected, IVTestSupport iv) {
        long position = iv.position();
        assertTrue("position " + position + ", expected about " + expected, position >= expected && position < expected + 500);
    }

    @Test
    public void clickJumpsToItsSkipTimeAndShowsTheResult() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        // seekToOption returns only once the option view exists and has a laid-out width, so the
        // tap lands on a measured view.
        View option = iv.seekToOption(10_500, "o_click");
        tap(option);
        // 100 ms of looper time lets the jump run before the position is read.
        iv.idle(100);
        assertAt(16_000, iv);
        assertNotNull(iv.player.findViewWithTag("TAG_RESULT__OPTIONo_click"));
        // its sound was loaded and plays once loaded
        String sound = new File(NativeViewUtils.getDowmloadFilePath(iv.activity),
                NativeViewUtils.getFileName(TestBackend.get().url("iv-media/click.wav"), null)).getAbsolutePath();
        // SoundManager's pool is a private field, so it is read by reflection; marking the path
        // loaded fires the load callback, and the test then checks that the path was played.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool"));
        pool.notifyPathLoaded(sound, true);
        assertTrue(pool.wasPathPlayed(sound));
    }

    /** A chosen option jumps to its branch and applies its numeric influence; the numeric component then jumps. */
    @Test
    public void branchChoiceJumpsToTheChosenNodeAndNumericConditionsFollow() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        tap(iv.seekToOption(20_500, "o_b"));
        iv.idle(100);
        // The choice jumps to 60_000. After seeking to 90_100, the numeric condition is met
        // because of the choice's influence, and playback reaches 100_000.
        assertAt(60_000, iv);
        iv.player.seekTo(90_100);
        iv.runUntil(() -> iv.position() >= 100_000);
        assertAt(100_000, iv);
    }

    /** Without a choice the default option's branch plays; score 0 fails the numeric condition, the passive jump follows. */
    @Test
    public void defaultBranchAndUnmetNumericCondition() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        iv.seekToOption(24_700, "o_a");
        // With no tap, playback runs past the option's time, and the default branch lands between
        // 30_000 and 30_999.
        iv.runUntil(() -> iv.position() >= 30_000 && iv.position() < 31_000);
        iv.player.seekTo(90_100);
        // At 92_000 the position is still below 100_000, which shows that the numeric jump did not
        // fire for score 0.
        iv.runUntil(() -> iv.position() >= 92_000);
        assertTrue(iv.position() < 100_000);
        iv.runUntil(() -> iv.position() >= 95_000);
        assertAt(95_000, iv);
    }

    @Test
    public void longPressTriggersOnlyAfterItsDuration() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View option = iv.seekToOption(32_200, "o_long");
        touch(option, MotionEvent.ACTION_DOWN, 1, 1);
        // A 1_900 ms hold ends before the trigger, so the position stays below 37_000. The later
        // press held for 2_000 ms jumps to 38_000 without a release.
        iv.idle(1_900);
        touch(option, MotionEvent.ACTION_UP, 1, 1);
        iv.idle(100);
        assertTrue(iv.position() < 37_000);
        touch(option, MotionEvent.ACTION_DOWN, 1, 1);
        iv.idle(2_000);
        assertAt(38_000, iv);
    }

    /** The option's animated GIF image plays in the option; the third tap triggers. */
    @Test
    public void repeatClickTriggersAtItsCount() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View option = iv.seekToOption(40_500, "o_repeat");
        // find walks the option's view tree, so this asserts that a GIF widget is a descendant of
        // the option.
        assertNotNull(IVTestSupport.find(option, GifView.class));
        tap(option);
        tap(option);
        iv.idle(100);
        // Two taps are one short of the count, so the position stays before 45_000.
        assertTrue(iv.position() < 45_000);
        tap(option);
        iv.idle(100);
        assertAt(46_000, iv);
    }

    /** A drop outside the container puts the dragger back; a drop inside it jumps to the container's branch. */
    @Test
    public void dragHitsOnlyInsideTheContainer() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View dragger = iv.seekToOption(46_200, "o_dragger");
        View box = iv.option("o_box");
        float startX = dragger.getX();
        // touch passes raw coordinates to MotionEvent.obtain, so going from 0 to 20 is a 20 px
        // drag that ends outside the box.
        touch(dragger, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dragger, MotionEvent.ACTION_MOVE, 20, 0);
        touch(dragger, MotionEvent.ACTION_UP, 20, 0);
        iv.idle(100);
        // The dragger is back within half a pixel of its start.
        assertEquals(startX, dragger.getX(), 0.5f);
        assertTrue(iv.position() < 52_000);
        // The move carries the dragger's centre onto the box's centre. For example, a box at x 300
        // with width 200 and a dragger at x 100 with width 100 give 300 + 50 - 100 = 250.
        float dx = box.getX() + (box.getWidth() - dragger.getWidth()) / 2f - dragger.getX();
        float dy = box.getY() + (box.getHeight() - dragger.getHeight()) / 2f - dragger.getY();
        touch(dragger, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dragger, MotionEvent.ACTION_MOVE, dx, dy);
        touch(dragger, MotionEvent.ACTION_UP, dx, dy);
        iv.idle(100);
        assertAt(53_000, iv);
    }

    /** The group click counts distinct options: a second tap on one is not enough, the other one triggers. */
    @Test
    public void groupClickTriggersOnceEnoughDistinctOptionsAreTapped() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View first = iv.seekToOption(54_200, "o_g1");
        tap(first);
        // The repeated tap on o_g1 counts as a single distinct option.
        tap(first);
        iv.idle(100);
        assertTrue(iv.position() < 58_000);
        tap(iv.option("o_g2"));
        iv.idle(100);
        assertAt(59_000, iv);
    }

    /** The keypad builds its text from the keys; a wrong code asks again, the right one triggers. */
    @Test
    public void keypadMatchesItsWords() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View one = iv.seekToOption(59_200, "o_k1");
        View two = iv.option("o_k2");
        TextareaOptionView text = (TextareaOptionView) iv.option("o_text");
        // Tapping o_k2 then o_k1 builds the wrong code, and the text area shows its retry message;
        // o_k1 then o_k2 matches.
        tap(two);
        tap(one);
        assertEquals("输入错误，请重新输入", text.getText());
        tap(one);
        tap(two);
        iv.idle(100);
        assertAt(65_000, iv);
    }

    /**
     * Uses the same centring arithmetic as the drag test, moving the view's centre onto the
     * target's centre with one move event.
     */
    private static void drag(View view, View target) {
        float dx = target.getX() + (target.getWidth() - view.getWidth()) / 2f - view.getX();
        float dy = target.getY() + (target.getHeight() - view.getHeight()) / 2f - view.getY();
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_MOVE, dx, dy);
        touch(view, MotionEvent.ACTION_UP, dx, dy);
    }

    /** The group drag triggers once every container holds the option bound to it. */
    @Test
    public void groupDragTriggersWhenAllPairsMatch() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View first = iv.seekToOption(65_200, "o_d1");
        drag(first, iv.option("o_c1"));
        iv.idle(100);
        // One matched pair out of two leaves the position before 70_000.
        assertTrue(iv.position() < 70_000);
        drag(iv.option("o_d2"), iv.option("o_c2"));
        iv.idle(100);
        assertAt(71_000, iv);
    }

    @Test
    public void slideTriggersAtTheEndOfTheTrack() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View slider = iv.seekToOption(71_200, "o_slider");
        touch(slider, MotionEvent.ACTION_DOWN, 0, 0);
        // A 1_000 px move carries the slider to the end of its track, which triggers the jump to
        // 76_000.
        touch(slider, MotionEvent.ACTION_MOVE, 1_000, 0);
        touch(slider, MotionEvent.ACTION_UP, 1_000, 0);
        iv.idle(100);
        assertAt(76_000, iv);
    }

    /** The host's gesture recogniser starts with the gesture component; a result naming a key triggers it. */
    @Test
    public void gestureResultMatchingAKeyJumps() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        // A one-element array lets the anonymous handler store the callback the view hands it, so
        // the test can call it later.
        GestureHandler.ResultCallback[] callback = new GestureHandler.ResultCallback[1];
        iv.view().setGestureHandler(new GestureHandler() {
            public void initGestureView(Context context) {
            }

            public void setResultCallback(ResultCallback resultCallback) {
                callback[0] = resultCallback;
            }

            public boolean isCameraStart() {
                // The stub counts as started exactly while a callback is held; close clears the
                // callback.
                return callback[0] != null;
            }

            public void start() {
            }

            public void showDisplayView(boolean show) {
            }

            public void setGesturePreview(boolean show) {
            }

            public void close() {
                callback[0] = null;
            }
        });
        // Reaching the gesture option hands the handler its result callback, so callback[0] is set
        // before the calls below.
        iv.seekToOption(76_200, "o_gicon");
        // A result that names no key leaves playback before 80_000; ok names the key and jumps to
        // 81_000.
        callback[0].onResultCall("thumb");
        iv.idle(100);
        assertTrue(iv.position() < 80_000);
        callback[0].onResultCall("ok");
        iv.idle(100);
        assertAt(81_000, iv);
    }
}
