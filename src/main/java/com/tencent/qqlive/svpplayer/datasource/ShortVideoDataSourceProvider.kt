package com.tencent.qqlive.svpplayer.datasource

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider

/**
 * 短视频播放器（沉浸式、信息流）的数据源提供者：短视频插件不需要额外的数据源，各插件按自身缺省行为工作。
 */
open class ShortVideoDataSourceProvider : VMTDataSourceProvider()
