package com.renvatro.ivplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvatro.comment.model.EventCallback;
import com.renvatro.nativeivview.NativeIVView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixnevex.fc.component.home.pojo.VideoItem;
import com.ixnevex.fc.component.home.ui.play.IvPlayDetailActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.Network;
import testsupport.TestBackend;

/** Opens an interactive project in an IVPlayer on a screen and drives it: the main looper's clock, taps, seeks. */
final class IVTestSupport implements IVPlayerListener {
    final List<String> states = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    final Activity activity;
    final IVPlayer player;

    /** An IVPlayer of its own on a plain screen, reporting to this object. */
    IVTestSupport(String pid) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new IVPlayer(activity);
        activity.setContentView(player);
        player.loadIVideoPid(pid, this);
    }

    private IVTestSupport(Activity activity, IVPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /**
     * Opens the feed's interactive item as the app does: IvPlayDetailActivity.start with the type-44 item (its url is
     * the project id) starts the screen, whose player view hands the url to IvPlayerManager, which plays it in an
     * IVPlayer once ready.
     */
    static IVTestSupport playing(String pid) {
        Network.onWifi();
        VideoItem item = null;
        for (JsonElement record : TestBackend.get().store().doc("brtvlist/content.json").getAsJsonObject().getAsJsonArray("items")) {
            if (record.getAsJsonObject().get("type").getAsInt() == VideoItem.TYPE_INTERACTIVE) {
                item = new Gson().fromJson(record, VideoItem.class);
            }
        }
        item.setUrl(pid);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        IvPlayDetailActivity.start(feed, item);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return shown(Robolectric.buildActivity(IvPlayDetailActivity.class, intent).setup().get());
    }

    /** The interactive video an IvPlayDetailActivity shows, once it plays. */
    static IVTestSupport shown(Activity activity) {
        IVPlayer player = find(activity.getWindow().getDecorView(), IVPlayer.class);
        if (player == null) {
            throw new AssertionError("IvPlayDetailActivity shows no IVPlayer");
        }
        IVTestSupport iv = new IVTestSupport(activity, player);
        iv.runUntil(() -> player.isPlaying());
        return iv;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        return find(player, NativeIVView.class);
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
    }
}
