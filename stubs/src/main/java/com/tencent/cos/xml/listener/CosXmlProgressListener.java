/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store; see CosXmlSimpleService. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
