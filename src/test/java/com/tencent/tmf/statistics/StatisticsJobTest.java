/*
 * Sets the Robolectric network state, starts the SDKs through SdkProcess and tracks pages, custom
 * events and a user through StatisticsSdk. It then counts the matching entries in the backend's
 * stat_reports records. Each test takes a mark derived from the clock, so reports left by earlier
 * tests in the same JVM are not counted. The second test records events on mobile and with no
 * network, checks that none reached the collector, then switches to wifi and expects the new event
 * and both held events to arrive.
 */
package com.tencent.tmf.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.fc.component.core.tmf.statistics.StatisticsSdk;
import com.ixnevex.fc.component.core.user.LibUser;
import com.tencent.tmf.SdkCloudConsole;
import com.tencent.tmf.SdkProcess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

import testsupport.TestBackend;

/** The app's statistics (StatisticsSdk) reach the collector, with the SDKs started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    /**
     * A null type clears the active network; any other value sets a connected network of that
     * type, such as TYPE_WIFI.
     */
    private static void network(Application app, Integer type) {
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * The collector's reports of events of the given type (1 session, 2 page, 3 custom, 5 user) holding the content;
     * each test names its pages, events and user with a mark of its own.
     */
    private static int reported(String type, String content) {
        int n = 0;
        JsonElement reports = SdkCloudConsole.records().get("stat_reports");
        // stat_reports is missing before any report arrives; an empty array counts as zero.
        for (JsonElement e : reports == null ? new JsonArray() : reports.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            // The content is a quoted JSON fragment ending in a quote, so "\"pi\":\"homeab\"" does
            // not match a report for page homeabc.
            n += type.equals(event.get("1").getAsString()) && event.get("20").getAsString().contains(content) ? 1 : 0;
        }
        return n;
    }

    private static String started(Application app) {
        SdkProcess.start(app);
        SdkProcess.idleUntil(() -> !com.tencent.tmf.base.api.TMFBase.getsConfig().getShark().getGuid().isEmpty());
        // Base 36 of System.nanoTime(): 1000, for example, gives "rs", which is short and differs
        // between calls.
        return Long.toString(System.nanoTime(), 36);
    }

    @Test
    public void pagesAndEventsOfTheUserReachTheCollectorOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        network(app, ConnectivityManager.TYPE_WIFI);
        String mark = started(app);
        LibUser user = new LibUser();
        user.setMemberId(mark);
        StatisticsSdk.setCustomUser(app, user);
        StatisticsSdk.trackBeginPage(app, "home" + mark);
        HashMap<String, String> labels = new HashMap<>();
        labels.put("video_id", "7");
        StatisticsSdk.trackCustomKVEvent(app, "play" + mark, labels, user);
        StatisticsSdk.trackEndPage(app, "home" + mark, new HashMap<>());
        // Each count must equal exactly 1, so a duplicated report keeps the wait going instead of
        // passing.
        SdkProcess.idleUntil(() -> reported("2", "\"pi\":\"home" + mark + "\"") == 1
                && reported("3", "\"ei\":\"play" + mark + "\"") == 1 && reported("5", "\"cui\":\"" + mark + "\"") == 1);
        // The custom event must also carry the member id of the user passed along with it.
        assertEquals(1, reported("3", "\"memberId\":\"" + mark + "\""));
    }

    @Test
    public void eventsRecordedOffWifiWaitAndGoOutOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        network(app, ConnectivityManager.TYPE_MOBILE);
        String mark = started(app);
        StatisticsSdk.trackCustomKVEvent(app, "offline" + mark, new HashMap<>(), null);
        network(app, null);
        StatisticsSdk.trackCustomKVEvent(app, "offline" + mark, new HashMap<>(), null);
        // The condition is already true; the call is used only to let pending work run before the
        // count below.
        TestBackend.idleUntil(() -> true);
        // Neither the event recorded on mobile nor the one recorded with no network may have
        // reached the collector.
        assertEquals(0, reported("3", "\"ei\":\"offline" + mark + "\""));
        network(app, ConnectivityManager.TYPE_WIFI);
        StatisticsSdk.trackCustomKVEvent(app, "online" + mark, new HashMap<>(), null);
        SdkProcess.idleUntil(() -> reported("3", "\"ei\":\"online" + mark + "\"") == 1);
        // Once wifi is back, both held events go out, so their count reaches 2.
        SdkProcess.idleUntil(() -> reported("3", "\"ei\":\"offline" + mark + "\"") == 2);
    }
}
