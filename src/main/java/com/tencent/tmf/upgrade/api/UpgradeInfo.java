/*
 * Holds the upgrade fields that the checker copies from the requester's raw record, and answers
 * whether the upgrade is forced. The checker stores it in UpgradeConfigStore. The reporter then
 * reads its task, command, sequence, push and trace ids when it reports stages.
 */
package com.tencent.tmf.upgrade.api;

/**
 * An upgrade offered to this app: what to show (title, newFeature), whether it is forced (type 2), and the package
 * (apkUrl, newVersion, newBuildNo, newPkgSize).
 */
public class UpgradeInfo {
    /**
     * A type equal to this value is forced; isForceUpgrade answers false for every other type.
     */
    public static final int TYPE_FORCE = 2;
    public long taskId;
    public long taskSeqNo;
    public int cmdId;
    public int conchSeqNo;
    /**
     * Compared with System.currentTimeMillis() in the local check, where 0 means the offer never
     * expires.
     */
    public long expireTime;
    public String title;
    public int type;
    public int askType;
    public String apkUrl;
    public String newFeature;
    public String newVersion;
    public int newVersionCode;
    public int newBuildNo;
    public int newPkgSize;
    public int noticeInterval;
    public String traceId;
    public long pushId;

    /**
     * Copies every field of the raw record one to one. A null raw throws NullPointerException, so
     * the checker calls this only after isNewer has ruled null out.
     */
    public static UpgradeInfo from(IUpgradeRequester.RawUpgradeInfo raw) {
        UpgradeInfo info = new UpgradeInfo();
        info.taskId = raw.taskId;
        info.taskSeqNo = raw.taskSeqNo;
        info.cmdId = raw.cmdId;
        info.conchSeqNo = raw.conchSeqNo;
        info.expireTime = raw.expireTime;
        info.title = raw.title;
        info.type = raw.type;
        info.askType = raw.askType;
        info.apkUrl = raw.apkUrl;
        info.newFeature = raw.newFeature;
        info.newVersion = raw.newVersion;
        info.newVersionCode = raw.newVersionCode;
        info.newBuildNo = raw.newBuildNo;
        info.newPkgSize = raw.newPkgSize;
        info.noticeInterval = raw.noticeInterval;
        info.traceId = raw.traceId;
        info.pushId = raw.pushId;
        return info;
    }

    public boolean isForceUpgrade() {
        return type == TYPE_FORCE;
    }
}
