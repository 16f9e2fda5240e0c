/*
 * Builds an interceptor priority configuration that pairs player request events with the plugin
 * class for each. Load, play and seek requests go to the network interruption plugin. Error-tip
 * display goes to the error plugin and back clicks to the screen mode plugin. Definition changes
 * and their animation go to the two definition plugins. The pairs are set inside apply, so the
 * function returns the configured factory itself.
 */
package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestChangeDefinitionEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionAnimationEvent
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationPlugin
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin
import com.tencent.qqlive.plugin.playererror.QMTPlayerErrorPlugin
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionPlugin

/**
 * Each call builds a new factory, so players do not share one configuration; add a makeConfig line
 * to pair another event with its plugin.
 */
fun createInterceptorFactory() =
    VMTInterceptorPriorityConfigFactory().apply {
        makeConfig(RequestLoadVideoEvent::class.java, NetworkInterruptPlugin::class.java)
        makeConfig(RequestPlayEvent::class.java, NetworkInterruptPlugin::class.java)
        makeConfig(RequestSeekEvent::class.java, NetworkInterruptPlugin::class.java)
        makeConfig(RequestQMTShowErrorEvent::class.java, QMTPlayerErrorPlugin::class.java)
        makeConfig(RequestBackClickEvent::class.java, QMTScreenModePlugin::class.java)
        makeConfig(RequestChangeDefinitionEvent::class.java, VideoDefinitionPlugin::class.java)
        makeConfig(DefinitionAnimationEvent::class.java, DefinitionSwitchAnimationPlugin::class.java)
    }
