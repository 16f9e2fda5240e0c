/*
 * Host-supplied downloader for a project's media. It reports through IVViewMediaDownloadCallback.
 */
package com.renvatro.comment;

public interface IVViewMediaDownloadImpl {

    void downloadMediaResources(String projectID, String eTag, IVViewMediaDownloadCallback iVViewMediaDownloadCallback);
}
