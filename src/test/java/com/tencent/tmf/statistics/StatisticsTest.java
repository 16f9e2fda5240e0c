package com.tencent.tmf.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.tmf.FakeShark;
import com.tencent.tmf.statistics.api.TMFStatConfig;
import com.tencent.tmf.statistics.api.TMFStatReportStrategy;
import com.tencent.tmf.statistics.api.TMFStatService;
import com.tencent.tmf.statistics.impl.storage.db.impl.EventStorage;
import com.tencent.tmf.statistics.protocol.ReportItem;
import com.tencent.tmf.statistics.protocol.ReportRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsTest {

    @Test
    public void eventsRecordedOfflineStayStoredAndGoOutWithTheNextReport() {
        Application app = RuntimeEnvironment.getApplication();
        FakeShark shark = new FakeShark();
        shark.failCode = -160000;
        TMFStatService.init(new TMFStatConfig.Builder(app, shark).setAppKey("key1")
                .setSendStrategy(TMFStatReportStrategy.INSTANT).build());

        HashMap<String, String> labels = new HashMap<>();
        labels.put("memberId", "42");
        TMFStatService.trackCustomKVEvent(app, "play", labels, new HashMap<>());
        TestBackend.idleUntil(() -> shark.count(4060) == 1);
        assertEquals(1, EventStorage.getAllEventIds().size());

        shark.failCode = 0;
        TMFStatService.trackBeginPage(app, "home");
        TMFStatService.trackEndPage(app, "home", new HashMap<>());
        TestBackend.idleUntil(() -> EventStorage.getAllEventIds() == null);
        ReportRequest last = (ReportRequest) shark.requests.get(shark.requests.size() - 1);
        assertEquals(2, last.items.size());
        boolean hasCustom = false;
        for (ReportItem item : last.items) {
            hasCustom |= "3".equals(item.params.get(1)) && item.params.get(20).contains("\"ei\":\"play\"")
                    && "key1".equals(item.params.get(2));
        }
        assertTrue(hasCustom);
    }
}
