/*
 * Fills in the page, referrer, duration, params and hybridH5 flag, then stores the event in its
 * constructor, so each instance is one stored page view.
 */
package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.event.EtPageView;

import java.util.Map;

/** Records a page view. */
public class PageViewTask extends EtPageView {

    public PageViewTask(String pageId, String refPageId, long duration, int hybridH5, Map<String, String> params) {
        super();
        this.pi = pageId;
        this.rf = refPageId;
        this.du = duration;
        this.hybridH5 = hybridH5;
        this.params = params;
        store();
    }
}
