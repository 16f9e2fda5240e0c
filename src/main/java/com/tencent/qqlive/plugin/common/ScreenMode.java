package com.tencent.qqlive.plugin.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器的屏幕模式：0 小屏，1 竖向全屏，2 横向全屏（与屏幕模式插件共享的 screenMode 取值一致）。
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface ScreenMode {
}
