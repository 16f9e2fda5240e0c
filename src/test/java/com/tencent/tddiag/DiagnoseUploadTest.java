/*
 * Writes one log file under files/log and initialises DiagnoseEntry with a logger adapter that
 * returns that file for any time range. It then starts an upload for "player" covering everything
 * from 0 up to now. The callback sets one of two flags, and the test waits for either and then
 * requires the success flag. Last, it checks the backend's sdk/diag_log.json document for
 * upload_status 2 in the second report and a non-zero size for the first object.
 */
package com.tencent.tddiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.log3.Logger2;
import app.log3.UploadCallback;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnoseUploadTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = TestBackend.get();
    }

    /**
     * Logger adapter whose only working method is listFiles; flush, setLevel and log do nothing,
     * so the file holds only what the test wrote.
     */
    static class FileLogger implements Logger2 {
        final File file;

        FileLogger(File file) {
            this.file = file;
        }

        @Override
        public List<File> listFiles(long start, long end) {
            // Ignores start and end, so the upload gets this file whatever time range it asks for.
            return Collections.singletonList(file);
        }

        @Override
        public void flush() {
        }

        @Override
        public void setLevel(int level) {
        }

        @Override
        public void log(String tag, String message, Throwable throwable) {
        }
    }

    @Test
    public void logUploadOnCommandPacksTheLogsAndReportsTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "log/today.log");
        // A new Robolectric application has no files/log directory, so it is created before the
        // write.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "player started\n".getBytes());
        DiagnoseEntry.init(app, new DiagnoseConfig.DiagnoseConfigBuilder().withAppId("YOUR_APP_ID")
                .withAppKey("YOUR_APP_KEY").withLoggerAdapter(new FileLogger(log))
                .withRateLimit(3, 10, TimeUnit.MINUTES).build());

        // done[0] is set on success and done[1] on failure. Waiting on either one ends the wait
        // early on failure, and the assertTrue after it then reports the failure.
        final boolean[] done = new boolean[2];
        DiagnoseEntry.start(new DiagnoseParam("player").setTimeRange(0, System.currentTimeMillis())
                .setCallback(new UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int reasonType) {
                        done[1] = true;
                    }
                }, false));
        // The upload runs asynchronously through the backend, so the test polls until one of the
        // two callbacks has fired.
        TestBackend.idleUntil(() -> done[0] || done[1]);
        assertTrue(done[0]);
        JsonObject logDoc = backend.store().doc("sdk/diag_log.json").getAsJsonObject();
        // Reads index 1 of reports, so at least two reports must be stored; the first report is
        // not checked.
        assertEquals(2, logDoc.getAsJsonArray("reports").get(1).getAsJsonObject().get("upload_status").getAsInt());
        // A size above zero shows that the packed upload actually contained data.
        assertTrue(logDoc.getAsJsonArray("objects").get(0).getAsJsonObject().get("size").getAsLong() > 0);
    }
}
