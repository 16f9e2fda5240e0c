/*
 * Uploads local files or content URIs to one fixed COS bucket through a single CosXmlSimpleService
 * held by a process-wide singleton. init must run before upload; if it has not, put reports a
 * failure instead of sending. Both upload overloads build a PutObjectRequest and share put. put
 * routes progress, success and failure back to the listener by posting to a main-looper Handler,
 * so the listener may touch views directly.
 */
package com.ixnevex.fc.component.core.cos;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.PutObjectRequest;

/**
 * Uploads images to the app's COS bucket; the listener hears of it on the main thread.
 */
public class CosService {
    private static final String REGION = "ap-beijing";
    private static final String BUCKET = "fc-video-1300000000";

    /**
     * Every listener call is posted through this handler, so it runs on the main thread whichever
     * thread the SDK reports from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CosXmlSimpleService mService;

    public static CosService getInstance() {
        return SingleHolder.INSTANCE;
    }

    public boolean isInitialization() {
        return mService != null;
    }

    /**
     * The method is synchronized and checks for null, so repeated or concurrent init calls create
     * the service only once. Later calls keep the first service and the first context.
     */
    public synchronized void init(Context context) {
        if (mService == null) {
            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder().setRegion(REGION).builder();
            mService = new CosXmlSimpleService(context, config);
        }
    }

    /** Uploads the content of uri to savePath in the bucket. */
    public void upload(Uri uri, String savePath, UploadListener listener) {
        put(new PutObjectRequest(BUCKET, savePath, uri), listener);
    }

    /** Uploads the local file to savePath in the bucket. */
    public void upload(String localPath, String savePath, UploadListener listener) {
        put(new PutObjectRequest(BUCKET, savePath, localPath), listener);
    }

    private void put(PutObjectRequest request, UploadListener listener) {
        if (mService == null) {
            // The failure is posted rather than called inline, so even this early exit reaches the
            // listener on the main thread.
            mHandler.post(() -> listener.onFailer("CosService is not initialised"));
            return;
        }
        // Progress is a percentage: 512 of 2048 bytes gives 25.0. A target of zero or less reports
        // 0 rather than dividing by zero.
        request.setProgressListener((complete, target) ->
                mHandler.post(() -> listener.onProgress(target > 0 ? complete * 100.0 / target : 0)));
        mService.putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(PutObjectRequest req, CosXmlResult result) {
                mHandler.post(() -> listener.onSuccess(result.accessUrl));
            }

            @Override
            public void onFail(PutObjectRequest req, CosXmlClientException exception) {
                // getMessage may be null here, so onFailer can receive null.
                mHandler.post(() -> listener.onFailer(exception.getMessage()));
            }
        });
    }

    public interface UploadListener {
        /** Percent done, 0 to 100. */
        void onProgress(double progress);

        void onSuccess(String url);

        void onFailer(String cause);
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialisation ensures it is created only once.
     */
    private static class SingleHolder {
        private static final CosService INSTANCE = new CosService();
    }
}
