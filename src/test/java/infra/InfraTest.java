/*
 * Checks the test setup in one test: an activity's string resource resolves, the cardview attr id
 * equals a pinned value, and a handler registered at run time on the backend answers over HTTP at
 * the fc.base_url setting.
 */
package infra;

import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.TestBackend;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraTest {
    public static class A extends AppCompatActivity {}
    @Test public void runs() throws Exception {
        A a = Robolectric.buildActivity(A.class).setup().get();
        assertEquals("FC", a.getString(com.ixnevex.fc.component.btvvideo.R.string.app_name));
        assertEquals(0x7f0400a3, androidx.cardview.R.attr.cardBackgroundColor);
        backend.Backend b = TestBackend.get();
        // The handler echoes the q parameter, so with q=7 the reply wraps it as data "7" beside
        // code 200 and msg success.
        b.on("x/y", c -> backend.Reply.ok(c.param("q")));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("fc.base_url") + "x/y?q=7").build()).execute()) {
            assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":\"7\"}", r.body().string());
        }
    }
}
