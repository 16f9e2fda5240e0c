// Stand-in for the Lebo casting SDK (com.hpplay, a device service that is not served): which searches to run.
package com.hpplay.sdk.source.bean;

public class BrowserConfigBean {
    public boolean useLelink;
    public boolean useDlna;
    public boolean useBLE;
    public boolean useSonic;
}
