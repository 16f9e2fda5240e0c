/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store cannot be reached here, so objects
   are stored in the app's own files (files/cos/<bucket>/<key>) and get the URL the cloud would give them. */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.PutObjectRequest;

public interface CosXmlResultListener {
    void onSuccess(PutObjectRequest request, CosXmlResult result);

    void onFail(PutObjectRequest request, CosXmlClientException exception);
}
