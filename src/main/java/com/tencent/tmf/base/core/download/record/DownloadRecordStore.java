package com.tencent.tmf.base.core.download.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The synced progress of resumable downloads, for this process. */
public class DownloadRecordStore {
    private final Map<Integer, DownloadRecord> records = new ConcurrentHashMap<>();

    public void save(int id, long downloadedBytes, long lastModifiedAt) {
        DownloadRecord old = records.get(id);
        records.put(id, new DownloadRecord(old == null ? null : old.getEtag(), downloadedBytes, lastModifiedAt));
    }

    public void remove(int id) {
        records.remove(id);
    }
}
