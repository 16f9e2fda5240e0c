package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest;

/**
 * Player facts the rest-mode plugin asks its receiver for.
 */
public interface IQMTRestModeBridge {
    boolean isDlnaCasting();

    boolean isInPip();

    boolean isSmallScreen();

    boolean isVerticalStream();
}
