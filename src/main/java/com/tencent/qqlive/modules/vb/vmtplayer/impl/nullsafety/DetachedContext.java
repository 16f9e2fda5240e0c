/*
 * Gives plugins and receivers a context to call after detachment, so those calls neither fail on
 * null nor reach a player. Most methods first call sendWarning, which throws IllegalStateException
 * in debug builds and logs an error otherwise. They then return an inert value: null, false, the
 * application context, the shared DetachedPlayerInfo, or observable wrappers whose observe calls
 * register nothing. One instance is built through a holder class and initialized on first access
 * to getInstance.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.capability.AppContext;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPluginContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTReceiverContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.LayoutListenerRegistry;

/** 用于分离时使用的IVMTPluginContext，根据模式进行错误上报 */
public class DetachedContext implements IVMTPluginContext, IVMTReceiverContext {

  private static final String TAG = "DetachedPluginContext";
  private static final String WARNING_MSG = "Invalid Call After Detached!!";

  /**
   * Both observe overrides return this without calling dataLoader or keeping observer, so chained
   * observe calls do nothing. playerInfoObservable returns this same wrapper to every caller, and
   * it is built with nulls because it stores nothing.
   */
  private final PluginObservableWrapper<VMTPlayerInfo> mObservableWrapper =
      new PluginObservableWrapper<VMTPlayerInfo>(null, null, null) {
        @Override
        public <R> PluginObservableWrapper<VMTPlayerInfo> observe(
            Function<VMTPlayerInfo, R> dataLoader) {
          return this;
        }

        @Override
        public <R extends AbsObservableData<D>, D>
            PluginObservableWrapper<VMTPlayerInfo> observe(
                Function<VMTPlayerInfo, R> dataLoader,
                OnDataChangedObserver<D> observer) {
          return this;
        }
      };

  /**
   * Shared result returned by observePlayerInfoData, while the other observe methods build a new
   * result on each call.
   */
  private final ObservePluginResult<VMTPlayerInfo> mPluginResult =
      new ObservePluginResult<>(null, null);

  public static DetachedContext getInstance() {
    return DetachedContext.DetachedContextHolder.INSTANCE;
  }

  /**
   * In debug builds every caller throws here before reaching its return, so the fallback return
   * values only take effect in release builds.
   */
  private void sendWarning() {
    if (VMTPlayerInitConfig.getIsDebug()) {
      throw new IllegalStateException(WARNING_MSG);
    } else {
      VMTPlayerLogger.e(TAG, WARNING_MSG);
    }
  }

  @Override
  public <T extends IVMTIntentEvent> void addInterceptor(
      VMTBasePlugin plugin, IVMTIntentInterceptor<T> interceptor) {
    sendWarning();
  }

  @Override
  public void assertMainThread(String operation) {
    sendWarning();
  }

  @Override
  public void cancelEventDelivery(VMTBasePlugin<?, ?, ?> sender, IVMTStateEvent stateEvent) {
    sendWarning();
  }

  @Override
  public Activity getActivityContext() {
    sendWarning();
    return null;
  }

  @Override
  public Context getAppContext() {
    sendWarning();
    // Unlike most methods here, this one still returns a usable application Context after warning.
    return AppContext.getApplication();
  }

  @Override
  public VMTPlayerInfo getPlayerInfo() {
    sendWarning();
    // DetachedPlayerInfo.getInstance warns again on its own. In release builds one call therefore
    // logs two errors, and in debug builds the throw in sendWarning comes first.
    return DetachedPlayerInfo.getInstance();
  }

  @Override
  public String getPlayerName() {
    sendWarning();
    return TAG;
  }

  @Override
  public Object getPlayerService(String name) {
    sendWarning();
    return null;
  }

  @Override
  public View getRootView() {
    sendWarning();
    return null;
  }

  @Override
  public boolean isAttachedToPage() {
    sendWarning();
    return false;
  }

  @Override
  public <T extends VMTBasePluginInfo> PluginObservableWrapper<T> observable(
      Object sender, Class<T> clazz) {
    // No warning is sent here, and each call builds a new wrapper whose observe overrides ignore
    // their arguments and return the wrapper itself.
    return new PluginObservableWrapper<T>(null, null, null) {
      @Override
      public <R> PluginObservableWrapper<T> observe(Function<T, R> dataLoader) {
        return this;
      }

      @Override
      public <R extends AbsObservableData<D>, D> PluginObservableWrapper<T> observe(
          Function<T, R> dataLoader, OnDataChangedObserver<D> observer) {
        return this;
      }
    };
  }

  @Override
  public <T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D>
      ObservePluginResult<T> observe(
          Object observer,
          Class<T> clazz,
          boolean isClustered,
          Function<T, R> dataLoader,
          OnDataChangedObserver<D> observeListener) {
    // The returned result holds nulls, so no observer or data loader is kept.
    sendWarning();
    return new ObservePluginResult<>(null, null);
  }

  @Override
  public <R extends AbsObservableData<D>, D> ObservePluginResult<VMTPlayerInfo> observePlayerInfoData(
          Object observer,
          boolean isClustered,
          Function<VMTPlayerInfo, R> dataLoader,
          OnDataChangedObserver<D> observeListener) {
    sendWarning();
    return mPluginResult;
  }

  @Override
  public LayoutListenerRegistry observeRootView() {
    sendWarning();
    return null;
  }

  @Override
  public PluginObservableWrapper<VMTPlayerInfo> playerInfoObservable(Object sender) {
    sendWarning();
    return mObservableWrapper;
  }

  @Override
  public <T extends IVMTIntentEvent> boolean postEvent(T event) {
    sendWarning();
    return false;
  }

  @Override
  public void removeInterceptor(IVMTIntentInterceptor interceptor) {
    sendWarning();
  }

  @Override
  public void removeObservers(Object observer) {
    sendWarning();
  }

  @Override
  public boolean postEvent(VMTBasePlugin<?, ?, ?> sender, IVMTStateEvent stateEvent) {
    sendWarning();
    return false;
  }

  @Override
  public <T extends VMTBasePluginInfo, R> ObservePluginResult<T> observe(
      Object observer, Class<T> clazz, Function<T, R> dataLoader) {
    sendWarning();
    return new ObservePluginResult<>(null, null);
  }

  @Override
  public <T extends VMTBasePluginInfo, R> R getPluginData(
      Class<T> clazz, Function<T, R> dataLoader) {
    // Returns null without a warning, so dataLoader never runs and callers receive null in every
    // build.
    return null;
  }

  @Override
  public <T> T getPluginInfo(Class<T> clazz) {
    // Also silent: no warning and always null.
    return null;
  }

  /**
   * Holder idiom: INSTANCE is created when getInstance first touches this class.
   */
  private static class DetachedContextHolder {
    private static final DetachedContext INSTANCE = new DetachedContext();
  }
}
