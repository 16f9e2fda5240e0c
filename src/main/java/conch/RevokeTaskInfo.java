package conch;

/** The command id and sequence number that a revoke command (1701) names. */
public class RevokeTaskInfo {
    public int mRevokeCmdId;
    public int mRevokeConchSeqno;

    public RevokeTaskInfo(int revokeCmdId, int revokeConchSeqno) {
        mRevokeCmdId = revokeCmdId;
        mRevokeConchSeqno = revokeConchSeqno;
    }
}
