package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import androidx.lifecycle.MutableLiveData;

/**
 * Left and right padding of the more panel, in pixels.
 */
public class PaddingHorizontalField extends MutableLiveData<Integer> {
}
