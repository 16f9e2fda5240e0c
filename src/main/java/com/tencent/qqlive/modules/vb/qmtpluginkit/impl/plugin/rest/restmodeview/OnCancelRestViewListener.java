package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

/**
 * The user cancelled the rest from the rest view.
 */
public interface OnCancelRestViewListener {
    void onCancel();
}
