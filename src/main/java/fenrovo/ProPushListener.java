package fenrovo;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.Triple;

/** A push listener that also takes the extra values that came with the push. */
public abstract class ProPushListener implements ISharkPushListener {
    @Override
    public Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int cmdId, JceStruct push) {
        return onRecvPush(seqNo, pushId, cmdId, push, null);
    }

    public abstract Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int cmdId, JceStruct push,
                                                                SharkExtra extra);
}
