/*
 * Starts the SDKs through SdkProcess, waits for a GUID from the transport, then sends the push
 * server a message for that GUID until the server reports one delivery. The notification tests
 * wait for the shown notification, send its content intent, build HomeActivity from the started
 * intent and check whether HomeActivity goes on to UserActivity, depending on the type in the
 * extra. The login test waits until the uploaded profile holds the member id, then logs out and
 * waits for an empty value.
 */
package com.tencent.tmf.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity;
import com.ixnevex.fc.component.core.user.LibUser;
import com.ixnevex.fc.component.core.user.LibUserManager;
import com.ixnevex.usercenter.ui.UserActivity;
import com.tencent.tmf.SdkCloudConsole;
import com.tencent.tmf.SdkProcess;
import com.tencent.tmf.base.api.TMFBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestBackend;

/** Push from the push server to the app's home screen, with the SDKs started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    /**
     * guid is left to the caller; the tests pass "" and startedAndConnected overwrites it with the
     * device's GUID.
     */
    private static JsonObject notification(String guid, String extra) {
        JsonObject message = new JsonObject();
        message.addProperty("guid", guid);
        message.addProperty("title", "New video");
        message.addProperty("content", "A new video of your channel");
        // jump is a JSON string holding an intent URI that targets the app's HomeActivity and
        // carries the extra as S.extra_str. Uri.encode keeps the braces, quotes and colons of the
        // JSON extra from breaking the intent syntax.
        message.addProperty("jump", "{\"type\":3,\"url\":\"intent:#Intent;component="
                + RuntimeEnvironment.getApplication().getPackageName() + "/.ui.HomeActivity;S.extra_str="
                + android.net.Uri.encode(extra) + ";end\"}");
        message.addProperty("extra", extra);
        return message;
    }

    /** Starts the SDKs and answers the device's GUID once the push server can reach it. */
    private static String startedAndConnected(JsonObject probe) {
        Application app = RuntimeEnvironment.getApplication();
        SdkProcess.start(app);
        // An empty GUID means the transport has not registered yet, and the push server needs the
        // GUID to address the device.
        SdkProcess.idleUntil(() -> !TMFBase.getsConfig().getShark().getGuid().isEmpty());
        String guid = TMFBase.getsConfig().getShark().getGuid();
        // Writes into the caller's message, so the probe that gets delivered is the notification
        // under test.
        probe.addProperty("guid", guid);
        // The probe is resent on every poll until the server reports exactly one delivery, which
        // means the device's push connection is up; earlier sends may have reached no device.
        SdkProcess.idleUntil(() -> SdkCloudConsole.push(probe) == 1);
        return guid;
    }

    @Test
    public void pushedNotificationShowsAndItsClickOpensTheUsersPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String extra = "{\"type\":4,\"matrix_id\":\"m1\"}";
        startedAndConnected(notification("", extra));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously after delivery, so the test polls until it
        // appears.
        SdkProcess.idleUntil(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New video", Shadows.shadowOf(n).getContentTitle().toString());

        // Sending the PendingIntent records a started activity on the application's shadow, which
        // the next lines read.
        n.contentIntent.send();
        SdkProcess.idleUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Building HomeActivity from the pushed intent hands it extra_str. The activity it starts
        // next is read right after setup, before teardown.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();
        // With type 4 in the extra, HomeActivity is expected to go on to UserActivity.
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        // The push_phases array exists only after the first phase is recorded, so the has check
        // guards getAsJsonArray.
        SdkProcess.idleUntil(() -> SdkCloudConsole.records().has("push_phases")
                && SdkCloudConsole.records().getAsJsonArray("push_phases").size() >= 2);
    }

    @Test
    public void aClickOnAMessageOfUnknownTypeOpensOnlyTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startedAndConnected(notification("", "{\"type\":9}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SdkProcess.idleUntil(() -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        SdkProcess.idleUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();
        // With type 9 in the extra, HomeActivity starts no further activity.
        assertEquals(null, next);
    }

    /** The member id of the device's profile (key 1033) last uploaded to the profile server. */
    private static String boundMember(String guid) {
        // Stays null when no profile matches. When several entries match, the last one wins
        // because the loop keeps overwriting.
        String member = null;
        JsonElement profiles = SdkCloudConsole.records().get("profiles");
        // The records have no "profiles" before the first upload, and an empty array keeps the
        // loop valid in that case.
        for (JsonElement p : profiles == null ? new JsonArray() : profiles.getAsJsonArray()) {
            if (guid.equals(p.getAsJsonObject().get("guid").getAsString())) {
                for (JsonElement entry : p.getAsJsonObject().getAsJsonArray("entries")) {
                    if (entry.getAsJsonObject().get("key").getAsInt() == 1033) {
                        member = entry.getAsJsonObject().get("strValue").getAsString();
                    }
                }
            }
        }
        return member;
    }

    @Test
    public void loginBindsTheMemberToTheDeviceAndLogoutUnbindsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SdkProcess.start(app);
        SdkProcess.idleUntil(() -> !TMFBase.getsConfig().getShark().getGuid().isEmpty());
        String guid = TMFBase.getsConfig().getShark().getGuid();
        LibUser user = new LibUser();
        user.setMemberId("42");
        LibUserManager.login(app, user);
        // The login upload is asynchronous, so the test polls the uploaded profiles.
        SdkProcess.idleUntil(() -> "42".equals(boundMember(guid)));
        LibUserManager.logout(app);
        // Logout is expected to upload an empty string rather than drop the entry, because
        // boundMember returns "" only when the entry is present and empty.
        SdkProcess.idleUntil(() -> "".equals(boundMember(guid)));
    }
}
