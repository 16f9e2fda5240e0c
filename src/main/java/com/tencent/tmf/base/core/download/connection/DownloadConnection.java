package com.tencent.tmf.base.core.download.connection;

import com.tencent.tmf.base.core.download.request.DownloadRequest;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP GET of a download, over OkHttp. Asks for the rest of the file with a Range header when
 * bytes are already on disk. Redirects are left to UrlUtil.followRedirects.
 */
public class DownloadConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();
    private Response response;

    public void connect(DownloadRequest request) throws IOException {
        connect(request, request.getUrl());
    }

    public void connect(DownloadRequest request, String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (request.getDownloadedBytes() > 0) {
            builder.header("Range", "bytes=" + request.getDownloadedBytes() + "-");
        }
        response = CLIENT.newCall(builder.build()).execute();
    }

    public int getResponseCode() {
        return response.code();
    }

    public String getHeaderField(String name) {
        return response.header(name);
    }

    public long getContentLength() {
        return response.body() == null ? -1 : response.body().contentLength();
    }

    public InputStream getInputStream() {
        return response.body().byteStream();
    }

    public void disconnect() {
        if (response != null) {
            response.close();
        }
    }
}
