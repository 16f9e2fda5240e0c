package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.license.NotAuthorizedException;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * VMTPlayer 包装器，通过代理模式，提供真正的 VMTPlayer 实现。
 */
public class VMTPlayer {

    private static final String TAG = "VMTPlayer";

    /**
     * Static, so one set of indexes is passed to every VMTPlayerCore created afterwards.
     */
    private static final Set<SubscriberInfoIndex> sEventBusIndex = new CopyOnWriteArraySet<>();

    /**
     * Every public method delegates to this core.
     */
    private final VMTPlayerCore mPlayerImpl;

    /**
     * 构造函数，创建新的 VMTPlayer 对象。
     *
     * @param context    上下文对象。
     * @param playerName 播放器别名。
     */
    public VMTPlayer(@NonNull Context context, @Nullable String playerName) {
        this(context, playerName, false);
    }

    /**
     * 构造函数，创建新的 VMTPlayer 对象。
     *
     * @param context     上下文对象。
     * @param playerName  播放器别名。
     * @param isSubPlayer 是否为子播放器。
     */
    public VMTPlayer(@NonNull Context context, @Nullable String playerName, boolean isSubPlayer) {
        VMTPlayerLogger.i(TAG, "VMTPlayer create start");
        mPlayerImpl = new VMTPlayerCore(context, playerName, isSubPlayer, sEventBusIndex);
        VMTPlayerLogger.i(TAG, "VMTPlayer create end", mPlayerImpl);
    }

    /**
     * 添加由组件自动配置好的索引
     *
     * @param index {@link SubscriberInfoIndex}
     */
    @AnyThread
    public static void addEventBusIndex(@NonNull SubscriberInfoIndex index) {
        sEventBusIndex.add(index);
    }

    /**
     * 设置 Activity 容器对象
     *
     * @param activity {@link Activity}
     */
    @MainThread
    public void setActivity(@NonNull Activity activity) {
        mPlayerImpl.setActivity(activity);
    }

    /**
     * 通过配置的方式，在播放流程中安装一组插件到播放器中
     *
     * @param playerConfig 配置项目
     */
    @MainThread
    public void installPlayer(@NonNull VMTPluginConfig playerConfig) throws NotAuthorizedException {
        // Throws before touching the core when native verification fails. The license stream and
        // key reach PlayerNativeInit through VMTPlayerInitTask.init.
        if (!PlayerNativeInit.verify()) {
            throw new NotAuthorizedException("not authorized");
        }

        mPlayerImpl.installPlayer(playerConfig);
        new StringBuilder().append("VMTPlayer.installPlayer end, plugins = \n").append(printPlugins());
    }


    /**
     * 添加插件到播放器中。
     *
     * @param pluginItem {@link VMTPluginItem}
     */
    @MainThread
    public void addPlugin(@NonNull final VMTPluginItem pluginItem) {
        mPlayerImpl.installPluginItem(pluginItem);
    }

    /**
     * 从播放器中移除插件。
     *
     * @param pluginClass 插件类
     */
    @MainThread
    public void removePlugin(@NonNull final Class<?> pluginClass) {
        mPlayerImpl.loadPlugin(pluginClass);
    }

    /**
     * 获取 pagePlugin 对象，例如 ListItemPlugin。
     */
    @MainThread
    @Nullable
    public VMTBasePagePlugin<?> getPagePlugin() {
        return mPlayerImpl.getPluginCenter().getPagePlugin();
    }

    /**
     * 打印当前播放器已经安装的插件列表。
     *
     * @return 返回 VMTPlayer 中的所有插件及其依赖关系的描述字符串
     */
    public String printPlugins() {
        return mPlayerImpl.getPluginCenter().describePlugins();
    }

    /**
     * 将播放器的 pagePlugin 层级，绑定到页面上，例如 rootView 对象、Activity 对象等。
     *
     * @param parentView 入参的 ViewGroup 对象，默认作为 rootView 进行使用。
     */
    @MainThread
    public void attachToPage(@NonNull ViewGroup parentView) {
        mPlayerImpl.attachToPage(parentView);
        VMTPlayerLogger.i(TAG, "VMTPlayer.attachToPage end", mPlayerImpl);
    }

    /**
     * 销毁对应的页面渲染层。
     */
    @MainThread
    public void detachFromPage() {
        // Detaches without destroying.
        this.detachFromPage(false);
    }

    /**
     * 将播放器的 pagePlugin 从页面上 detach 出来
     *
     * @param destroy 是否同时销毁
     */
    @MainThread
    public void detachFromPage(boolean destroy) {
        mPlayerImpl.detachFromPage(destroy);
        VMTPlayerLogger.i(TAG, "VMTPlayer.detachFromPage end", mPlayerImpl);
    }

    /**
     * 1) 调用方在明确清楚自己的使用场景时，通过本方法关闭主线程断言。
     * 2) VMTPlayer 在使用的时候有可能在子线程进行创建，此时如果通过disableMainThreadAssert临时关闭主线程断言，
     * 就可以在非主线程创建，但是VMTPlayer的其他方法调用依旧要在主线程调用，如果继续在子线程调用，会发生无法预期的错误。
     *
     * @param disable 输入参数
     */
    public void disableMainThreadAssert(boolean disable) {
        // The flag is passed on to the core's setRetainPlayer.
        mPlayerImpl.setRetainPlayer(disable);
    }

    /**
     * 使用新的配置，更新现有插件。
     *
     * @param playerConfig 配置项目
     */
    public void updateConfig(@NonNull final VMTPluginConfig playerConfig) {
        // Runs through installPlayer, so it does the same verification and can throw
        // NotAuthorizedException.
        installPlayer(playerConfig);
    }

    @MainThread
    public void setPluginDataSourceProvider(@Nullable VMTDataSourceProvider provider) {
        // A null provider is accepted and passed through.
        mPlayerImpl.setDataSourceProvider(provider);
    }

    /**
     * 销毁当前的播放器，
     * 1）移除当前播放器其他模块联系
     * 2）释放插件对象
     */
    public void release() {
        mPlayerImpl.release();
        VMTPlayerLogger.i(TAG, "VMTPlayer.release end", mPlayerImpl);
    }
}
