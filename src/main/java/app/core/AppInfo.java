/*
 * Process-wide holder for the app version string, null until something assigns it.
 */
package app.core;

public final class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();
    public static String appVersion;

    public AppInfo() {
    }
}
