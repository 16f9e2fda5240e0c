package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.field;

import androidx.lifecycle.MutableLiveData;

/**
 * Set whenever the rest mode changed, so the menu redraws its selection.
 */
public class RestModeChangeField extends MutableLiveData<Boolean> {
}
