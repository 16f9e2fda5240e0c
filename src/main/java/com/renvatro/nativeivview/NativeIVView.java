/*
 * Drives an interactive video: init requests the project protocol over HTTP, onProtocolLoaded
 * validates it, flattens its event rails into events, computes node intervals and hands the video
 * URL to the IVViewPlayerProxyImpl, then a 100 ms tick polls the player position. Each tick
 * preloads media and, per event, creates the component when playback enters its time window
 * (pausing while its media load), keeps passing it the position, and ends or hides it when
 * playback leaves. Player callbacks (onPlayerXxx) move the state string, reported to the action
 * listener on each change. Component.Listener callbacks let components register views, control
 * playback, report events and open links. Network results are posted to the main-thread handler
 * before they touch any state.
 */
package com.renvatro.nativeivview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatro.comment.IVProgressType;
import com.renvatro.comment.IVState;
import com.renvatro.comment.IVViewActionListener;
import com.renvatro.comment.IVViewCustomPlayerCtrlImpl;
import com.renvatro.comment.IVViewError;
import com.renvatro.comment.IVViewFormComponentSubmitCallback;
import com.renvatro.comment.IVViewPlayerCtrlListener;
import com.renvatro.comment.IVViewPlayerProxyImpl;
import com.renvatro.comment.IView;
import com.renvatro.comment.ViewState;
import com.renvatro.comment.model.BranchProgress;
import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.comment.model.EventCallback;
import com.renvatro.comment.model.EventIntractInfoCallback;
import com.renvatro.comment.model.Numval;
import com.renvatro.comment.model.VideoNodeInterval;
import com.renvatro.ivview.GestureHandler;
import com.renvatro.ivview.IVEvent;
import com.renvatro.ivview.R;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.tc.ended.EndedComponent;
import com.renvatro.nativeivview.component.tc.forms.FormComponent;
import com.renvatro.nativeivview.component.te.click.ClickComponent;
import com.renvatro.nativeivview.component.te.drag.DragComponent;
import com.renvatro.nativeivview.component.te.gesture.GestureComponent;
import com.renvatro.nativeivview.component.te.groupclick.GroupClickComponent;
import com.renvatro.nativeivview.component.te.groupdrag.GroupDragComponent;
import com.renvatro.nativeivview.component.te.longpress.LongPressComponent;
import com.renvatro.nativeivview.component.te.numval.NumvalComponent;
import com.renvatro.nativeivview.component.te.passive.PassiveComponent;
import com.renvatro.nativeivview.component.te.repeatclick.RepeatClickComponent;
import com.renvatro.nativeivview.component.te.select.SelectedComponent;
import com.renvatro.nativeivview.component.te.slide.SlideComponent;
import com.renvatro.nativeivview.component.te.speechrecogn.SpeechRecognComponent;
import com.renvatro.nativeivview.component.ti.frame.FrameComponent;
import com.renvatro.nativeivview.component.ti.image.ImageComponent;
import com.renvatro.nativeivview.component.ti.progress.ProgressComponent;
import com.renvatro.nativeivview.model.ConverModel;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.net.HttpClient;
import com.renvatro.nativeivview.net.callback.FormComponentSubmitCallback;
import com.renvatro.nativeivview.net.callback.GetIVideoInfoCallback;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.ControllerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 互动视频视图：载入项目的互动协议，随播放进度创建、显示、触发和移除互动组件，并把播放器的状态转给组件和播放控制栏。
 * 视频由 {@link IVViewPlayerProxyImpl} 播放，播放器的状态通过 onPlayerXxx 回调告知本视图。
 */
public class NativeIVView extends FrameLayout implements IView, Component.Listener {
    private static final String TAG = "NativeIVView";
    //播放进度轮询间隔
    static final long TICK_MS = 100;
    //互动类组件：其出现时段为节点事件，播放控制栏不显示进度条
    private static final Set<String> INTERACTION_TYPES = new HashSet<>(Arrays.asList("click", "repeatclick", "longpress",
            "groupclick", "drag", "groupdrag", "slide", "select", IVEvent.EVENT_GESTURE, IVEvent.EVENT_SPEECHRECOGN));

    /**
     * Main-looper handler: runs the tick and receives the posted HTTP results.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds component views; init adds the controller after it, so the controller draws above the
     * components.
     */
    private final FrameLayout componentContainer;
    private ControllerView controllerView;
    private NativeIVMediaManager mediaManager;

    private Context activityContext;
    private IVViewPlayerProxyImpl player;
    private IVViewActionListener actionListener;
    private IVViewCustomPlayerCtrlImpl customPlayCtrlListener;
    private IVViewPlayerCtrlListener playerCtrlListener;
    private GestureHandler gestureHandler;
    /**
     * Kept so release can cancel a protocol request still in flight.
     */
    private Call protocolCall;

    private VideoProtocolInfo protocolInfo;
    private String projectId;
    /**
     * All components of all event rails, flattened in rail order; each tick scans the whole list.
     */
    private final List<VideoProtocolInfo.EventComponent> events = new ArrayList<>();
    /**
     * The video split into progress and event intervals; rebuilt on protocol load and again when
     * the player is prepared, when its duration can be read.
     */
    private final List<VideoNodeInterval> nodeIntervals = new ArrayList<>();
    /**
     * Numval values as last reported, used by onNumvalChange to find which ones changed.
     */
    private final List<VideoProtocolInfo.EventNumval> reportedNumvals = new ArrayList<>();
    //event_id -> 组件
    private final Map<String, Component> components = new LinkedHashMap<>();
    //已进入出现时段的组件
    private final Set<String> enteredEvents = new HashSet<>();
    //用户已触发的组件，出现时段结束时不再执行默认触发
    private final Set<String> triggeredEvents = new HashSet<>();

    /**
     * Starts IDLE and changes only through setState, so listeners hear each change.
     */
    private String state = IVState.STATE_IDLE;
    private boolean pureMode;
    private boolean prepared;
    /**
     * Set by release and cleared by init; stops the tick loop and makes a late protocol response
     * do nothing.
     */
    private boolean released;
    /**
     * Set by seek and consumed by the next tick, so leaving a window because of a seek skips the
     * component's end handling.
     */
    private boolean seekPending;
    /**
     * pausedForMedia marks a wait begun by waitForMedia; resumeAfterMedia records whether that
     * wait paused a playing video, so playback is resumed only in that case.
     */
    private boolean pausedForMedia;
    private boolean resumeAfterMedia;
    /**
     * Set only when onPause paused a playing video, so onResume does not start a video the user
     * had paused.
     */
    private boolean pausedByLifecycle;
    /**
     * Uptime at which the current media wait began; the timeout is measured from it.
     */
    private long mediaWaitStart;
    private float volume = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            // onTick runs before the check, so one last pass happens; after release or once
            // protocolInfo is cleared the loop stops rescheduling.
            if (!released && protocolInfo != null) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public NativeIVView(Context context) {
        this(context, null);
    }

    public NativeIVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        componentContainer = new FrameLayout(context);
        addView(componentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Taps on the view's empty area toggle the controller unless in pure mode, and are
        // reported as "click" to the action listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerView != null && !pureMode) {
                    controllerView.onClick();
                }
                if (actionListener != null) {
                    actionListener.onIVViewClick("click");
                }
            }
        });
    }

    // ------------------------------------------------------------------ 初始化

    @Override
    public void initIVView(String videoUrl, String projectToken, IVViewPlayerProxyImpl iVViewPlayer, Context activityContext) {
        // The token is URL-encoded; the two entry points differ only in the query parameter sent.
        init(videoUrl, "token=" + Uri.encode(projectToken), iVViewPlayer, activityContext);
    }

    @Override
    public void initIVViewPid(String videoUrl, String pid, IVViewPlayerProxyImpl iVViewPlayer, Context activityContext) {
        init(videoUrl, "pid=" + Uri.encode(pid), iVViewPlayer, activityContext);
    }

    private void init(final String videoUrl, String query, IVViewPlayerProxyImpl iVViewPlayer, Context context) {
        this.player = iVViewPlayer;
        this.activityContext = context;
        // A new media manager per init, so tracked downloads do not carry over from an earlier
        // project.
        this.mediaManager = new NativeIVMediaManager(getContext());
        released = false;
        // The controller is created once and kept across init calls.
        if (controllerView == null) {
            controllerView = new ControllerView(getContext());
            addView(controllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            controllerView.addContrllerListener(this);
            controllerView.setVisibility(pureMode ? GONE : VISIBLE);
        }
        setState(IVState.STATE_IDLE);
        if (playerCtrlListener != null) {
            playerCtrlListener.onPlayerCtrlStatusChanged(ViewState.INITED);
        }
        String url = NativeIVConfig.getApiHost() + "video/ajax/get_project_info/?" + query;
        // Both callbacks post to the handler before touching view state, so the result is handled
        // on the main thread.
        protocolCall = HttpClient.getInstanse().getIVideoInfo(url, new GetIVideoInfoCallback() {
            @Override
            protected void onResponse(final VideoProtocolInfo videoProtocolInfo) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProtocolLoaded(videoUrl, videoProtocolInfo);
                    }
                });
            }

            @Override
            protected void onFailure(final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 404：项目不存在
                        reportError(error != null && error.endsWith("404") ? IVViewError.PROJECT_NOT_EXIST : IVViewError.GET_CONFIG_FAILED, error);
                    }
                });
            }
        });
    }

    private void onProtocolLoaded(String videoUrl, VideoProtocolInfo info) {
        // A response landing after release is ignored, leaving the view in its released state.
        if (released) {
            return;
        }
        if (info == null || info.protocol == null) {
            reportError(IVViewError.GET_CONFIG_FAILED, "empty protocol");
            return;
        }
        // Checks run in order: empty protocol, takedown, SDK version, then a video URL; the first
        // failure reports an error and nothing is set up.
        if ("takedown".equals(info.status)) {
            reportError(IVViewError.PROJECT_IS_TAKEDOWN, info.protocol.project_id);
            return;
        }
        // A higher minimum is rejected, e.g. SDK 1.2 against minimum 1.3; a missing minimum passes
        // because compareVersion returns 1.
        if (compareVersion(NativeIVConfig.SDK_VERSION, info.min_sdk_version) < 0) {
            reportError(IVViewError.SDK_VERSION_NONSUPPORT, info.min_sdk_version);
            return;
        }
        // A URL passed to init takes precedence over the protocol's video_url.
        String url = NativeViewUtils.isNullOrEmptyString(videoUrl) ? info.protocol.video_url : videoUrl;
        if (NativeViewUtils.isNullOrEmptyString(url)) {
            reportError(IVViewError.IV_LOADING_FAILED, "no video url");
            return;
        }
        protocolInfo = info;
        projectId = info.protocol.project_id;
        events.clear();
        if (info.protocol.event_list != null) {
            for (VideoProtocolInfo.EventRail rail : info.protocol.event_list) {
                if (rail.obj_list != null) {
                    events.addAll(rail.obj_list);
                }
            }
        }
        // Takes the protocol's starting numvals as the baseline that the first onNumvalChange
        // compares against.
        NativeViewUtils.copyList(reportedNumvals, getNumvalList());
        computeNodeIntervals();
        // release_info may be absent; an empty one is created so the controller never receives
        // null.
        if (info.release_info == null) {
            info.release_info = new VideoProtocolInfo.ReleaseInfo();
        }
        controllerView.initController(getResources().getDisplayMetrics().widthPixels, info.release_info);
        if (actionListener != null) {
            actionListener.onEventCallback(new EventIntractInfoCallback(info));
            actionListener.onVideoNodeIntervalCallback(new ArrayList<>(nodeIntervals));
        }
        // Position 0 preloads the components that begin within the preload window from the start.
        mediaManager.preload(events, 0);
        if (info.protocol.video_width > 0 && info.protocol.video_height > 0) {
            player.setVideoRatio(info.protocol.video_width / info.protocol.video_height);
        }
        player.initPlayer(url);
        // Removing first keeps a second protocol load from running two tick loops at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * 版本号按点分段比较，例如 1.0.0 < 1.2
     */
    static int compareVersion(String version, String other) {
        // A missing other version counts as older, so no minimum means supported.
        if (NativeViewUtils.isNullOrEmptyString(other)) {
            return 1;
        }
        String[] a = version.split("\\."), b = other.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0 and non-numeric parts parse as 0: 1.0.0 against 1.2
            // compares 1 with 1, then 0 with 2, giving -1; 1.2 against 1.2.0 gives 0.
            int x = i < a.length ? parseInt(a[i]) : 0, y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void reportError(IVViewError error, Object detail) {
        LogUtils.d(TAG, "error " + error.getErrorMessage() + " " + detail);
        // ERROR is set first, then the custom controller and the action listener receive the same
        // type, message and detail.
        setState(IVState.STATE_ERROR);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onError(error.getErrorType(), error.getErrorMessage(), detail);
        }
        if (actionListener != null) {
            actionListener.onError(error.getErrorType(), error.getErrorMessage(), detail);
        }
    }

    private void setState(String newState) {
        // Setting the same state twice sends one callback only.
        if (!newState.equals(state)) {
            state = newState;
            if (actionListener != null) {
                actionListener.onIVStateChanged(newState);
            }
        }
    }

    private List<VideoProtocolInfo.EventNumval> getNumvalList() {
        if (protocolInfo != null && protocolInfo.protocol.global_val != null) {
            return protocolInfo.protocol.global_val.event_numvals;
        }
        return null;
    }

    private long getVideoDuration() {
        // The larger of the player's duration and the latest component end, e.g. player 60000 and
        // a component ending at 65.5 s give 65500.
        long duration = player == null ? 0 : player.getDuration();
        for (VideoProtocolInfo.EventComponent event : events) {
            duration = Math.max(duration, (long) (event.end_time * 1000));
        }
        return duration;
    }

    /**
     * 按互动组件的出现时段把视频分成节点：互动时段为节点事件，其余为进度条节点
     */
    private void computeNodeIntervals() {
        List<long[]> windows = new ArrayList<>();
        for (VideoProtocolInfo.EventComponent event : events) {
            if (INTERACTION_TYPES.contains(event.type)) {
                windows.add(new long[]{(long) (event.start_time * 1000), (long) (event.end_time * 1000)});
            }
        }
        windows.sort((x, y) -> Long.compare(x[0], y[0]));
        nodeIntervals.clear();
        long cursor = 0;
        // Example: windows 5000–8000, 7000–10000 and 15000–20000 with duration 30000 give progress
        // 0–5000, event 5000–10000 (the overlapping window extends the last event), progress
        // 10000–15000, event 15000–20000, progress 20000–30000. Touching windows merge too, and a
        // window wholly inside an earlier one adds nothing.
        for (long[] window : windows) {
            if (window[0] > cursor) {
                nodeIntervals.add(new VideoNodeInterval(IVProgressType.TYPE_PROGRESS, cursor, window[0]));
                cursor = window[0];
            }
            if (window[1] > cursor) {
                VideoNodeInterval last = nodeIntervals.isEmpty() ? null : nodeIntervals.get(nodeIntervals.size() - 1);
                if (last != null && last.type == IVProgressType.TYPE_EVENT && last.end >= window[0]) {
                    last.end = window[1];
                } else {
                    nodeIntervals.add(new VideoNodeInterval(IVProgressType.TYPE_EVENT, cursor, window[1]));
                }
                cursor = window[1];
            }
        }
        long duration = getVideoDuration();
        // With no interaction windows and zero duration a 0–0 progress interval is still added, so
        // the list is never empty after this runs.
        if (duration > cursor || nodeIntervals.isEmpty()) {
            nodeIntervals.add(new VideoNodeInterval(IVProgressType.TYPE_PROGRESS, cursor, Math.max(duration, cursor)));
        }
    }

    // ------------------------------------------------------------------ 随播放进度驱动组件

    private void onTick() {
        if (protocolInfo == null || player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        mediaManager.preload(events, position);
        // The seek flag applies to this pass only, whichever events it affects.
        boolean seeked = seekPending;
        seekPending = false;
        for (VideoProtocolInfo.EventComponent event : events) {
            String id = event.event_id;
            long start = (long) (event.start_time * 1000);
            long end = (long) (event.end_time * 1000);
            // A window includes its start and excludes its end, both in ms.
            if (position >= start && position < end) {
                if (!enteredEvents.contains(id)) {
                    // While a new component's media are loading the whole pass stops, so later
                    // events wait too; a later tick picks up again.
                    if (waitForMedia(event)) {
                        return;
                    }
                    Component component = getOrCreateComponent(event);
                    // Unknown types get no component and are looked up again on each tick without
                    // entering.
                    if (component == null) {
                        continue;
                    }
                    // Marked before the callbacks so later ticks take the else branch and only
                    // pass eventScopeIn.
                    enteredEvents.add(id);
                    component.eventScopeIn(position);
                    if (customPlayCtrlListener != null) {
                        customPlayCtrlListener.onEventIn();
                    }
                    component.eventIn(position);
                    if (component instanceof GestureComponent) {
                        startGesture((GestureComponent) component, event);
                    }
                } else {
                    Component component = components.get(id);
                    if (component != null) {
                        component.eventScopeIn(position);
                    }
                }
            } else if (enteredEvents.contains(id)) {
                // End handling runs only when the position is at or past the end and no seek
                // happened since the last tick; leaving backwards or through a seek only scopes
                // the component out.
                leaveEvent(event, !seeked && position >= end);
            } else if (components.containsKey(id)) {
                //结果界面显示完后再移除
                components.get(id).eventScopeOut();
            }
        }
    }

    /**
     * 组件的资源还在下载时暂停播放等待，最多等待 {@link NativeIVConfig#LOAD_MEDIA_TIMEOUT}
     */
    private boolean waitForMedia(VideoProtocolInfo.EventComponent event) {
        long now = SystemClock.uptimeMillis();
        if (mediaManager.isLoading(event)) {
            // The wait start is taken once per wait, so the timeout counts from the first blocked
            // tick.
            if (!pausedForMedia) {
                pausedForMedia = true;
                mediaWaitStart = now;
                resumeAfterMedia = false;
            }
            // Within the timeout the player is paused and buffering is shown; after it, the
            // component enters even if media are still loading.
            if (now - mediaWaitStart < NativeIVConfig.LOAD_MEDIA_TIMEOUT) {
                if (player.isPlaying()) {
                    // Set only when this wait paused a playing video, so a video the user had
                    // paused stays paused afterwards.
                    resumeAfterMedia = true;
                    player.pause();
                }
                if (!IVState.STATE_BUFFERING.equals(state)) {
                    onPlayerBuffering();
                }
                return true;
            }
        }
        // Ends a wait because media arrived or time ran out; onPlayerBufferEnd picks PLAYING or
        // PAUSED from the player.
        if (pausedForMedia) {
            pausedForMedia = false;
            onPlayerBufferEnd();
            if (resumeAfterMedia) {
                play();
            }
        }
        return false;
    }

    private void leaveEvent(VideoProtocolInfo.EventComponent event, boolean reachedEnd) {
        String id = event.event_id;
        Component component = components.get(id);
        enteredEvents.remove(id);
        // Returns whether the user had triggered it, and clears the mark so the next entry starts
        // fresh.
        boolean triggered = triggeredEvents.remove(id);
        if (component instanceof GestureComponent && gestureHandler != null) {
            gestureHandler.close();
        }
        if (component != null) {
            if (reachedEnd && !triggered) {
                // Default end handling gets the window's end time, not the current position.
                component.eventEnd((long) (event.end_time * 1000));
            }
            component.eventScopeOut();
        }
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onEventOut();
        }
    }

    /**
     * 手势组件出现时启动手势识别，识别结果与组件的关键词匹配后触发
     */
    private void startGesture(final GestureComponent component, final VideoProtocolInfo.EventComponent event) {
        if (gestureHandler == null) {
            return;
        }
        // The activity context passed to init is preferred over the view's own context.
        gestureHandler.initGestureView(activityContext != null ? activityContext : getContext());
        gestureHandler.setResultCallback(new GestureHandler.ResultCallback() {
            @Override
            public void onResultCall(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results for a component replaced or removed since recognition started,
                        // or for events without keys, are ignored.
                        if (components.get(event.event_id) != component || event.keys == null || result == null) {
                            return;
                        }
                        for (VideoProtocolInfo.EventKey key : event.keys) {
                            // The first key contained in the recognised text wins; empty keys are
                            // skipped so they cannot match every result.
                            if (!NativeViewUtils.isNullOrEmptyString(key.key) && result.contains(key.key)) {
                                component.setEventResult(new EventResult(false, true, true, key.feature));
                                gestureHandler.close();
                                return;
                            }
                        }
                    }
                });
            }
        });
        gestureHandler.showDisplayView(true);
        gestureHandler.start();
    }

    private Component getOrCreateComponent(VideoProtocolInfo.EventComponent event) {
        // A new component is not stored here; its constructor registers it through onAddComponent,
        // which makes later lookups find it.
        Component component = components.get(event.event_id);
        if (component != null) {
            return component;
        }
        // Missing or zero protocol sizes default to 1920×1080 before being passed to the component
        // constructors.
        float width = protocolInfo.protocol.video_width > 0 ? protocolInfo.protocol.video_width : 1920;
        float height = protocolInfo.protocol.video_height > 0 ? protocolInfo.protocol.video_height : 1080;
        VideoProtocolInfo.EventGlobalVal globalVal = protocolInfo.protocol.global_val;
        Context context = getContext();
        //组件构造时通过 onAddComponent 登记自己
        switch (event.type == null ? "" : event.type) {
            case "click":
                return new ClickComponent(context, width, height, globalVal, event, this);
            case "repeatclick":
                return new RepeatClickComponent(context, width, height, globalVal, event, this);
            case "longpress":
                return new LongPressComponent(context, width, height, globalVal, event, this);
            case "groupclick":
                return new GroupClickComponent(context, width, height, globalVal, event, this);
            case "drag":
                return new DragComponent(context, width, height, globalVal, event, this);
            case "groupdrag":
                return new GroupDragComponent(context, width, height, globalVal, event, this);
            case "slide":
                return new SlideComponent(context, width, height, globalVal, event, this);
            case "select":
                return new SelectedComponent(context, width, height, globalVal, event, this);
            case IVEvent.EVENT_GESTURE:
                return new GestureComponent(context, width, height, globalVal, event, this);
            case IVEvent.EVENT_SPEECHRECOGN:
                return new SpeechRecognComponent(context, width, height, globalVal, event, this);
            case "numval":
                return new NumvalComponent(context, width, height, globalVal, event, this);
            case "passive":
                return new PassiveComponent(context, width, height, globalVal, event, this);
            case "ended":
                return new EndedComponent(context, width, height, globalVal, event, this);
            case "forms":
                return new FormComponent(context, width, height, globalVal, event, this);
            case "frame":
                return new FrameComponent(context, width, height, globalVal, event, this);
            case "image":
                return new ImageComponent(context, width, height, globalVal, event, this);
            case "progress":
                return new ProgressComponent(context, width, height, globalVal, event, this);
            // A null type maps to "" and also lands here.
            default:
                LogUtils.d(TAG, "unknown component type " + event.type);
                return null;
        }
    }

    private void removeAllComponents() {
        // The tick is stopped first so it cannot recreate components while the maps are cleared;
        // callers that continue must post it again, as reset does.
        handler.removeCallbacks(tick);
        // One close is enough, since a single gesture handler serves all gesture components.
        for (String id : enteredEvents) {
            if (components.get(id) instanceof GestureComponent && gestureHandler != null) {
                gestureHandler.close();
                break;
            }
        }
        // Components are dropped without eventScopeOut; their views go with removeAllViews below.
        components.clear();
        enteredEvents.clear();
        triggeredEvents.clear();
        componentContainer.removeAllViews();
    }

    // ------------------------------------------------------------------ Component.Listener

    @Override
    public void onAddComponent(String event_id, Component component) {
        components.put(event_id, component);
    }

    @Override
    public void onRemoveComponent(String event_id) {
        components.remove(event_id);
    }

    @Override
    public void onAddComponentView(String id, ViewGroup component) {
        // A view that already has a parent is not added, since addView throws for a child that has
        // one.
        if (component != null && component.getParent() == null) {
            componentContainer.addView(component, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onRemoveComponentView(String id, ViewGroup component) {
        componentContainer.removeView(component);
    }

    @Override
    public float getVideoContainerWidth() {
        // Falls back to the screen width before layout, while the container still measures 0.
        return componentContainer.getWidth() > 0 ? componentContainer.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public float getVideoContainerHeight() {
        return componentContainer.getHeight() > 0 ? componentContainer.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void videoSeek(long milliseconds) {
        seek(milliseconds);
    }

    @Override
    public void videoPlayOrPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void videoPlay(boolean isPlay) {
        if (isPlay) {
            //结束后重播从头开始
            if (IVState.STATE_ENDED.equals(state)) {
                seek(0);
            }
            play();
        } else {
            pause();
        }
    }

    @Override
    public void onEventCallback(EventCallback eventCallback) {
        if (eventCallback instanceof EventActionInfoCallback) {
            EventActionInfoCallback.ActionInfo data = ((EventActionInfoCallback) eventCallback).data;
            // Only actions whose data has factitious set mark the event as triggered, which later
            // skips its default end handling in leaveEvent.
            if (data != null && data.factitious) {
                triggeredEvents.add(data.event_id);
            }
        }
        if (actionListener != null) {
            actionListener.onEventCallback(eventCallback);
        }
    }

    @Override
    public void onFormComponentSubmit(final FormComponentSubmitInfo info) {
        // The project id from the loaded protocol is filled in before the listener or server sees
        // the form.
        info.project_id = projectId;
        final IVViewFormComponentSubmitCallback callback = new IVViewFormComponentSubmitCallback() {
            @Override
            public void onSubmitSucceed(FormComponentSubmitInfo submitInfo) {
                Component component = components.get(submitInfo.event_id);
                if (component instanceof FormComponent) {
                    ((FormComponent) component).submitSucceed(submitInfo.event_id);
                }
                showToast(NativeViewUtils.isNullOrEmptyString(submitInfo.submit_hint)
                        ? getContext().getString(R.string.renvatro_form_submit_succeed) : submitInfo.submit_hint);
            }

            @Override
            public void onSubmitFail() {
                showToast(getContext().getString(R.string.renvatro_form_submit_failed));
            }
        };
        // A listener returning true takes over the submission, and the result then arrives only
        // through the callback it was given; otherwise the form goes to the server.
        if (actionListener != null && actionListener.onFormComponentSubmit(info, callback)) {
            return;
        }
        final Gson gson = new Gson();
        HttpClient.getInstanse().formComponentSubmit(projectId, info.event_id, gson.toJson(info.form_items), new FormComponentSubmitCallback() {
            @Override
            protected void onResponse(String data) {
                ConverModel model = gson.fromJson(data, ConverModel.class);
                // Success needs a parsed response whose status is exactly "1"; parsing happens on
                // the callback's thread and only the outcome is posted.
                final boolean succeed = model != null && "1".equals(model.status);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeed) {
                            callback.onSubmitSucceed(info);
                        } else {
                            callback.onSubmitFail();
                        }
                    }
                });
            }

            @Override
            protected void onFailure(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubmitFail();
                    }
                });
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 结尾组件：视频到此结束
     */
    @Override
    public void onVideoComplete() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        toEnded();
    }

    private void toEnded() {
        // ENDED lets videoPlay(true) restart from 0 and lets seek move the state back to PLAYING
        // or PAUSED.
        setState(IVState.STATE_ENDED);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onEnd();
        }
    }

    @Override
    public void onHrefUrl(String href) {
        if (NativeViewUtils.isNullOrEmptyString(href)) {
            return;
        }
        // With no listener, or when it returns true, the link opens with ACTION_VIEW; when the
        // listener returns false nothing is opened here.
        if (actionListener == null || actionListener.onHrefUrl(href)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
        }
    }

    @Override
    public void callPhone(String phone) {
        if (NativeViewUtils.isNullOrEmptyString(phone)) {
            return;
        }
        // Same rule as links: the dialer opens with the number only when the listener allows it or
        // there is none.
        if (actionListener == null || actionListener.onCallPhone(phone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    @Override
    public void onOpenApp(String package_name, String call_url) {
        if (actionListener != null) {
            actionListener.onOpenApp(package_name, call_url);
        }
        // The installed app is launched by package name, else call_url is opened; the listener is
        // only informed and cannot prevent either.
        Intent intent = NativeViewUtils.isNullOrEmptyString(package_name) ? null
                : getContext().getPackageManager().getLaunchIntentForPackage(package_name);
        if (intent == null && !NativeViewUtils.isNullOrEmptyString(call_url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(call_url));
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onOpenMiniprogram(String miniprogram_id, String mini_path) {
        if (actionListener != null) {
            // The listener receives the path first, then the id.
            actionListener.onOpenMiniprogram(mini_path, miniprogram_id);
        }
    }

    private void startActivity(Intent intent) {
        Context context = activityContext != null ? activityContext : getContext();
        try {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK; failures such as no matching
            // activity are logged, not thrown.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.d(TAG, "startActivity " + intent + ": " + e);
        }
    }

    /**
     * 被动暂停（如表单出现）
     */
    @Override
    public void onPassivePause() {
        pause();
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onPassivePauseIn(false);
        }
    }

    @Override
    public void onNumvalChange() {
        // Iterates a copy, so components added or removed during the loop do not break the
        // iteration.
        for (Component component : new ArrayList<>(components.values())) {
            component.onNumvalChange();
        }
        List<VideoProtocolInfo.EventNumval> numvals = getNumvalList();
        if (numvals == null) {
            return;
        }
        if (actionListener != null) {
            List<Numval> list = new ArrayList<>();
            for (VideoProtocolInfo.EventNumval numval : numvals) {
                list.add(new Numval(numval.id, numval.init, numval.now, numval.name));
            }
            for (VideoProtocolInfo.EventNumval numval : numvals) {
                // Example: a numval "hp" at 10 in the snapshot and 7 now reports (list, "hp", 10,
                // 7); unchanged values report nothing, and the snapshot is refreshed afterwards.
                for (VideoProtocolInfo.EventNumval before : reportedNumvals) {
                    if (before.id != null && before.id.equals(numval.id) && before.now != numval.now) {
                        actionListener.onNumvalsChanged(list, numval.id, before.now, numval.now);
                    }
                }
            }
        }
        NativeViewUtils.copyList(reportedNumvals, numvals);
    }

    // ------------------------------------------------------------------ IView：播放控制

    @Override
    public void play() {
        // Play before the player reports prepared is ignored, e.g. a play from onResume while the
        // protocol is still loading.
        if (player != null && prepared) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            // Pausing a player that is not playing is skipped.
            player.pause();
        }
    }

    @Override
    public void seek(long position) {
        if (player != null) {
            // Marks the next tick as following a seek; from ENDED the state returns to PLAYING or
            // PAUSED so the video can be played again.
            seekPending = true;
            if (IVState.STATE_ENDED.equals(state)) {
                setState(player.isPlaying() ? IVState.STATE_PLAYING : IVState.STATE_PAUSED);
            }
            // Negative positions are clamped to 0.
            player.seek(Math.max(position, 0));
        }
    }

    /**
     * 在第seekType个节点内跳转，position为相对节点开始的进度
     */
    @Override
    public void seek(int seekType, long position) {
        VideoNodeInterval interval = getVideoNodeInterval(seekType);
        // Example: node 2 starting at 15000 with position 3000 seeks to 18000; an index out of
        // range treats position as an absolute time.
        seek(interval == null ? position : interval.start + position);
    }

    @Override
    public void reset() {
        // Clearing components, then seeking to 0, replays each event window from the start; the
        // tick is posted again because removeAllComponents stopped it.
        removeAllComponents();
        if (player != null) {
            seek(0);
        }
        if (protocolInfo != null && !released) {
            handler.post(tick);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void setSpeed(float speed) {
        if (customPlayCtrlListener != null) {
            // Only the custom controller is informed here; the subclass in IVPlayer also changes
            // the player's speed.
            customPlayCtrlListener.onSpeed(speed);
        }
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        // Stored even without a player, so getVolume still returns it.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onVolume(volume);
        }
    }

    @Override
    public void setLogEnabled(boolean isLogEnable) {
        NativeIVConfig.LOG_ENABLED = isLogEnable;
    }

    @Override
    public void playerCtrlVisible(boolean visible) {
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.playerCtrlVisible(visible);
        }
    }

    @Override
    public void enablePlayerCtrl(boolean isEnable) {
        if (controllerView != null) {
            // Pure mode takes precedence: the controller stays hidden whatever isEnable says.
            controllerView.setVisibility(isEnable && !pureMode ? VISIBLE : GONE);
        }
    }

    @Override
    public void setPureMode(boolean isPure) {
        pureMode = isPure;
        if (controllerView != null) {
            controllerView.setVisibility(isPure ? GONE : VISIBLE);
        }
    }

    @Override
    public void setCustomPlayCtrlListener(IVViewCustomPlayerCtrlImpl listener) {
        this.customPlayCtrlListener = listener;
    }

    @Override
    public void setIVViewActionListener(IVViewActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setGestureHandler(GestureHandler handler) {
        this.gestureHandler = handler;
    }

    @Override
    public void setIVViewPlayerCtrlListener(IVViewPlayerCtrlListener iVViewPlayerCtrlListener) {
        this.playerCtrlListener = iVViewPlayerCtrlListener;
    }

    @Override
    public void setNumvals(List<Numval> numvals) {
        List<VideoProtocolInfo.EventNumval> list = getNumvalList();
        if (numvals == null || list == null) {
            return;
        }
        for (Numval numval : numvals) {
            for (VideoProtocolInfo.EventNumval eventNumval : list) {
                // Matches by id; numvals with no match in the protocol are ignored, and
                // onNumvalChange then reports the values set here against the snapshot.
                if (eventNumval.id != null && eventNumval.id.equals(numval.id)) {
                    eventNumval.now = numval.now;
                }
            }
        }
        onNumvalChange();
    }

    @Override
    public BranchProgress getCurrentProgress() {
        if (nodeIntervals.isEmpty()) {
            // Null until intervals are computed, which happens when the protocol loads.
            return null;
        }
        long position = getCurrentPosition();
        int index = nodeIntervals.size() - 1;
        // Picks the first interval whose end lies past the position, or the last one when the
        // position is at or beyond every end; e.g. ends 5000 and 10000 with position 7000 give
        // index 1, start 5000, position 2000.
        for (int i = 0; i < nodeIntervals.size(); i++) {
            if (position < nodeIntervals.get(i).end) {
                index = i;
                break;
            }
        }
        VideoNodeInterval interval = nodeIntervals.get(index);
        BranchProgress progress = new BranchProgress();
        progress.index = index;
        progress.type = interval.type;
        progress.startTime = interval.start;
        progress.endTime = interval.end;
        progress.duration = interval.end - interval.start;
        // The relative position is clamped to the range 0 to duration.
        progress.position = Math.min(Math.max(position - interval.start, 0), progress.duration);
        return progress;
    }

    @Override
    public VideoNodeInterval getVideoNodeInterval(int number) {
        // Out-of-range indexes, negatives included, return null.
        return number >= 0 && number < nodeIntervals.size() ? nodeIntervals.get(number) : null;
    }

    // ------------------------------------------------------------------ 外部播放器回调

    @Override
    public void onPlayerPrepared() {
        prepared = true;
        // Recomputed now that the player can report its duration, which can lengthen the last
        // progress interval.
        computeNodeIntervals();
        //先更新播放控制，状态回调中可能立即开始播放
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onReady();
        }
        setState(IVState.STATE_READIED);
    }

    @Override
    public void onPlayerPlay(Object o) {
        setState(IVState.STATE_PLAYING);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onPlay(o);
        }
    }

    @Override
    public void onPlayerPause() {
        setState(IVState.STATE_PAUSED);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onPause();
        }
    }

    @Override
    public void onPlayerBuffering() {
        setState(IVState.STATE_BUFFERING);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onBuffer();
        }
    }

    @Override
    public void onPlayerBufferEnd() {
        // After buffering, the state follows whether the player is actually playing.
        setState(isPlaying() ? IVState.STATE_PLAYING : IVState.STATE_PAUSED);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onBufferEnd();
        }
    }

    @Override
    public void onPlayerError(Object o) {
        reportError(IVViewError.PLAY_ERROR, o);
    }

    /**
     * 视频播放完：到达结尾的组件执行结束处理
     */
    @Override
    public void onPlayerCompletion() {
        // A last tick at the final position enters or updates events, then every still-entered
        // event is left as if its end was reached.
        onTick();
        for (VideoProtocolInfo.EventComponent event : events) {
            if (enteredEvents.contains(event.event_id)) {
                leaveEvent(event, true);
            }
        }
        // onVideoComplete may already have set ENDED, so the end is not reported twice.
        if (!IVState.STATE_ENDED.equals(state)) {
            toEnded();
        }
    }

    // ------------------------------------------------------------------ 生命周期

    @Override
    public void onResume() {
        // Resumes only a video that onPause had stopped.
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            play();
        }
    }

    @Override
    public void onPause() {
        if (isPlaying()) {
            pausedByLifecycle = true;
            pause();
        }
    }

    @Override
    public void release() {
        // Set first, so a protocol response already queued on the handler does nothing.
        released = true;
        if (protocolCall != null) {
            protocolCall.cancel();
        }
        removeAllComponents();
        // With protocolInfo null a queued tick returns at once and does not reschedule.
        protocolInfo = null;
        prepared = false;
        if (player != null) {
            player.releasePlayer();
        }
        setState(IVState.STATE_IDLE);
        if (customPlayCtrlListener != null) {
            customPlayCtrlListener.onIdle();
        }
        if (playerCtrlListener != null) {
            playerCtrlListener.onPlayerCtrlStatusChanged(ViewState.RELEASE);
        }
    }
}
