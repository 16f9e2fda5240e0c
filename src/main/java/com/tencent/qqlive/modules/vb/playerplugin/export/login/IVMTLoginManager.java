package com.tencent.qqlive.modules.vb.playerplugin.export.login;

/**
 * 接入方提供的登录管理（见 VMTPlayerInitConfig），由 LoginManagerHolder 保存。
 */
public interface IVMTLoginManager {
}
