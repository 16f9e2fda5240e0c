package com.tencent.tmf.base.core.download.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tmf.base.core.download.connection.DownloadConnection;
import com.tencent.tmf.base.core.download.request.DownloadRequest;

import java.io.File;
import java.io.IOException;

public class UrlUtil {
    private static final int MAX_REDIRECTS = 10;

    /** The last path segment of the URL, else a name made from its hash. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    public static String getTempPath(String dirPath, String fileName) {
        return getTargetPath(dirPath, fileName) + ".temp";
    }

    public static String getTargetPath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName;
    }

    public static void renameFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (newFile.exists() && !newFile.delete()) {
            throw new IOException("delete failed: " + newPath);
        }
        if (!oldFile.renameTo(newFile)) {
            throw new IOException("rename failed: " + oldPath);
        }
    }

    public static DownloadConnection followRedirects(DownloadConnection connection, DownloadRequest request)
            throws IOException, IllegalAccessException {
        for (int i = 0; isRedirect(connection.getResponseCode()); i++) {
            String location = connection.getHeaderField("Location");
            if (i >= MAX_REDIRECTS || location == null) {
                if (i > 0) {
                    connection.disconnect();
                }
                throw new IllegalAccessException("too many or broken redirects: " + request.getUrl());
            }
            connection.disconnect();
            connection = new DownloadConnection();
            connection.connect(request, location);
        }
        return connection;
    }

    private static boolean isRedirect(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }
}
