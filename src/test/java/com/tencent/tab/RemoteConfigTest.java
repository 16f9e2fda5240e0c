/*
 * Clears the TAB SDK instances cached by the factory, starts the SDKs through SdkProcess and takes
 * the "fc_video" SDK. It then waits for config and toggle values served from the backend document
 * tab/remote_config.json. The second test replaces that document with an empty object, starts
 * again and refreshes until a refresh callback fires. It expects the values kept from the earlier
 * fetch. The finally block restores the document so that later tests see the served values again.
 */
package com.tencent.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.impl.TabSDK;
import com.tencent.tab.sdk.core.impl.TabSDKAbstractFactory;
import com.tencent.tab.sdk.core.impl.TabSDKFactory;
import com.tencent.tmf.SdkProcess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import testsupport.TestBackend;

/** Remote config and toggles (TAB), started by LibAppLike as the app starts it, served by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Backend document holding the served config; the second test swaps it out and puts it back.
     */
    private static final String DOC = "tab/remote_config.json";
    private static Backend backend;

    @BeforeClass
    public static void backend() {
        backend = TestBackend.get();
    }

    /** The app start in a new process: the TAB SDK made by an earlier start (another test's) is forgotten. */
    private static TabSDK started(Application app) throws ReflectiveOperationException {
        // mTabSDKMap is a private field of the abstract factory, reached by reflection on the
        // singleton. Clearing it makes get() below create a new TabSDK after this start instead of
        // returning an earlier one.
        Field instances = TabSDKAbstractFactory.class.getDeclaredField("mTabSDKMap");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(TabSDKFactory.singleton())).clear();
        SdkProcess.start(app);
        return TabSDKFactory.singleton().get("fc_video", "");
    }

    @Test
    public void configAndTogglesOfTheServerAreServedAfterTheStart() throws Exception {
        TabSDK sdk = started(RuntimeEnvironment.getApplication());
        ITabConfig config = sdk.getTabConfig();
        ITabToggle toggle = sdk.getTabToggle();
        // The fetch is asynchronous, so both the config string and the toggle must have arrived
        // before any value is asserted.
        SdkProcess.idleUntil(() -> "Welcome to the new season".equals(config.getStringByKey("home_notice"))
                && toggle.isOnByKey("player_new_controls"));
        assertEquals(30, config.getIntByKey("player_preload_seconds"));
        // home_live_tab is expected off after the same fetch that turned player_new_controls on.
        assertFalse(toggle.isOnByKey("home_live_tab"));
    }

    @Test
    public void aFailedFetchKeepsTheConfigStoredByTheLastOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ITabConfig first = started(app).getTabConfig();
        // The first start must finish fetching before the document is emptied; otherwise there
        // would be no stored config to keep.
        SdkProcess.idleUntil(() -> first.getIntByKey("player_preload_seconds") == 30);
        // Keeps a separate copy of the served document so it can be put back in finally, whatever
        // the store does with its own instance.
        JsonElement served = backend.store().doc(DOC).deepCopy();
        backend.store().put(DOC, new JsonObject());
        try {
            ITabConfig config = started(app).getTabConfig();
            AtomicBoolean fetched = new AtomicBoolean();
            // The error argument is ignored: any callback counts as a completed fetch attempt.
            ITabRefreshListener listener = error -> fetched.set(true);
            SdkProcess.idleUntil(() -> {
                // Because refresh is called inside the condition, it is repeated on every poll
                // until some call reports back.
                config.refresh(listener);
                return fetched.get();
            });
            assertTrue(fetched.get());
            // The value still matches the first fetch, even though the server now serves an empty
            // object.
            assertEquals(30, config.getIntByKey("player_preload_seconds"));
            assertEquals("Welcome to the new season", config.getStringByKey("home_notice"));
        } finally {
            backend.store().put(DOC, served);
        }
    }
}
