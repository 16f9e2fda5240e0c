/* Stand-in for Apache HttpCore's Header (org.apache.http, gone from Android), as the loopj client stand-in hands it on. */
package org.apache.http;

public interface Header {
    String getName();

    String getValue();
}
