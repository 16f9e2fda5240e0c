/*
 * Encodes the client's answer to a server push as a JCE struct: the answering command at tag 0,
 * the status at tag 1 and optional data at tag 2.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The business answer to a push (command 1103): the answer's command, the status (1 answered, -2 expired), data. */
public final class PushRespPacket extends JceStruct {
    public int cmd = 0;
    public int status = 0;
    public byte[] data = null;

    @Override
    public JceStruct newInit() {
        return new PushRespPacket();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmd, 0);
        os.write(status, 1);
        // Null data is left out; readFrom requires no tag, so the data then stays null.
        if (data != null) {
            os.write(data, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        cmd = is.read(cmd, 0, false);
        status = is.read(status, 1, false);
        data = is.read(data, 2, false);
    }
}
