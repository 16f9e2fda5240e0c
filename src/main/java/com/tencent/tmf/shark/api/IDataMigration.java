package com.tencent.tmf.shark.api;

/** Hands the GUID and VID ticket of an earlier transport version to this one, once per migration version. */
public interface IDataMigration {
    int getVersion();

    String getGuid4Migratation(int serverType);

    String getVidTicket4Migration(int serverType);
}
