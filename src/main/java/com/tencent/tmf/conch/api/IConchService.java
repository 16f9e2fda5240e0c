package com.tencent.tmf.conch.api;

import Protocol.MConch.Conch;

import conch.RevokeTaskInfo;

import java.util.List;

/** The cloud-command ("conch") service: listeners by command id, pulls, and result reports. */
public interface IConchService {

    void registerConchPush(int cmdId, IConchPushListener listener);

    void registerConchPush(List<Integer> cmdIds, IConchPushListener listener);

    void unRegisterConchPush(int cmdId);

    void unRegisterConchPush(List<Integer> cmdIds);

    void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int actionType, int actionState);

    void pullConch();

    void pullConch(int conchCmdId);

    /** Receives the cloud commands of its command id; a failed pull leaves mErrorCode set and passes null. */
    abstract class IConchPushListener {
        public int mErrorCode;

        public abstract void onRecvPush(ConchPushInfo conchPushInfo);
    }

    /** One received cloud command with the task it came in. */
    class ConchPushInfo {
        public long mTaskId;
        public long mTaskSeqno;
        public Conch mConch;
        public RevokeTaskInfo mRevokeInfo;

        public ConchPushInfo(long taskId, long taskSeqno, Conch conch) {
            mTaskId = taskId;
            mTaskSeqno = taskSeqno;
            mConch = conch;
        }

        /** "taskId|taskSeqno|hex of the JCE conch", as kept in the cache until a listener registers. */
        public static String conchPushInfo2String(ConchPushInfo info) {
            if (info == null || info.mConch == null) {
                return null;
            }
            return info.mTaskId + "|" + info.mTaskSeqno + "|"
                    + ConvertUtil.bytesToHexString(JceStructUtil.jceStructToUTF8ByteArray(info.mConch));
        }

        public static ConchPushInfo string2ConchPushInfo(String s) {
            if (s == null) {
                return null;
            }
            String[] parts = s.split("\\|");
            if (parts.length != 3) {
                return null;
            }
            try {
                Conch conch = JceStructUtil.getJceStruct(ConvertUtil.hexStringToByte(parts[2]), new Conch(), false);
                return new ConchPushInfo(Long.parseLong(parts[0]), Long.parseLong(parts[1]), conch);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
