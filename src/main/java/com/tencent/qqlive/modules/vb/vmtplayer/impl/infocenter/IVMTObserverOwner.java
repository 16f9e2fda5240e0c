/*
 * A single check that lets an owner turn off data-change notifications for its observers.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

/**
 * 观察者的持有者：由它决定此刻是否接收数据变化的通知。
 */
public interface IVMTObserverOwner {
    boolean canObserveDataChangedMessage();
}
