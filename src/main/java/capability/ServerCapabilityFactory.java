/*
 * A single shared instance whose getString reads from the application's resources through
 * AppContext, which must hold the application or the call throws NullPointerException.
 */
package capability;

import app.capability.AppContext;

/**
 * 按资源取文案（可由服务端配置覆盖的文案以本地资源为准）。
 */
public final class ServerCapabilityFactory {
    private static final ServerCapabilityFactory INSTANCE = new ServerCapabilityFactory();

    private ServerCapabilityFactory() {
    }

    public static ServerCapabilityFactory getInstance() {
        return INSTANCE;
    }

    public String getString(int resId) {
        return AppContext.getApplication().getString(resId);
    }
}
