package com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * VMTIntent拦截器管理器。
 *
 * 主要用于添加、删除拦截器逻辑。
 */
public interface IVMTIntentInterceptorManager {
    /**
     * 增加拦截器。
     *
     * 主要用于添加拦截器逻辑。
     *
     * @param plugin 所依附的插件对象。用户移除插件时可以一并移除拦截器。
     * @param interceptor 拦截器。
     * @param <T> 拦截的事件类型。
     */
    <T extends IVMTIntentEvent> void addInterceptor(VMTBasePlugin plugin, IVMTIntentInterceptor<T> interceptor);

    /**
     * 删除拦截器。
     *
     * 主要用于移除拦截器逻辑。
     *
     * @param interceptor VMT拦截器。
     */
    void removeInterceptor(IVMTIntentInterceptor interceptor);
}
