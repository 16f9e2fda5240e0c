package com.tencent.tmf.upgrade.api;

/**
 * Receives one STAGE_* value per step of an upgrade's life, from receiving or showing it through
 * download to install.
 */
public interface IUpgradeReporter {
    int STAGE_SHOW_UPGRADE = 1;   //新版本弹框展示
    int STAGE_SHOW_INSTALL = 2;   //下载完毕，开始安装弹窗
    int STAGE_CONFIRM_UPGRADE = 3;  //用户确认弹窗
    int STAGE_CONFIRM_INSTALL = 4;  //用户确认安装弹窗
    int STAGE_CANCEL_UPGRADE = 5;  //用户取消弹窗
    int STAGE_CANCEL_INSTALL = 6;  //用户取消安装弹窗
    int STAGE_START_DOWNLOAD = 7;  //开始下载
    int STAGE_DOWNLOAD_SUCCESS = 8;  //下载成功
    int STAGE_DOWNLOAD_FAIL = 9;  //下载失败
    int STAGE_START_INSTALL = 10;  //开始安装
    int STAGE_INSTALL_EXCEPTION = 11;  //安装失败
    int STAGE_UPGRADE_SUCCESS = 12;  //安装成功
    int STAGE_RECV_UPGRADE = 13;  //收到推送升级消息

    /**
     * 用于上报升级阶段
     *
     * @param upgradeInfo 升级信息
     * @param stage       取值为本接口中的STAGE_*常量
     */
    void reportUpgradeStage(UpgradeReportInfo upgradeInfo, int stage);

    /**
     * Carries the identifying fields that IUpgradeRequester.RawUpgradeInfo also has. Numbers
     * default to 0 and traceId to "", so an unset field is reported as zero or empty rather than
     * null.
     */
    class UpgradeReportInfo {
        public long taskId = 0;
        public long taskSeqNo = 0;
        public int cmdId = 0;
        public int conchSeqNo = 0;
        public long pushId = 0;
        public String traceId = "";

        /**
         * @return Gets the value of pushId.
         */
        public long getPushId() {
            return pushId;
        }

        /**
         * @param pushId the pushId to set
         */
        public void setPushId(long pushId) {
            this.pushId = pushId;
        }

        /**
         * @return Gets the value of traceId.
         */
        public String getTraceId() {
            return traceId;
        }

        /**
         * @param traceId the traceId to set
         */
        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        /**
         * Prints all six fields. traceId is quoted, so an empty value shows as ''.
         */
        @Override
        public String toString() {
            return "UpgradeReportInfo{" +
                    "taskId=" + taskId +
                    ", taskSeqNo=" + taskSeqNo +
                    ", cmdId=" + cmdId +
                    ", conchSeqNo=" + conchSeqNo +
                    ", pushId=" + pushId +
                    ", traceId='" + traceId + '\'' +
                    '}';
        }

        /**
         * @return Gets the value of taskId.
         */
        public long getTaskId() {
            return taskId;
        }

        /**
         * @param taskId the taskId to set
         */
        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        /**
         * @return Gets the value of taskSeqNo.
         */
        public long getTaskSeqNo() {
            return taskSeqNo;
        }

        /**
         * @param taskSeqNo the taskSeqNo to set
         */
        public void setTaskSeqNo(long taskSeqNo) {
            this.taskSeqNo = taskSeqNo;
        }

        /**
         * @return Gets the value of cmdId.
         */
        public int getCmdId() {
            return cmdId;
        }

        /**
         * @param cmdId the cmdId to set
         */
        public void setCmdId(int cmdId) {
            this.cmdId = cmdId;
        }

        /**
         * @return Gets the value of conchSeqNo.
         */
        public int getConchSeqNo() {
            return conchSeqNo;
        }

        /**
         * @param conchSeqNo the conchSeqNo to set
         */
        public void setConchSeqNo(int conchSeqNo) {
            this.conchSeqNo = conchSeqNo;
        }
    }
}
