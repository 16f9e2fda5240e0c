/* Stand-in for the Tencent COS SDK (com.tencent.cos): uploads an object with COS's form upload (POST Object:
   multipart fields key and file to the bucket's endpoint, the setting fc.cos_url here) and answers with the URL
   of the object that the Location header names. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Uploads on a worker thread; the listener is called there.
     */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        executor.execute(() -> {
            try {
                byte[] data = read(request);
                if (request.getProgressListener() != null) {
                    // Progress is reported only twice, 0 here and the full size after a success
                    // answer, unlike the SDK, which reports while sending.
                    request.getProgressListener().onProgress(0, data.length);
                }
                String endpoint = config.getEndpoint(request.getBucket());
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("key", request.getCosPath())
                        .addFormDataPart("file", request.getCosPath(),
                                RequestBody.create(data, MediaType.parse("application/octet-stream")))
                        .build();
                // The post is unsigned, as this service takes no credentials; any error, a non-2xx
                // status included, reaches onFail as a client exception.
                try (Response response = client.newCall(new Request.Builder().url(endpoint).post(body).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("COS answered " + response.code());
                    }
                    if (request.getProgressListener() != null) {
                        request.getProgressListener().onProgress(data.length, data.length);
                    }
                    CosXmlResult result = new CosXmlResult();
                    result.httpCode = response.code();
                    String location = response.header("Location");
                    result.accessUrl = location != null ? location : endpoint + request.getCosPath();
                    listener.onSuccess(request, result);
                }
            } catch (Exception e) {
                listener.onFail(request, new CosXmlClientException(e.getMessage(), e));
            }
        });
    }

    private byte[] read(PutObjectRequest request) throws IOException {
        try (InputStream in = request.getSrcUri() != null
                ? context.getContentResolver().openInputStream(request.getSrcUri())
                : new FileInputStream(request.getSrcPath())) {
            if (in == null) {
                throw new IOException("cannot read " + request.getSrcUri());
            }
            // Reads the whole source into memory before the upload starts.
            return in.readAllBytes();
        }
    }
}
