package com.tencent.tmf.base.core.download.task;

import com.tencent.tmf.base.core.download.connection.DownloadConnection;
import com.tencent.tmf.base.core.download.record.DownloadRecordStore;

/** Where download tasks get their connections and their progress records. */
public class DataSourceOperator {
    private static final DataSourceOperator INSTANCE = new DataSourceOperator();
    private final DownloadRecordStore recordStore = new DownloadRecordStore();

    public static DataSourceOperator getInstance() {
        return INSTANCE;
    }

    public DownloadConnection createConnection() {
        return new DownloadConnection();
    }

    public DownloadRecordStore getRecordStore() {
        return recordStore;
    }
}
