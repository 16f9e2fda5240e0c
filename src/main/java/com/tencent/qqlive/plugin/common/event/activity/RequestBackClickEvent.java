/*
 * An intent event addressed to the page plugin that may carry a fallback task for when no plugin
 * consumes the back press.
 */
package com.tencent.qqlive.plugin.common.event.activity;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 请求处理返回键（返回按钮或系统返回键）。插件通过拦截器消费它（关闭面板、退出全屏）；
 * 没有被拦截时送到页面插件，由页面插件执行补救任务（例如结束页面）。
 */
public class RequestBackClickEvent implements IVMTIntentEvent {

    /**
     * Stays null unless setRemedialTask is called, so receivers must allow for there being no
     * fallback task.
     */
    private Runnable mRemedialTask;

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTBasePagePlugin.class;
    }

    /**
     * Returns this, so the task can be attached in the same expression that creates the event.
     */
    public RequestBackClickEvent setRemedialTask(Runnable remedialTask) {
        mRemedialTask = remedialTask;
        return this;
    }

    public Runnable getRemedialTask() {
        return mRemedialTask;
    }
}
