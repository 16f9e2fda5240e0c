package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest;

/**
 * Clicks of the rest-mode menu. The position is a RestModeChoiceHelper icon index.
 */
public interface OnRestViewClickListener {
    void onRestCancelSelection();

    void onRestSelectionClick(int position);
}
