package com.tencent.qqlive.plugin.definition;

/**
 * 清晰度插件的默认收发站。
 */
public class QMTDefinitionPluginReceiver extends QMTDefinitionBasePluginReceiver<QMTDefinitionPlugin> {
}
