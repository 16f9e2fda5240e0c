/*
 * Builds a VMTPlayerCore with small test plugins defined here to check two core rules. install()
 * gives each test a fresh core with the listed plugin classes and an optional interceptor priority
 * config. FirstPlugin and SecondPlugin add pause interceptors that log to the static CALLS list,
 * and MutexPlugin creates two panel view models that share the group name "panel". The tests post
 * events or set visibility, drain the main looper, and then read the player state, the CALLS order
 * or the view visibility.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTRequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.groups.GroupName;

/**
 * Rules of the player core that the plugins rest on: intent interceptors run in the configured priority order and
 * can stop an event; views of one mutex group are shown one at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
@SuppressWarnings({"unchecked", "rawtypes"})
public class PluginRulesTest {
    // Static so that plugin instances created by the core can log to it; it outlives any one core,
    // so each test clears it before the step it checks.
    static final List<String> CALLS = new ArrayList<>();

    // Builds a core the same way each time: reset threading, build the init config, make an
    // activity, install one VMTPluginItem per class with no default item, then attach the root
    // view to a content container; a null priorities argument gives no interceptor order.
    private VMTPlayerCore install(VMTInterceptorPriorityConfigFactory priorities, Class<?>... plugins) {
        Application app = RuntimeEnvironment.getApplication();
        TestPlayer.resetThreading();
        new VMTPlayerInitConfig.Builder(app).build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VMTPlayerCore core = new VMTPlayerCore(activity, "rules", false, new ArrayList<>());
        HashSet<VMTPluginItem> items = new HashSet<>();
        // The items go into a HashSet, which keeps no order, so the listed order of plugins says
        // nothing about interceptor order; that comes from priorities.
        for (Class<?> plugin : plugins) {
            items.add(new VMTPluginItem((Class) plugin));
        }
        core.installPlayer(new VMTPluginConfig(items, (VMTPluginItem) null, priorities));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        core.attachToPage(container);
        return core;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interceptorsRunByPriorityAndCanStopAnEvent() {
        VMTInterceptorPriorityConfigFactory priorities = new VMTInterceptorPriorityConfigFactory();
        // The config lists SecondPlugin before FirstPlugin for RequestPauseEvent, the reverse of
        // the install list, so the logged order shows the config is followed.
        priorities.makeConfig(RequestPauseEvent.class, SecondPlugin.class, FirstPlugin.class);
        VMTPlayerCore core = install(priorities, FirstPlugin.class, SecondPlugin.class);
        VideoAsset asset = new VideoAsset();
        asset.playType = 5;
        asset.vid = "https://media.example/v.m3u8";
        VMTVideoInfo video = new VMTVideoInfo(asset);
        video.setAutoPlay(true);
        // A video is loaded and playing first, so a pause has something to act on.
        core.postEvent(new VMTRequestLoadVideoEvent(video));
        idle();
        assertEquals(VMTPlayerState.PLAYING, core.getPlayerInfo().getState());

        CALLS.clear();
        core.postEvent(new RequestPauseEvent());
        idle();
        // "second" then "first", and both continued, so the pause reached the player.
        assertEquals(Arrays.asList("second", "first"), CALLS);
        assertEquals(VMTPlayerState.PAUSED, core.getPlayerInfo().getState());

        CALLS.clear();
        // A play is posted ahead of the blocked pause, so the video is PLAYING when that pause is
        // judged.
        core.postEvent(new RequestPlayEvent(true));
        core.postEvent(new RequestPauseEvent("block"));
        idle();
        // Only "second" is logged: SecondPlugin's onInterrupt ends the chain, FirstPlugin never
        // sees the event, and the pause never reaches the player; the play event passes no pause
        // interceptor, so it adds nothing.
        assertEquals(Arrays.asList("second"), CALLS);
        assertEquals(VMTPlayerState.PLAYING, core.getPlayerInfo().getState());
    }

    @Test
    public void oneViewOfAMutexGroupIsShown() {
        // No priorities are needed, since this test adds no interceptors.
        VMTPlayerCore core = install(null, MutexPlugin.class);
        // findPlugin returns the base type, hence the cast.
        MutexPlugin plugin = (MutexPlugin) core.getPluginCenter().findPlugin(MutexPlugin.class, false);
        plugin.first.setVisibility(View.VISIBLE);
        idle();
        assertEquals(View.VISIBLE, plugin.first.getView().getVisibility());
        plugin.second.setVisibility(View.VISIBLE);
        idle();
        assertEquals(View.VISIBLE, plugin.second.getView().getVisibility());
        // Showing the second panel of the group turns the first to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, plugin.first.getView().getVisibility());
        // Hiding the second first frees the group, so the first can be shown again.
        plugin.second.setVisibility(View.GONE);
        plugin.first.setVisibility(View.VISIBLE);
        idle();
        assertEquals(View.VISIBLE, plugin.first.getView().getVisibility());
    }

    // Base for the test plugins: no receiver type, no shared info and reuse level DISABLE;
    // subclasses only add behaviour in didAttachToPlayer.
    public abstract static class TestPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {
        @Override
        protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
            return null;
        }

        @Override
        public VMTBasePluginInfo getSharedInfo() {
            return null;
        }

        @Override
        protected VMTPluginReuseLevel getReuseLevel() {
            return VMTPluginReuseLevel.DISABLE;
        }
    }

    /** Records the pause requests it sees and lets them through. */
    public static class FirstPlugin extends TestPlugin {
        @Override
        protected void didAttachToPlayer() {
            // The interceptor is added in didAttachToPlayer after super, once the plugin is
            // attached and getContext() is in use.
            super.didAttachToPlayer();
            getContext().addInterceptor(this, new IVMTIntentInterceptor<RequestPauseEvent>() {
                @Override
                public void process(RequestPauseEvent intent, IVMTIntentInterceptorCallback callback) {
                    CALLS.add("first");
                    // Always continues, so the pause goes on to the next interceptor or to the
                    // player.
                    callback.onContinue();
                }
            });
        }
    }

    /** Records the pause requests it sees and stops those tagged "block". */
    public static class SecondPlugin extends TestPlugin {
        @Override
        protected void didAttachToPlayer() {
            super.didAttachToPlayer();
            getContext().addInterceptor(this, new IVMTIntentInterceptor<RequestPauseEvent>() {
                @Override
                public void process(RequestPauseEvent intent, IVMTIntentInterceptorCallback callback) {
                    CALLS.add("second");
                    // Only a pause tagged "block" is stopped; calling equals on the literal also
                    // keeps a null tag from throwing.
                    if ("block".equals(intent.getTag())) {
                        // onInterrupt ends the chain for this event, and onContinue is not called
                        // in this branch.
                        callback.onInterrupt(new IllegalStateException("blocked"));
                    } else {
                        callback.onContinue();
                    }
                }
            });
        }
    }

    /** Two views of the group "panel". */
    public static class MutexPlugin extends TestPlugin {
        PanelA first;
        PanelB second;

        @Override
        protected void didAttachToPlayer() {
            super.didAttachToPlayer();
            // The view models are made when the plugin attaches, so the plugin that findPlugin
            // returns already has both set.
            first = new PanelA(this);
            second = new PanelB(this);
        }
    }

    // Shared panel base: control bar layer, PanelView as the view type, and the simple class name
    // as the identify string, so PanelA and PanelB get distinct identifiers.
    public abstract static class Panel extends VMTBasePluginViewModel {
        Panel(VMTBasePlugin<?, ?, ?> plugin) {
            super(plugin);
        }

        @Override
        protected VMTLayerEnum getLayer() {
            return VMTLayerEnum.CONTROL_BAR_LAYER;
        }

        @Override
        public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
            return PanelView.class;
        }

        @Override
        public String getDefaultViewIdentify() {
            // getClass() is the concrete subclass, giving "PanelA" or "PanelB".
            return getClass().getSimpleName();
        }
    }

    // PanelA and PanelB carry the same group name, and that shared name is what puts them under
    // the one-at-a-time rule.
    @GroupName(groupName = "panel")
    public static class PanelA extends Panel {
        PanelA(VMTBasePlugin<?, ?, ?> plugin) {
            super(plugin);
        }
    }

    @GroupName(groupName = "panel")
    public static class PanelB extends Panel {
        PanelB(VMTBasePlugin<?, ?, ?> plugin) {
            super(plugin);
        }
    }

    // A bare view: the visibility checks read its root, binding does nothing, and unbinding has
    // nothing to undo.
    public static class PanelView extends VMTBaseView<Panel> {
        @Override
        protected void onBindViewModel(Panel data) {
        }

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
            // A plain View on the inflater's context; the test looks only at its visibility.
            return new View(inflater.getContext());
        }

        @Override
        protected void onUnbindViewModel() {
        }
    }
}
