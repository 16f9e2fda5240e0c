/*
 * Player plugin that intercepts show-error requests. Before the error UI appears it either
 * restarts playback with a refreshed URL or attaches a default error tip. Handlers are tried in
 * registration order, network-not-connected first and the common handler last, and the first
 * handler that accepts the error builds the tip. For offline playback errors with certain codes,
 * it asks the data source's update service for a new URL. It reloads the video from the current
 * position, or re-posts the original error tagged so this interceptor lets it through. The
 * interceptor is registered only while the plugin is attached to a page.
 */
package com.tencent.qqlive.plugin.playererror;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestUpdateUrlEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.plugin.playererror.errorhandler.AbstractErrorHandler;
import com.tencent.qqlive.plugin.playererror.errorhandler.CommonErrorHandler;
import com.tencent.qqlive.plugin.playererror.errorhandler.NetWorkNotConnectErrorHandler;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowLoadingEvent;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;

import java.util.ArrayList;
import java.util.List;

import app.capability.StringUtils;

public class QMTPlayerErrorPlugin extends VMTBasePlugin<IQMTPlayerErrorPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements IPostEventCallback, IVMTIntentInterceptor<RequestQMTShowErrorEvent> {

    private static final String INTERCEPT_TAG = "QMTPlayerErrorPlugin_update_url";

    @Override
    protected void onCreated() {

        // Order matters: handleError stops at the first match, so the common handler must be added
        // last to act as the catch-all.
        mNotConnectedErrorHandler = new NetWorkNotConnectErrorHandler();
        addErrorHandler(mNotConnectedErrorHandler);
        addErrorHandler(mDefaultHandler);
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // This plugin publishes no shared info.
        return null;
    }

    @Override
    public void sendEvent(IVMTIntentEvent event) {
        postEvent(event);
    }

    @Override
    public void sendEvent(IVMTStateEvent event) {
        postEvent(event);
    }

    @Override
    public VMTPlayerInfo getPlayerInfo() {
        return mPlayerContext.getPlayerInfo();
    }

    private final List<AbstractErrorHandler> mErrorHandlers = new ArrayList<>();
    /**
     * Built at construction, so it already exists when onCreated passes it to addErrorHandler as
     * every handler's fallback, including itself.
     */
    private final AbstractErrorHandler mDefaultHandler = new CommonErrorHandler();
    private NetWorkNotConnectErrorHandler mNotConnectedErrorHandler = null;

    /**
     * Walks the handlers in list order and returns the first accepted handler's tip. When none
     * accepts the error it returns null, and the event keeps whatever default UI it already had.
     */
    private QMTErrorTipInfo handleError(ErrorInfo errorInfo) {
        for (AbstractErrorHandler handler : mErrorHandlers) {
            if (handler.needHandle(errorInfo)) {
                return handler.createErrorTipInfo(errorInfo);
            }
        }
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }


    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
    }

    @Override
    protected Class<? extends QMTPlayerErrorPluginReceiver> getDefaultReceiverType() {
        return QMTPlayerErrorPluginReceiver.class;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // The plugin is both the interceptor and the owner key, and the same key is used for
        // removal in onDetachedFromPage.
        mPlayerContext.addInterceptor(this, this);
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        mPlayerContext.removeInterceptor(this);
    }

    @Override
    public void process(RequestQMTShowErrorEvent event, IVMTIntentInterceptorCallback callback) {
        // When the plugin is not installed, the event passes through untouched.
        if (!isInstalled()) {
            callback.onContinue();
            return;
        }
        Object eventModel = event.getErrorInfo();
        if (eventModel instanceof ErrorInfo) {
            int errorCode = ((ErrorInfo) eventModel).getWhat();
            // The URL-refresh path runs only for the offline model with one of these two what
            // codes, and only when the event lacks INTERCEPT_TAG. A re-posted event carries that
            // tag, so it skips this branch instead of looping.
            if (((ErrorInfo) eventModel).getModel() == ErrorManager.PLAYER_OFFLINE_INTERVAL_10201 &&
                    (errorCode == 11022115 || errorCode == 14020003) &&
                    event.getTag(INTERCEPT_TAG) == null) {
                // Interrupting drops this error display, since the refresh callback will either
                // reload the video or re-post the tagged error.
                if (updateUrlAndReopen(event)) {
                    callback.onInterrupt(new Throwable("执行换链并重启逻辑"));
                    return;
                }
            }
            // If no refresh is started, or the service declines, the error continues with a
            // handler-built tip when one applies.
            QMTErrorTipInfo tipInfo = handleError((ErrorInfo) event.getErrorInfo());
            if (tipInfo != null) {
                event.setDefaultErrorUISetting(tipInfo);
            }
        }
        callback.onContinue();

    }

    /**
     * Posts a fresh show-error event with no error info, using the not-connected handler's tip.
     * The call is skipped only if onCreated has not yet created that handler.
     */
    public void showNoNetworkTips() {
        if (mNotConnectedErrorHandler != null) {
            RequestQMTShowErrorEvent errEvent = new RequestQMTShowErrorEvent(null)
                    .setDefaultErrorUISetting(mNotConnectedErrorHandler.createErrorTipInfo(null));

            postEvent(errEvent);
        }
    }

    /**
     * Fire-and-forget: the service's return value is ignored, and only a non-empty URL turns into
     * a RequestUpdateUrlEvent.
     */
    public void updateVideoUrl() {
        if (mDataSource != null &&
                mDataSource.getUpdateUrlService() != null) {
            mDataSource.getUpdateUrlService().getValidUrl(getVideoInfo(), url -> {
                if (!StringUtils.isNullOrEmpty(url) ) {
                    RequestUpdateUrlEvent event = new RequestUpdateUrlEvent(url);
                    postEvent(event);
                }
            });
        }
    }

    /**
     * Returns the service's answer. True means a callback will follow, so the caller interrupts
     * the error and a loading tip is shown at once. A missing data source, service or video info
     * gives false.
     */
    private boolean updateUrlAndReopen(final RequestQMTShowErrorEvent event) {
        VMTVideoInfo videoInfo = getVideoInfo();
        if (mDataSource != null &&
                mDataSource.getUpdateUrlService() != null &&
                videoInfo != null) {
            boolean shouldInterrupt = mDataSource.getUpdateUrlService().getValidUrl(videoInfo, url -> {
                // The callback is ignored if another video has been loaded or the plugin was
                // uninstalled in the meantime, so a late result cannot reload the wrong video.
                if (videoInfo == getVideoInfo() && isInstalled()) {
                    if (!StringUtils.isNullOrEmpty(url) ) {
                        // The refreshed URL is written into the asset's vid field, and the same
                        // VMTVideoInfo object is reloaded.
                        videoInfo.vmtAsset.vid = url;
                        long currentPos = VMTPlayerInfoUtils.getCurrentPositionWithoutHLSAd(getPlayerInfo());
                        // The playback position, not counting HLS ads, becomes the start point
                        // only when positive. A position of 0 leaves any existing
                        // appointedSkipStartMs unchanged.
                        if (currentPos > 0) {
                            videoInfo.appointedSkipStartMs = currentPos;
                        }
                        RequestLoadVideoEvent reloadEvent = new RequestLoadVideoEvent(videoInfo);
                        postEvent(reloadEvent);
                    } else {
                        // no usable url: show the original error, tagged so it is not intercepted again
                        event.addTag(INTERCEPT_TAG, true);
                        postEvent(event);
                    }
                }
            });
            if (shouldInterrupt) {
                postEvent(new RequestQMTShowLoadingEvent(RequestQMTShowLoadingEvent.Moment.START_LOAD_VIDEO));
            }
            return shouldInterrupt;
        }
        return false;
    }

    /**
     * Each handler is initialised with this plugin as its event callback and the common handler as
     * its fallback before being appended.
     */
    void addErrorHandler(AbstractErrorHandler errorHandler) {
        errorHandler.init(this, mDefaultHandler);
        mErrorHandlers.add(errorHandler);
    }
}
