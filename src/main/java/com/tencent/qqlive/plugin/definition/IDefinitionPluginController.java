package com.tencent.qqlive.plugin.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

/**
 * 清晰度插件向收发站查询的策略。
 */
public interface IDefinitionPluginController {

    /**
     * 手动切换的清晰度是否保存为默认清晰度。
     */
    boolean isSaveAsDefaultDefinition();

    /**
     * 清晰度从 oldDefn 变为 currentDefn 时是否提示“已切换到其他清晰度”。
     */
    boolean isNeedToShowSwitchToOtherDefToast(VMTDefinition oldDefn, VMTDefinition currentDefn);

    /**
     * 该顶部提示当前是否正在显示。
     */
    boolean isToastTipShowing(IQMTToastTip toastTip);
}
