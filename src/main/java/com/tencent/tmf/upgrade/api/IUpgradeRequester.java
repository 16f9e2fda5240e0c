/*
 * Contract the upgrade module uses to reach the server: pulling upgrade info, receiving pushed
 * upgrade info, and checking whether a task id is still valid, each answering through its own
 * callback. RawUpgradeInfo is the shared carrier of the server's answer, a mutable bean with
 * public fields and default values, and every callback reports through int codes defined on its
 * interface.
 */
package com.tencent.tmf.upgrade.api;

/**
 * 此接口是用来封装业务进行升级请求的
 * */
public interface IUpgradeRequester {
    /**
     * 用于拉取升级信息
     */
    void pullUpgrade(IUpgradeResultCallback requestCallback);

    /**
     * Pushed upgrade info arrives through IUpgradePushListener as a RawUpgradeInfo, the same type
     * a pull returns.
     */
    void registerUpgradePush(IUpgradePushListener callback);

    /**
     * 此接口是用来判断升级信息taskid是否已经过期
     */
    void checkUpgradeInfoValid(long taskId, IUpgradeDCheckCallback upgradeDCheckCallback);

    /**
     * 此接口是当Tmf进行版本检测时，需要与服务端进行网络请求，此接口用于返回请求结果
     */
    interface IUpgradeResultCallback {
        /**
         * 有新版本
         */
        int HAS_UPGRADE_VERSION = 1;
        /**
         * Codes 1 to 4 form one set; resultCode in onResult is compared against them.
         */
        int NO_UPGRADE_VERSION = 2;
        int HAS_NETWORK_ERROR = 3;
        /**
         * Unlike the other codes, this one carries no doc comment here.
         */
        int UPGRADE_CHECK_FAIL = 4;

        /**
         * reqRespInfo carries the raw fields; the int code is reported alongside it.
         */
        void onResult(int resultCode, RawUpgradeInfo reqRespInfo);
    }

    /**
     * 升级信息拉取的结果
     */
    class RawUpgradeInfo {
        /**
         * Every field is public with a default, so a fresh object reads as zeros and empty
         * strings; the getters and setters below only wrap these fields, and direct writes bypass
         * them.
         */
        public long taskId = 0;
        public long taskSeqNo = 0;
        public int cmdId = 0;
        public int conchSeqNo = 0;
        /**
         * Kept as a long, with 0 as its default.
         */
        public long expireTime = 0;
        public String title = "";
        public int type = 0;
        public int askType = 0;
        public String apkUrl = "";
        public String newFeature = "";
        /**
         * The only string field that defaults to null, so code reading it must allow for null
         * where the other strings start as "".
         */
        public String newVersion = null;
        public int newVersionCode = 0;
        public int newBuildNo = 0;
        /**
         * Stored as an int, so the largest size it can hold is Integer.MAX_VALUE.
         */
        public int newPkgSize = 0;
        public int noticeInterval = 0;
        /**
         * traceId and pushId are public but have no accessors in this class, unlike the fields
         * above.
         */
        public String traceId = "";
        public long pushId = 0;

        /**
         * Each accessor pair reads or writes one public field directly with no validation, so any
         * value, including negative numbers or null strings, is accepted.
         */
        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public long getTaskSeqNo() {
            return taskSeqNo;
        }

        public void setTaskSeqNo(long taskSeqNo) {
            this.taskSeqNo = taskSeqNo;
        }

        public int getCmdId() {
            return cmdId;
        }

        public void setCmdId(int cmdId) {
            this.cmdId = cmdId;
        }

        public int getConchSeqNo() {
            return conchSeqNo;
        }

        public void setConchSeqNo(int conchSeqNo) {
            this.conchSeqNo = conchSeqNo;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAskType() {
            return askType;
        }

        public void setAskType(int askType) {
            this.askType = askType;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getNewFeature() {
            return newFeature;
        }

        public void setNewFeature(String newFeature) {
            this.newFeature = newFeature;
        }

        public String getNewVersion() {
            return newVersion;
        }

        /**
         * Passing null restores the default state of this field.
         */
        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public int getNewVersionCode() {
            return newVersionCode;
        }

        public void setNewVersionCode(int newVersionCode) {
            this.newVersionCode = newVersionCode;
        }

        public int getNewBuildNo() {
            return newBuildNo;
        }

        public void setNewBuildNo(int newBuildNo) {
            this.newBuildNo = newBuildNo;
        }

        public int getNewPkgSize() {
            return newPkgSize;
        }

        public void setNewPkgSize(int newPkgSize) {
            this.newPkgSize = newPkgSize;
        }

        public int getNoticeInterval() {
            return noticeInterval;
        }

        public void setNoticeInterval(int noticeInterval) {
            this.noticeInterval = noticeInterval;
        }

        @Override
        public String toString() {
            // Lists all fields except traceId and pushId. String values are wrapped in single
            // quotes, so an unset newVersion prints as newVersion='null' and an empty title as
            // title=''.
            return "RawUpgradeInfo{" +
                    "taskId=" + taskId +
                    ", taskSeqNo=" + taskSeqNo +
                    ", cmdId=" + cmdId +
                    ", conchSeqNo=" + conchSeqNo +
                    ", expireTime=" + expireTime +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", askType=" + askType +
                    ", apkUrl='" + apkUrl + '\'' +
                    ", newFeature='" + newFeature + '\'' +
                    ", newVersion='" + newVersion + '\'' +
                    ", newVersionCode=" + newVersionCode +
                    ", newBuildNo=" + newBuildNo +
                    ", newPkgSize=" + newPkgSize +
                    ", noticeInterval=" + noticeInterval +
                    '}';
        }
    }

    /**
     * upgrade 主动校验升级任务 taskid 是否有效回调
     */
    interface IUpgradeDCheckCallback {
        /**
         * 校验成功, taskid 有效
         */
        int DCHECK_TRUE = 1;

        /**
         * 校验成功, taskid 已过期
         */
        int DCHECK_FALSE = 0;

        /**
         * 校验失败
         */
        int DCHECK_ERROR = 2;

        /**
         * 校验结果回调
         *
         * @param status 状态码
         */
        void onResult(int status);
    }

    /**
     * 升级推送接收回调
     */
    interface IUpgradePushListener {
        void onUpgrade(RawUpgradeInfo info);
    }
}
