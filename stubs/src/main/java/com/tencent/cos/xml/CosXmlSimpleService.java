/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store cannot be reached here, so objects
   are stored in the app's own files (files/cos/<bucket>/<key>) and get the URL the cloud would give them. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Stores the object on a worker thread; the listener is called there.
     */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        executor.execute(() -> {
            File target = new File(context.getFilesDir(), "cos/" + request.getBucket() + "/" + request.getCosPath());
            try (InputStream in = request.getSrcUri() != null
                    ? context.getContentResolver().openInputStream(request.getSrcUri())
                    : new FileInputStream(request.getSrcPath())) {
                if (in == null) {
                    throw new java.io.FileNotFoundException(String.valueOf(request.getSrcUri()));
                }
                target.getParentFile().mkdirs();
                long total = in.available();
                long done = 0;
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (request.getProgressListener() != null) {
                            request.getProgressListener().onProgress(done, Math.max(total, done));
                        }
                    }
                }
                CosXmlResult result = new CosXmlResult();
                result.httpCode = 200;
                result.accessUrl = "https://" + request.getBucket() + ".cos." + config.getRegion()
                        + ".myqcloud.com/" + request.getCosPath();
                listener.onSuccess(request, result);
            } catch (Exception e) {
                listener.onFail(request, new CosXmlClientException(e.getMessage(), e));
            }
        });
    }
}
