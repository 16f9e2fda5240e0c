package com.tencent.tmf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import Protocol.MConch.Conch;
import Protocol.MConch.ConchTask;
import Protocol.MConch.NewCommonConchArgs;
import Protocol.MConch.SCPushConchs;

import com.tencent.tmf.FakeShark;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.api.TMFPushRcvService;
import com.tencent.tmf.shark.api.JceStructUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

    static class Receiver extends TMFPushRcvService {
        volatile String arrived;
        volatile String clicked;

        @Override
        public void onNotificationMsgArrived(String jsonExtra) {
            arrived = jsonExtra;
        }

        @Override
        public void onNotificationMsgClicked(String jsonExtra) {
            clicked = jsonExtra;
        }
    }

    @Test
    public void pushedMessageIsShownAndItsClickOpensTheAppWithTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeShark shark = new FakeShark();
        Receiver receiver = new Receiver();
        PushCenter.init(app, shark, receiver);
        TestBackend.idleUntil(() -> shark.pushListeners.containsKey(10010));

        String extra = "{\"type\":4,\"matrix_id\":\"m1\"}";
        String open = "intent:#Intent;component=" + app.getPackageName() + "/.ui.HomeActivity;S.extra_str="
                + android.net.Uri.encode(extra) + ";end";
        NewCommonConchArgs args = new NewCommonConchArgs();
        args.newParam = new ArrayList<>(Arrays.asList("Title", "Body",
                "{\"type\":3,\"url\":\"" + open + "\"}", extra));
        Conch conch = new Conch();
        conch.cmdId = 6238;
        conch.conchSeqno = 3;
        conch.params = JceStructUtil.jceStructToUTF8ByteArray(args);
        ConchTask task = new ConchTask();
        task.taskId = 9;
        task.conchList = new ArrayList<>(Arrays.asList(conch));
        SCPushConchs push = new SCPushConchs();
        push.conchTaskList = new ArrayList<>(Arrays.asList(task));
        shark.pushListeners.get(10010).onRecvPush(1, 5L, 10010, push);

        TestBackend.idleUntil(() -> receiver.arrived != null);
        assertEquals(extra, receiver.arrived);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Title", Shadows.shadowOf(n).getContentTitle().toString());

        n.contentIntent.send();
        TestBackend.idleUntil(() -> receiver.clicked != null);
        assertEquals(extra, receiver.clicked);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(extra, started.getStringExtra("extra_str"));
        assertTrue(shark.count(23) >= 3);
    }
}
