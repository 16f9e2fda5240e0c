/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store; see CosXmlSimpleService. */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.PutObjectRequest;

public interface CosXmlResultListener {
    void onSuccess(PutObjectRequest request, CosXmlResult result);

    void onFail(PutObjectRequest request, CosXmlClientException exception);
}
