/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store; see CosXmlSimpleService. */
package com.tencent.cos.xml.model;

import android.net.Uri;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

public class PutObjectRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final Uri srcUri;
    private CosXmlProgressListener progressListener;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        this.srcUri = null;
    }

    public PutObjectRequest(String bucket, String cosPath, Uri srcUri) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = null;
        this.srcUri = srcUri;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public Uri getSrcUri() {
        return srcUri;
    }

    public void setProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }
}
