package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.field;

import androidx.lifecycle.MutableLiveData;

/**
 * Set whenever the background-play entry has to be drawn again.
 */
public class BackPlayRefreshField extends MutableLiveData<Boolean> {
}
