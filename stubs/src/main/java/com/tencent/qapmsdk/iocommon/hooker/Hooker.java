// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.iocommon.hooker;

/** One native hook that JniBridge installs and removes. */
public interface Hooker {
    boolean install();

    void uninstall();
}
