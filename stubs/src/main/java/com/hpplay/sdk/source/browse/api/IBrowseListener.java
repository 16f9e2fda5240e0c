// Stand-in for the Lebo casting SDK (com.hpplay, a device service that is not served): search results.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    /** type 1: devices found, 2: search stopped, other: search failed. */
    void onBrowse(int type, List<LelinkServiceInfo> list);
}
