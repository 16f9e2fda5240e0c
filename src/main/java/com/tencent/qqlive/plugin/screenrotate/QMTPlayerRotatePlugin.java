/*
 * Keeps a player page's screen orientation in step with the device sensor and with explicit
 * requests. Sensor readings come in through onSensorOrientationChanged and are corrected for
 * multi-window mode. They are then filtered by needInterceptAutoRotation and applied through
 * requestScreenOrientation, which hands the Activity change to the bridge. The result is stored in
 * the shared info object and announced with an OnQMTOrientationChangeEvent. For a non-parallel
 * turn from a known orientation, the announcement is held until the next configuration change.
 * Page attach and detach add and remove the sensor, multi-window and configuration listeners.
 */
package com.tencent.qqlive.plugin.screenrotate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.LayoutListenerRegistry;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;
import com.tencent.qqlive.plugin.screenrotate.sensor.SensorOrientationObserver;

import capability.WindowModeHelper;
import app.capability.XmlErrorParser;

public class QMTPlayerRotatePlugin extends VMTBasePlugin<IQMTPlayerRotateDataSource, IQMTRotatePluginInfo, VMTBasePluginViewConfig>
        implements SensorOrientationObserver.SensorOrientationChangeListener, WindowModeHelper.MultiWindowModeListener {
    private static final String TAG = "QMTPlayerRotatePlugin";
    /**
     * Used only when no Activity was found at page attach. Once the root view reaches a window, it
     * removes itself and reads the orientation at that point.
     */
    private final View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            mPlayerContext.getRootView().removeOnAttachStateChangeListener(this);
            refreshOriginalOrientation();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };
    private final LayoutListenerRegistry.ConfigurationListener mConfigurationChangedCallback = this::onConfigurationChanged;
    private final QMTRotatePluginInfoImpl mRotatePluginInfo = new QMTRotatePluginInfoImpl();
    private IQMTRotateBridge mRotateBridge;
    /**
     * A pending change notification set by requestScreenOrientation. The next configuration change
     * runs it and clears it, and that change skips auto detection.
     */
    private Runnable mUpdateRunnable;
    /**
     * The sensor reading at the moment a request was applied. Repeats of that same reading are
     * dropped until a different one arrives.
     */
    private Integer mIgnoreSensorOrientation;
    /**
     * The last raw sensor value, taken before multi-window correction. It is compared with the
     * next reading to detect a repeat.
     */
    private int mLastSensorOrientation = -3;

    private boolean mEnableAutoDetect = false;

    private boolean mIsAttachedToPage;
    /**
     * Null until the multi-window listener first fires. After that, this value is used instead of
     * querying WindowModeHelper.
     */
    private Boolean isInMultiWindowMode;

    /**
     * Returns null before init. It prefers the player context's Activity. Otherwise it walks up
     * from the root view, unwrapping one ContextWrapper layer per view, and gives up at the first
     * parent that is not a ViewGroup.
     */
    private Activity getActivity() {
        if (!isInited()) {
            return null;
        }
        Activity activityContext = getContext().getActivityContext();
        if (activityContext != null) {
            return activityContext;
        }
        View rootView = getContext().getRootView();
        View contextView = rootView;
        while (true) {
            Context context = contextView.getContext();
            if (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (contextView.getParent() instanceof ViewGroup) {
                contextView = (View) contextView.getParent();
            } else {
                return null;
            }
        }
    }

    /**
     * Uses the stored orientation unless it is still -3. In that case it reads the Activity's live
     * orientation.
     */
    private int getPageOrientation(Activity activity) {
        int originOrientation = mRotatePluginInfo.getOrientation();
        if (originOrientation != -3) {
            return originOrientation;
        }
        return OrientationUtils.getScreenOrientation(activity);
    }

    private boolean isInMultiWindowMode() {
        if (isInMultiWindowMode != null) {
            return isInMultiWindowMode;
        }
        Activity activity = getActivity();
        return WindowModeHelper.isInMultiWindowMode(activity);
    }

    /**
     * Example: after a request is applied while the sensor reads 1, further readings of 1 are
     * ignored. A reading of 0 clears the marker and is processed, so the filter ends at the first
     * change.
     */
    private boolean needIgnoreSensorOrientation(int orientation) {
        if (mIgnoreSensorOrientation == null) {
            return false;
        }
        if (mIgnoreSensorOrientation != orientation) {
            mIgnoreSensorOrientation = null;
            return false;
        }
        mIgnoreSensorOrientation = orientation;
        return true;
    }

    /**
     * Returning true blocks the rotation. Equal orientations are always blocked. A pair that
     * isParallelOrientation accepts passes before the system auto-rotate setting, the bridge or
     * the lock are checked. Only the lock check may show the lock icon, and only when checkLocked
     * is true.
     */
    private boolean needInterceptAutoRotation(int oldOrientation, int newOrientation, boolean checkLocked) {
        if (oldOrientation == newOrientation) {
            return true;
        }
        if (OrientationUtils.isParallelOrientation(oldOrientation, newOrientation)) {
            return false;
        }
        if (!XmlErrorParser.isAutoRotationSupported()) {
            return true;
        }
        if (mRotateBridge != null && mRotateBridge.needInterceptAutoRotation()) {
            return true;
        }

        if (mRotatePluginInfo.isAutoRotationLocked()) {
            if (checkLocked) {
                showRotationLockIcon(oldOrientation, newOrientation);
            }
            return true;
        }
        return false;
    }

    /**
     * A pending notification from requestScreenOrientation takes priority. It runs once, and auto
     * detection is skipped for this change. Otherwise, with auto detect on, any difference between
     * the stored and live orientation is published as a sensor-originated change.
     */
    private void onConfigurationChanged(Configuration configuration) {
        VMTPlayerLogger.i(TAG, "onConfigurationChanged");
        if (mUpdateRunnable != null) {
            mUpdateRunnable.run();
            mUpdateRunnable = null;
            return;
        }
        if (!mEnableAutoDetect) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int originOrientation = mRotatePluginInfo.getOrientation();
        int orientation = OrientationUtils.getScreenOrientation(activity);
        if (originOrientation != orientation) {
            updateOrientation(originOrientation, orientation, true);
        }
    }

    private void showRotationLockIcon(int oldOrientation, int newOrientation) {
        if (oldOrientation != newOrientation) {
            OrientationUtils.convertOrientationToAngle(newOrientation);
            OrientationUtils.convertOrientationToAngle(oldOrientation);
        }
    }

    private void updateOrientation(int oldOrientation, int orientation, boolean isFromSensor) {
        // The value is stored before the event is posted, so listeners that read the shared info
        // during the event already see the new orientation.
        mRotatePluginInfo.setOrientation(orientation);
        postEvent(new OnQMTOrientationChangeEvent(oldOrientation, orientation, isFromSensor));
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPlayerBaseRotateReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    public void lockAutoRotation(boolean lockAutoRotation) {
        mRotatePluginInfo.setIsAutoRotationLocked(lockAutoRotation);
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Must be set before enabling the observer, because setOrientationObserverEnable refuses
        // to register while this flag is false.
        mIsAttachedToPage = true;
        setOrientationObserverEnable(true);
        WindowModeHelper.addMultiWindowModeListener(this);

        Activity activity = getActivity();
        if (activity != null) {
            mRotatePluginInfo.setOrientation(OrientationUtils.getScreenOrientation(activity));
        } else {
            // There is no Activity yet, so the starting orientation is read once the root view is
            // attached to a window.
            mPlayerContext.getRootView().addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        }

        mPlayerContext.observeRootView().addConfigurationListener(mConfigurationChangedCallback);
        setEnableAutoDetect(true);
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        // Cleared first, so any later enable call leaves the sensor off. After that, reset puts
        // the shared values back to -3 and unlocked.
        mIsAttachedToPage = false;
        mPlayerContext.observeRootView().removeConfigurationListener(mConfigurationChangedCallback);
        mPlayerContext.getRootView().removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
        setOrientationObserverEnable(false);
        WindowModeHelper.removeMultiWindowModeListener(this);
        mRotatePluginInfo.reset();
        setEnableAutoDetect(false);
    }

    public void onMultiWindowModeChanged(boolean inMultiMode) {
        isInMultiWindowMode = inMultiMode;
    }

    @Override
    public void onSensorOrientationChanged(int orientation) {
        new StringBuilder().append("onRotationChanged :").append(orientation);

        // isSame is computed from the raw value, before filtering and correction, and is passed on
        // as checkLocked. As a result, the lock icon is considered only when a reading repeats.
        boolean isSame = orientation == mLastSensorOrientation;
        mLastSensorOrientation = orientation;
        if (needIgnoreSensorOrientation(orientation)) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (isInMultiWindowMode()) {
            orientation = OrientationUtils.correctOrientationWithMultiWindow(activity, orientation);
        }
        // The sensor value is stored even when the rotation is then blocked, so readers always see
        // the latest device pose.
        mRotatePluginInfo.setSensorOrientation(orientation);
        if (needInterceptAutoRotation(getPageOrientation(activity), orientation, isSame)) {
            return;
        }
        requestScreenOrientation(orientation, true);
    }

    public void refreshOriginalOrientation() {
        Activity activity = getActivity();
        if (activity != null) {
            mRotatePluginInfo.setOrientation(OrientationUtils.getScreenOrientation(activity));
        } else {
            mRotatePluginInfo.setOrientation(-3);
            VMTPlayerLogger.i(TAG, "onAttachedToPage : activity is null !");
        }
    }

    /**
     * Does nothing when there is no bridge or no Activity, or when the bridge reports failure.
     */
    public void requestScreenOrientation(int requestOrientation, boolean isFromSensor) {
        new StringBuilder().append("requestScreenOrientation : orientation: ").append(requestOrientation)
                .append(", isFromSensor: ").append(isFromSensor);
        if (mRotateBridge == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (9 == requestOrientation) {
            // requests for reverse portrait are ignored
            return;
        }
        int oldOrientation = getPageOrientation(activity);
        int newOrientation = mRotateBridge.processRequestOrientation(activity, requestOrientation, isFromSensor);
        if (newOrientation == -3) {
            return;
        }
        // Arms the repeat filter with the current sensor value, so repeats of that value do not
        // trigger another request.
        mIgnoreSensorOrientation = mLastSensorOrientation;
        // When the old orientation is known and the turn is not parallel, a configuration change
        // is expected, so the event waits for onConfigurationChanged. A -3 old orientation, or a
        // parallel turn, notifies at once.
        if (oldOrientation != -3 && !OrientationUtils.isParallelOrientation(oldOrientation, newOrientation)) {
            mUpdateRunnable = () -> {
                updateOrientation(oldOrientation, newOrientation, isFromSensor);
            };
        } else {
            updateOrientation(oldOrientation, newOrientation, isFromSensor);
        }

        if (isFromSensor && !OrientationUtils.isParallelOrientation(oldOrientation, newOrientation)) {
            showRotationLockIcon(newOrientation, requestOrientation);
        }
    }

    public void setEnableAutoDetect(boolean enableAutoDetect) {
        mEnableAutoDetect = enableAutoDetect;
    }

    /**
     * A true argument takes effect only while attached to the page, and only if there is no data
     * source or the data source allows auto rotation. A false argument always unregisters.
     */
    protected void setOrientationObserverEnable(boolean observerEnable) {
        if (observerEnable) {
            if (mIsAttachedToPage && (mDataSource == null
                    || mDataSource.isEnableAutoRotation())) {
                observerEnable = true;
            } else {
                observerEnable = false;
            }
        }

        if (observerEnable) {
            SensorOrientationObserver.register(this);
        } else {
            SensorOrientationObserver.unregister(this);
        }
    }

    public void setRotateBridge(IQMTRotateBridge rotateBridge) {
        mRotateBridge = rotateBridge;
    }

    @Override
    public IQMTRotatePluginInfo getSharedInfo() {
        return mRotatePluginInfo;
    }

    @Override
    protected void onDataSourceChanged(IQMTPlayerRotateDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // A null data source leaves the sensor registration unchanged.
        if (dataSource != null) {
            setOrientationObserverEnable(dataSource.isEnableAutoRotation());
        }
    }
}
