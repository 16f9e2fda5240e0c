package com.tencent.qqlive.modules.vb.playerplugin.impl;

/**
 * 视频的广告参数。
 */
public class AdParams {
}
