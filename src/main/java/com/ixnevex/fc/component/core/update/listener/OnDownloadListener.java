/*
 * Download callbacks: start, progress as (max, current), then done, cancel or error.
 */
package com.ixnevex.fc.component.core.update.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
