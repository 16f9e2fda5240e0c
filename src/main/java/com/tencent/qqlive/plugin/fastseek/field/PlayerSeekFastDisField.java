package com.tencent.qqlive.plugin.fastseek.field;

import androidx.lifecycle.MutableLiveData;

import com.tencent.qqlive.plugin.fastseek.IPlayerSeekFastDis;

/**
 * 快进视图读取的播放器状态来源。
 */
public class PlayerSeekFastDisField extends MutableLiveData<IPlayerSeekFastDis> {
}
