/*
 * Implements every OnDownloadListener callback as an empty method, so subclasses override only the
 * events they need.
 */
package com.ixnevex.fc.component.core.update.listener;

import java.io.File;

public abstract class OnDownloadListenerAdapter implements OnDownloadListener {

    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void error(Exception e) {

    }
}
