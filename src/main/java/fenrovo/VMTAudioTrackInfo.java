package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The session the server opened for a new packet key: its id and when it expires (seconds). */
public final class VMTAudioTrackInfo extends JceStruct {
    public String sessionId = "";
    public long expireTime = 0L;

    @Override
    public JceStruct newInit() {
        return new VMTAudioTrackInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sessionId != null) {
            os.write(sessionId, 0);
        }
        os.write(expireTime, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        sessionId = is.readString(0, false);
        expireTime = is.read(expireTime, 1, false);
    }
}
