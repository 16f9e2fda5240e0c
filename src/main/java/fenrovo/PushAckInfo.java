package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The id of a server push, carried by the push and by the answer that acknowledges it. */
public final class PushAckInfo extends JceStruct {
    public long pushId = 0L;

    @Override
    public JceStruct newInit() {
        return new PushAckInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(pushId, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        pushId = is.read(pushId, 0, false);
    }
}
