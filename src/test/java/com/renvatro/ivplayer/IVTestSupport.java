package com.renvatro.ivplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.comment.model.EventCallback;
import com.renvatro.nativeivview.NativeIVView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens an interactive project in an IVPlayer on a screen and drives it: the main looper's clock, taps, seeks. */
final class IVTestSupport implements IVPlayerListener {
    final List<String> states = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    final List<EventCallback> events = new ArrayList<>();
    final Activity activity;
    final IVPlayer player;

    IVTestSupport(String pid) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new IVPlayer(activity);
        activity.setContentView(player);
        player.loadIVideoPid(pid, this);
    }

    /** Opens the project and starts playing once it is ready, as IvPlayerManager does. */
    static IVTestSupport playing(String pid) {
        IVTestSupport iv = new IVTestSupport(pid);
        iv.runUntil(() -> iv.states.contains("readied"));
        iv.player.play();
        return iv;
    }

    /** Runs the main looper in 100 ms steps of its clock until the condition holds (network answers come meanwhile). */
    void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; states " + states + ", errors " + errors);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Seeks to the position and runs until the option's view is shown there. */
    View seekToOption(long position, String optionId) {
        player.seekTo(position);
        runUntil(() -> option(optionId) != null && option(optionId).getWidth() > 0);
        return option(optionId);
    }

    View option(String optionId) {
        return player.findViewWithTag("TAG_DEFAULT_OPTION" + optionId);
    }

    /** The interactive layer over the video. */
    NativeIVView view() {
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof NativeIVView) {
                return (NativeIVView) player.getChildAt(i);
            }
        }
        throw new AssertionError("no NativeIVView");
    }

    long position() {
        return player.getCurrentPosition();
    }

    static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    EventActionInfoCallback.ActionInfo action(String eventId) {
        for (EventCallback event : events) {
            if (event instanceof EventActionInfoCallback && eventId.equals(((EventActionInfoCallback) event).data.event_id)) {
                return ((EventActionInfoCallback) event).data;
            }
        }
        return null;
    }

    @Override
    public void onStateChanged(String state) {
        states.add(state);
    }

    @Override
    public void onViewClick(String info) {
    }

    @Override
    public void onCustomNotify(String message) {
    }

    @Override
    public void onError(String errorType) {
        errors.add(errorType);
    }

    @Override
    public void onEventCallback(EventCallback eventCallback) {
        events.add(eventCallback);
    }
}
