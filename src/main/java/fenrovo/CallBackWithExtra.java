package fenrovo;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.SharkExtra;

/** A request callback that also takes the extra values that came with the answer. */
public abstract class CallBackWithExtra implements ISharkCallBack {
    @Override
    public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
        onFinish(seqNo, cmdId, retCode, dataRetCode, resp, null);
    }

    public abstract void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp,
                                  SharkExtra extra);
}
