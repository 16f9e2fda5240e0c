/*
 * Checks that background play reaches a foreground notification under Robolectric. Asking
 * TIMVideoManager to start background play must start KeepPlayService with a title extra and an
 * img_url extra. The test then runs that same intent through a ServiceController by hand, because
 * Robolectric only records a started service and does not run it. The running service must show a
 * foreground notification, and the notification manager must hold a channel named music_channel.
 * Stopping background play must then record a stopped service.
 */
package com.ixnevex.fc.component.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Background play: TIMVideoManager starts KeepPlayService, which shows the player notification in the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class KeepPlayServiceTest {
    @Test
    public void backgroundPlayRunsAForegroundNotification() {
        Application app = RuntimeEnvironment.getApplication();
        TIMVideoManager.getInstance().startBackgroundPlay(app, "Title", "Intro", null);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(KeepPlayService.class.getName(), started.getComponent().getClassName());
        assertEquals("Title", started.getStringExtra("title"));
        // The last argument passed to startBackgroundPlay was null, yet img_url is expected as an
        // empty string rather than absent.
        assertEquals("", started.getStringExtra("img_url"));

        ServiceController<KeepPlayService> controller = Robolectric.buildService(KeepPlayService.class, started);
        // The start command carries flags 0 and start id 1, and the notification is read only
        // after it has run.
        KeepPlayService service = controller.create().startCommand(0, 1).get();
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("music_channel"));

        TIMVideoManager.getInstance().stopBackgroundPlay(app);
        assertNotNull(Shadows.shadowOf(app).getNextStoppedService());
        // Destroying the controller ends the service's lifecycle within this test.
        controller.destroy();
    }
}
