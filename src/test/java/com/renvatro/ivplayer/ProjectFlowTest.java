/*
 * Plays the iv_demo project through the IVTestSupport helper against the shared test backend. Each
 * test seeks to the time of one option and waits, with runUntil or idle, for a status, a position
 * or a toast. It then asserts on views, on the player and, for the form, on the submissions the
 * backend stored. The speech test feeds Robolectric's shadow AudioRecord a generated byte pattern.
 * The last test opens three projects whose load fails and compares the first error code each one
 * reports.
 */
package com.renvatro.ivplayer;

import static com.renvatro.ivplayer.IVTestSupport.tap;
import static com.renvatro.ivplayer.IVTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvatro.comment.model.BranchProgress;
import com.renvatro.ivview.R;
import com.renvatro.nativeivview.widget.optionview.TextareaOptionView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import testsupport.TestBackend;

/** Forms, speech, the ending and the player control of the sample project, and the projects that cannot play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class ProjectFlowTest {
    /**
     * Set once in startBackend and read by the form test to look into the stored documents.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = TestBackend.get();
    }

    /** The form pauses the video; a missing required item is refused, a field corrected with backspace keeps its text, a complete form is kept and not shown again. */
    @Test
    public void formRefusesAnEmptyRequiredFieldAndIsSubmittedOnce() {
        // At 95.5 s the form option appears, and the player is expected to pause for it.
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View form = iv.seekToOption(95_500, "o_form");
        iv.runUntil(() -> "paused".equals(iv.player.getStatus()));
        RecyclerView list = form.findViewById(R.id.component_forms_item_list);
        // The form has three items; only the name is filled and the phone is left empty, so the
        // first submit must be refused with a toast while the form stays visible.
        iv.runUntil(() -> list.getChildCount() == 3);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_forms_component_input)).setText("张三");
        TextView submit = form.findViewById(R.id.component_forms_submit_text);
        submit.performClick();
        iv.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交失败，请检查填写内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());
        EditText phone = list.getChildAt(1).findViewById(R.id.et_forms_component_input);
        phone.setText("13800000000");
        // one digit too many, taken back with backspace: the field keeps its text
        phone.setSelection(phone.length());
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        submit.performClick();
        iv.runUntil(() -> "感谢参与".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.getVisibility());
        assertTrue(iv.player.isPlaying());
        JsonArray saved = backend.store().doc("renvatro/forms.json").getAsJsonObject().getAsJsonArray("submissions");
        assertTrue(saved.toString(), saved.toString().contains("13800000000"));
        // The last entry of submissions is taken as this test's, and the phone is the second
        // element of its info array.
        JsonObject answers = saved.get(saved.size() - 1).getAsJsonObject();
        assertEquals(saved.toString(), "13800000000", answers.getAsJsonArray("info").get(1).getAsJsonObject().get("input_content").getAsString());
        // Seeking past the form and back to its time checks that a submitted form is not shown
        // again and that playback does not pause.
        iv.player.seekTo(101_000);
        iv.idle(300);
        iv.player.seekTo(95_500);
        iv.idle(300);
        assertNull(iv.option("o_form"));
        assertTrue(iv.player.isPlaying());
    }

    /** Held speech is recorded, uploaded and recognised; the matching key jumps. */
    @Test
    public void speechMatchingAKeyJumps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read sleeps 10 ms and fills the whole requested range with a varying byte pattern,
        // so recording gets data that is not all zero at a steady real-time pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                sleep(10);
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) (i * 37);
                }
                return sizeInBytes;
            }
        });
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        View mic = iv.seekToOption(81_200, "o_mic");
        TextareaOptionView text = (TextareaOptionView) iv.option("o_stext");
        // The press shows the recording text; the hold lasts 1.1 s of real time because the audio
        // source runs on real sleeps, not on Robolectric's clock.
        touch(mic, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals("正在录制中...", text.getText());
        sleep(1_100);
        touch(mic, MotionEvent.ACTION_UP, 1, 1);
        // the upload is answered while the video's clock stands still
        TestBackend.idleUntil(() -> "继续".equals(text.getText()));
        iv.idle(100);
        // The matched key jumps to about 89 s; the 500 ms window leaves room for the 100 ms idle.
        assertTrue("position " + iv.position(), iv.position() >= 89_000 && iv.position() < 89_500);
    }

    /** The ended component ends the video with its card; replay starts again from the beginning. */
    @Test
    public void endingShowsTheCardAndReplays() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        // o_card appears at 119.6 s, near the end, and the status must turn to ended before replay
        // is clicked.
        View card = iv.seekToOption(119_600, "o_card");
        iv.runUntil(() -> "ended".equals(iv.player.getStatus()));
        View replay = card.findViewById(R.id.component_ended_replay_image);
        replay.performClick();
        iv.idle(200);
        assertTrue(iv.player.isPlaying());
        // Replay restarts from the beginning, so after 200 ms of idle the position must still be
        // under one second.
        assertTrue(iv.position() < 1_000);
        assertEquals("playing", iv.player.getStatus());
    }

    /** Progress is per node: the seek bar seeks inside the current node; the speed list changes the speed. */
    @Test
    public void controllerSeeksWithinTheNodeAndChangesSpeed() {
        IVTestSupport iv = IVTestSupport.playing("iv_demo");
        iv.seekToOption(16_000, "o_logo");
        // The progress gives the node index, type, start and end: at 16 s the player is in node 2,
        // which spans 15 000 to 20 000 ms.
        BranchProgress progress = iv.view().getCurrentProgress();
        assertEquals(Arrays.asList(2, 0, 15_000L, 20_000L), Arrays.asList(progress.index, progress.type, progress.startTime, progress.endTime));
        // stays inside the node: the next node's components may wait for their media
        iv.view().seek(progress.index, 1_000);
        iv.idle(100);
        // seek takes a node index and an offset within that node: 15 000 + 1 000 gives 16 000, and
        // up to 200 ms of playback is allowed on top.
        assertTrue(iv.position() >= 16_000 && iv.position() < 16_200);
        // A click on the view shows the controller; the ratio button then opens the speed list,
        // the third child of the control view, whose first entry sets x2.0.
        iv.view().performClick();
        iv.player.findViewById(R.id.ive_control_iv_tv_ratio).performClick();
        iv.idle(100);
        ViewGroup speeds = (ViewGroup) ((ViewGroup) iv.player.findViewById(R.id.ive_control_view)).getChildAt(2);
        ((ViewGroup) speeds.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("x2.0", ((TextView) iv.player.findViewById(R.id.ive_control_iv_tv_ratio)).getText().toString());
        long before = iv.position();
        iv.idle(1_000);
        // At double speed, 1 000 ms of idle must move the position by at least 1 900 ms, which
        // leaves 100 ms for timing.
        assertTrue(iv.position() - before >= 1_900);
        iv.player.pause();
        assertEquals("paused", iv.player.getStatus());
    }

    @Test
    public void projectsThatCannotPlayReportTheirError() {
        // Each pair holds a project id and the error code its load must report first; each project
        // gets a new IVTestSupport built with the constructor rather than with playing.
        for (String[] project : new String[][]{{"iv_offline", "project_is_takedown"}, {"iv_future", "sdk_version_nonsupport"},
                {"iv_nothing", "project_not_exist"}}) {
            IVTestSupport iv = new IVTestSupport(project[0]);
            iv.runUntil(() -> !iv.errors.isEmpty());
            assertEquals(project[1], iv.errors.get(0));
            assertEquals("error", iv.player.getStatus());
        }
    }

    /**
     * Sleeps on the real clock; an interrupt is turned into an AssertionError so that the test
     * fails.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
