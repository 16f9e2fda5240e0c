package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.LayoutListenerRegistry;

public interface IVMTPlayerContext {

    /**
     * Key for getPlayerService that looks up the layout service.
     */
    String LAYOUT_SERVICE = "LayoutManager";

    /**
     * Returns a plain Object that may be null, so callers null-check it and cast it themselves.
     */
    @AnyThread
    @Nullable
    Object getPlayerService(@NonNull String serviceType);

    /**
     * 获取当前上下文对应的 applicationContext 对象
     *
     * @return {@link Context}
     */
    @AnyThread
    @NonNull
    Context getAppContext();

    /**
     * 获取当前上下文对应的 activity 对象。
     *
     * @return {@link Activity}
     */
    @MainThread
    @Nullable
    Activity getActivityContext();

    /**
     * 是否绑定到了页面上，只有调用了{@link VMTPlayer#attachToPage(ViewGroup)}之后，才认为绑定到了页面。
     *
     * @return true:已经绑定到页面 false：没有绑定到页面
     */
    @MainThread
    boolean isAttachedToPage();

    /**
     * 监听根布局的生命周期
     *
     * @return LayoutListenerRegistry的实例，使用方可以在其上监听生命周期
     */
    @MainThread
    LayoutListenerRegistry observeRootView();

    /**
     * 获取播放器容器根布局。
     *
     * @return 返回在 {@link VMTPlayer#attachToPage(ViewGroup)} 传入的根布局
     */
    @MainThread
    View getRootView();

    /**
     * 断言当前线程为主线程
     */
    void assertMainThread(String errorMsg);

    /**
     * 获取初始化播放器时候的自定义标志信息
     */
    String getPlayerName();

    /**
     * 获取播放器信息对象
     *
     * @return {@link VMTPlayerInfo}
     */
    @AnyThread
    @Nullable
    VMTPlayerInfo getPlayerInfo();
}
