/*
 * Keeps one login manager in a process-wide static field; each call replaces the previous one, and
 * it stays null until the first.
 */
package login;

import com.tencent.qqlive.modules.vb.playerplugin.export.login.IVMTLoginManager;

/**
 * 进程内唯一的登录管理实例，由 VMTPlayerInitTask 设置。
 */
public class LoginManagerHolder {
    private static IVMTLoginManager sLoginManager;

    public static void setLoginManager(IVMTLoginManager loginManager) {
        sLoginManager = loginManager;
    }
}
