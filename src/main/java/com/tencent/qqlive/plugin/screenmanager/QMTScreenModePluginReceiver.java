/*
 * Connects player events to the screen mode plugin: full, small and force requests and orientation
 * changes become plugin calls, with orientations read from the rotate plugin's shared info. On
 * attach it registers a back-key interceptor and sets itself as the plugin's orientation bridge,
 * and detach undoes both. The back key in full screen returns to small screen and stops the event.
 * Entering full screen triggers a play request unless casting.
 */
package com.tencent.qqlive.plugin.screenmanager;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnNetVideoInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;
import com.tencent.qqlive.plugin.screenmanager.event.RequestForceFullScreenEvent;
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent;
import com.tencent.qqlive.plugin.screenmanager.event.RequestSmallScreenEvent;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.capability.XmlErrorParser;

import org.greenrobot.eventbus.Subscribe;

/*
  屏幕模式插件的 Receiver
 */
@SuppressWarnings("PMD.CommentRequired")
public class QMTScreenModePluginReceiver extends VMTBasePluginReceiver<QMTScreenModePlugin> implements IScreenModeBridge {

    private static final String TAG = "QMTFullScreenPluginReceiver";
    /**
     * Created once and reused so removeInterceptor receives the same instance that addInterceptor
     * registered.
     */
    private IVMTIntentInterceptor<RequestBackClickEvent> mBackClickInterceptor;

    /**
     * The -3 sentinel is not REVERSE_LANDSCAPE, so a full-screen request then rotates to normal
     * landscape.
     */
    private int getSensorOrientation() {
        IQMTRotatePluginInfo rotatePluginInfo = getContext().getPluginInfo(IQMTRotatePluginInfo.class);
        if (rotatePluginInfo == null) {
            // 没有旋转插件信息时返回 -3
            return -3;
        }
        return rotatePluginInfo.getSensorOrientation();
    }

    /**
     * 返回键拦截：全屏时返回键切回小屏并拦截返回事件，否则继续传递
     */
    protected IVMTIntentInterceptor<RequestBackClickEvent> getBackClickInterceptor() {
        if (mBackClickInterceptor == null) {
            mBackClickInterceptor = new IVMTIntentInterceptor<RequestBackClickEvent>() {
                @Override
                public void process(RequestBackClickEvent intent, IVMTIntentInterceptorCallback intentInterceptorCallback) {
                    // True only when the plugin handled the request (not already small outside
                    // PIP, not forced); stretch mode is reset and the back event stopped.
                    if (mAttachedPlugin.requestPlayerSmallScreen()) {
                        mAttachedPlugin.postEvent(new RequestStretchModeEvent(0));
                        intentInterceptorCallback.onInterrupt(new Throwable("is full screen, back to Small screen"));
                    } else {
                        // Lets the back event reach later handlers, for example when already in
                        // small screen.
                        intentInterceptorCallback.onContinue();
                    }
                }
            };
        }
        return mBackClickInterceptor;
    }

    @Override
    public int getCurOrientation() {
        // -3 matches none of the orientation constants, so setScreenMode then yields mode 0.
        IQMTRotatePluginInfo rotatePluginInfo = getContext().getPluginInfo(IQMTRotatePluginInfo.class);
        if (rotatePluginInfo == null) {
            // 没有旋转插件信息时返回 -3
            return -3;
        }
        return rotatePluginInfo.getOrientation();
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        getContext().addInterceptor(mAttachedPlugin, getBackClickInterceptor());
        // Must run before any state change, because setScreenMode calls the bridge unchecked.
        mAttachedPlugin.setScreenModeBridge(this);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        // Returns the cached instance, so the interceptor added on attach is the one removed.
        getContext().removeInterceptor(getBackClickInterceptor());
        mAttachedPlugin.setScreenModeBridge(null);
    }

    // 根据 netVideoInfo 的宽高比更新竖屏流状态
    @Subscribe
    public void onNetVideoInfo(OnNetVideoInfoEvent intent) {
        TVKNetVideoInfo tvkNetVideoInfo = intent.getTVKNetVideoInfo();
        if (tvkNetVideoInfo != null) {
            // Overrides the ratio-based flag from the data source; nothing changes when the event
            // carries no video info.
            mAttachedPlugin.setIsVerticalStream(XmlErrorParser.isVerticalRatio(tvkNetVideoInfo.getWHRadio()));
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OnQMTOrientationChangeEvent e) {
        // Passes the orientation reached after rotation, plus whether the sensor drove it, for the
        // plugin to map onto small or full screen.
        mAttachedPlugin.resetScreenModeWhenOrientationChange(e.getFinalOrientation(), e.isFromSensor());
    }

    //切换到全屏时请求播放
    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent e) {
        // Only real transitions into full screen request play; forced re-posts and returns to
        // small screen do not.
        if (!e.isSmallScreen() && e.hasChanged()) {
            postRequestPlayEvent();
        }
    }

    @Subscribe
    public void onRequestForceFullScreenEvent(RequestForceFullScreenEvent e) {
        // The current orientation is passed as the rotatePluginOrientation argument.
        mAttachedPlugin.requestForceFullScreen(e.isForceFullScreen(), getCurOrientation(), getSensorOrientation());
    }


    /**
     * 请求切换到全屏
     */
    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent e) {
        mAttachedPlugin.requestPlayerFullScreen(getCurOrientation(), getSensorOrientation());
    }

    @Subscribe
    public void onRequestSmallScreenEvent(RequestSmallScreenEvent e) {
        mAttachedPlugin.requestPlayerSmallScreen();
    }

    //是否正在 DLNA 投屏，投屏时不请求播放
    protected boolean isDlnaCasting() {
        // Protected so a subclass can report casting; here it always answers false.
        return false;
    }

    protected void postRequestPlayEvent() {
        // Skips the play request while casting.
        if (isDlnaCasting()) {
            return;
        }
        mAttachedPlugin.postEvent(new RequestPlayEvent());
    }
}
