// Stand-in for the Lebo casting SDK (com.hpplay, a device service that is not served): the bind result callback.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
