// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package rich;

import java.util.List;

/** The SDK's init answer: status "0" is success; one app entry per carrier service. */
public class InitResultBean {
    public String status;
    public String msg;
    public List<AppInfo> appInfos;

    public static class AppInfo {
        public String appId;
        public String appSecret;
        public int serviceType;
        public String rsaKey;
    }
}
