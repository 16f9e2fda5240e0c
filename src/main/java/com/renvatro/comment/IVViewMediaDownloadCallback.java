/*
 * Progress, failure and success callbacks for a project's media download, each keyed by project
 * ID.
 */
package com.renvatro.comment;

import java.io.File;

public interface IVViewMediaDownloadCallback {
    void onDownloading(String projectID, int progress);
    void onDownloadFailed(String projectID,String errorInfo);
    void onDownloadSuccess(String projectID, File projectFile, String eTag);
}
