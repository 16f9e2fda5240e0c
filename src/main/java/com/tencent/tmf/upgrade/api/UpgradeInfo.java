package com.tencent.tmf.upgrade.api;

/**
 * An upgrade offered to this app: what to show (title, newFeature), whether it is forced (type 2), and the package
 * (apkUrl, newVersion, newBuildNo, newPkgSize).
 */
public class UpgradeInfo {
    public static final int TYPE_FORCE = 2;
    public long taskId;
    public long taskSeqNo;
    public int cmdId;
    public int conchSeqNo;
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

    public static UpgradeInfo from(IUpgradeRequester.RawUpgradeInfo raw) {
        UpgradeInfo i = new UpgradeInfo();
        i.taskId = raw.taskId;
        i.taskSeqNo = raw.taskSeqNo;
        i.cmdId = raw.cmdId;
        i.conchSeqNo = raw.conchSeqNo;
        i.expireTime = raw.expireTime;
        i.title = raw.title;
        i.type = raw.type;
        i.askType = raw.askType;
        i.apkUrl = raw.apkUrl;
        i.newFeature = raw.newFeature;
        i.newVersion = raw.newVersion;
        i.newVersionCode = raw.newVersionCode;
        i.newBuildNo = raw.newBuildNo;
        i.newPkgSize = raw.newPkgSize;
        i.noticeInterval = raw.noticeInterval;
        i.traceId = raw.traceId;
        i.pushId = raw.pushId;
        return i;
    }

    public boolean isForceUpgrade() {
        return type == TYPE_FORCE;
    }
}
